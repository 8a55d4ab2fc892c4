package alriRia.dialogs;

import alriRia.agendao.Util;
import alriRia.blockcalls.BDClient;
import alriRia.blockcalls.Log;
import alriRia.blockcalls.MainActivity;
import alriRia.blockcalls.MiembrosGrupo;
import alriRia.blockcalls.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * <b>DialogContact</b> Muestra y gestiona las opciones para el contacto seleccionado en 
 * en el menú contextual.
 */
public class DialogContact extends Activity implements View.OnClickListener {

	/** número telefónico del contacto. */
	String num="";

	/** identificador único del contacto. */
	long id=0;

	/** Tipo de contacto. 2: contacto externo, 3: grupo de llamadas, 5: miembro de un grupo de llamadas; el resto, entradas del registro de llamadas. */
	int tipe=0;

	/** Nombre del contacto. */
	String nom="";

	/** Botones para la vista contextual. call: Llamada, callo: llamada con supresión de número, sms: Envío de sms, editc: edición de un contacto, deletec: eliminación de contacto de la lista,editmg: Edición de grupo de llamada. */
	Button call,callo,sms,editc,deletec,editmg;

	/** Base de datos sqlite. */
	BDClient db;

	/**
	 * Inicialización de la actividad.
	 */	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogconta);
		db = new BDClient(this);
		Intent inte = getIntent();
		Bundle extras = inte.getExtras();
		if(extras !=null) {
			tipe = extras.getInt("tipe");
			nom = extras.getString("name");
			num = extras.getString("tel");
			id = extras.getLong("id");
		}
		else finish();
		// The layout is set again after the extras are read. Type 3 gets the group layout and
		// every other type the contact one.
		if(tipe!=3)	setContentView(R.layout.dialogconta);
		else setContentView(R.layout.dialogroup);
		inic();

	} 

	/**
	 *  Manejo de las opciones seleccionadas en el menú contextual.
	 */
	@Override
	public void onClick(View v) {
		if(v==call) {
			Util.call(this, num);
		}
		else if(v==callo) {
			Util.callo(this, num);
		}
		else if(v==sms) {
			Util.sendsms(this, num);
		}
		else if(v==editc) { // editar el contacto seleccionado.
			Intent in = new Intent(this,NewContact.class);
			in.putExtra("name", nom);
			in.putExtra("tel", num);
			in.putExtra("id", id);
			in.putExtra("tipo", tipe);
			startActivity(in);
		}
		else if(v==deletec) { /** Eliminar el contacto seleccionado. */
			if(tipe==2||tipe==5) { // eliminar un contacto de la agenda externa.
				db.deleteContacts(id,2);
				// The list the entry came from is refreshed: the main list for 2, the group member
				// list for 5.
				if(tipe==2) MainActivity.na.refresh();
				else MiembrosGrupo.ma.refresh();
			}
			else if(tipe==3) { // eliminar un grupo de llamada.
				// Groups are deleted under their own type code 3. External contacts, including
				// group members, use code 2.
				db.deleteContacts(id,tipe);
				MainActivity.na.refresh();
			}
			else { // eliminar un contacto del registro de llamadas.
				db.deleteLog(id);
				Log.la.refresh();
			}
		}
		else if(v==editmg) {
			Intent in = new Intent(this,MiembrosGrupo.class);
			// The id is narrowed to int for this extra.
			in.putExtra("id", (int)id);
			startActivity(in);
		}
		// Every button closes the dialog, including delete and the ones that start another
		// activity.
		finish();
	}

	/**
	 * Inicialización de componentes de la vista. 
	 */	
	public void inic() {
		editc= (Button) findViewById(R.id.editc);
		deletec = (Button) findViewById(R.id.deletec);
		// Buttons absent from the chosen layout stay null. onClick compares by reference, so they
		// never match.
		if(tipe!=3) {
			call = (Button) findViewById(R.id.call);
			sms = (Button) findViewById(R.id.sms);
			callo = (Button) findViewById(R.id.callo);
			call.setOnClickListener(this);
			callo.setOnClickListener(this);
			sms.setOnClickListener(this);
		}
		else {
			editmg = (Button) findViewById(R.id.editmg);
			editmg.setOnClickListener(this);
		}
		// Call log entries cannot be edited, and the delete button gets the breg text. Without a
		// number, call and sms are hidden but callo stays.
		if(tipe==4) {
			editc.setVisibility(View.GONE);
			deletec.setText(getString(R.string.breg));
			if(num==null||num.equals("")) {
				call.setVisibility(View.GONE);
				sms.setVisibility(View.GONE);
			}
		}
		editc.setOnClickListener(this);
		deletec.setOnClickListener(this);
	}	

}
