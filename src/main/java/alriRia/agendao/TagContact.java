package alriRia.agendao;

/**
 * Contact row: id, name, favourite flag and whether it has a phone.
 */
public class TagContact {
	
	//id en la base de datos
	public String id;
	//nombre
	public String name;
	
	public boolean fav;
	
	
	//si el contacto tiene telefono
	public boolean phone;
		
	public void change(String id, boolean fav, boolean phone, String name){
		this.name=name;
		this.id=id;
		this.fav=fav;
		this.phone=phone;
	}

}
