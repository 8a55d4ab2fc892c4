package alriRia.dialogs;

/**
 *  <b>Blockg</b> contiene la información de máscara binaria de llamadas,
 *  opciones de bloqueo y código para definir un bloqueo.
 */
public class Blockg {

	/** tipo de bloqueo. */
	int tipo;

	/** máscara binaria de bloqueo de llamadas. */
	int blockeo;

	/** hora de inicio del intervalo para acciones programadas expresada en segundos. */
	int shi;

	/** hora de finalización del intervalo para acciones programadas expresada en segundos. */
	int shf;

	/** tiempo en segundos para finalización de acciones programadas. */
	int time;
	
	/**
	 * Constructor de la clase.
	 */	
	public Blockg(){}

	public void change(int tipe,int bloc,int ini,int fin,int time){
		this.tipo = tipe;
		this.blockeo = bloc;
		this.shi = ini;
		this.shf = fin;
		this.time = time;
	}

	/**
	 * Valores del bloqueo para una sentencia SQL; la duración se calcula módulo un día.
	 */
	public String getS(){
		// Wraps past midnight. Start 79200 (22:00) and end 21600 (06:00) give
		// (86400-79200+21600)%86400 = 28800. Equal start and end give 0.
		int duration = (24*3600 - shi + shf) % (24*3600);
		// The expiry is evaluated by SQLite as the current epoch second plus time.
		return String.valueOf(blockeo)+","+shi+","+duration+","+shf+",(strftime('%s','now')+"+time+")";
	}
	
}
