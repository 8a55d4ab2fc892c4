/*
 * Holds a contact's name, phone and database id. clone copies all three fields, while equals
 * compares only the id, so two tags with the same id count as equal even if their names differ.
 */
package alriRia.agendao;

public class TagAdd {
	//nombre
	public String name;
	//telefono
	public String phone;
	//id en la base de datos
	long id;
	//constructores
	public TagAdd() {

	}
	public TagAdd( String name, String phone, long id){
		change(name, phone, id);
	}
	
	//metodos
	public void change( String name, String phone, long id){
		this.name=name;
		this.phone = phone;
		this.id=id;
	}

	@Override
	public TagAdd clone(){
		return new TagAdd(name,phone, id);
	}
	
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(o instanceof TagAdd){
			TagAdd prueba = (TagAdd) o;
			if(this.id==prueba.id ){
				result = true;
			}
		}
		return result;
	}
	
}
