package alriRia.dialogs;

import alriRia.agendao.TagAdd;
import alriRia.blockcalls.BDClient;
import alriRia.blockcalls.MainActivity;
import alriRia.blockcalls.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * <b>NewContact</b> Agrega o modifica el nombre de un contacto de la lista.
 */
public class NewContact extends Activity {

	/** Nombre del contacto. */
	EditText etn;

	/** Botones para guardar y cancelar. bta: Secuencia a ejecutar si se crea un nuevo contacto, btc: Secuencia a ejecutar si se descarta la operación. */
	Button bta,btc;

	/** Título de la edición del contacto. */
	TextView  tt;

	/** Número telefónico del contacto. */
	EditText ett;

	/** Referencia a la base de datos sqlite. */
	BDClient db;

	/** Datos de un contacto. */
	String num = "";
	/**
	 * -1 marks a new contact. Only ids above 0 take the edit path.
	 */
	long id = -1;
	String nom = "";
	int tipo = 0;

	/** Mensaje de error al crear contacto. */
	TextView error;

	/**
	 * Inicialización de la actividad.
	 */	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addcontacts);
		bta = (Button) findViewById(R.id.bta);
		btc = (Button) findViewById(R.id.btc);
		etn = (EditText) findViewById(R.id.etn);
		ett = (EditText) findViewById(R.id.ett);
		tt = (TextView) findViewById(R.id.tt);
		error = (TextView) findViewById(R.id.error);
		db = new BDClient(this);
		Intent inte = getIntent();
		Bundle extras = inte.getExtras();
		if(extras !=null) {
			tipo = extras.getInt("tipo");
			// Only types 2 and 5 carry a number. Other types hide the number field, and it is not
			// filled here.
			if(tipo==2||tipo==5) {
				nom = extras.getString("name");
				num = extras.getString("tel");
				id = extras.getLong("id");
				etn.setText(nom);
				ett.setText(num);
			}
			else { 
				nom = extras.getString("name");
				id = extras.getLong("id");
				etn.setText(nom);
				ett.setVisibility(View.GONE);
				tt.setVisibility(View.GONE);
			}			
		}

		// This is cleared on every open. The add branch appends one TagAdd before returning
		// RESULT_OK.
		MainActivity.select.clear();
		bta.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(id>0) { // editar contacto seleccionado.
					if(tipo!=3) {
						// With an empty number nothing is saved and the dialog stays open.
						if(!ett.getText().toString().equals("")) {
							boolean resultado = db.updateContacts(id,etn.getText().toString(), ett.getText().toString());
							// A failed update shows the error and keeps the dialog open for
							// another try.
							if(!resultado) {
								error.setVisibility(View.VISIBLE);
							}
							else finish();	
						}		
					}
					else {
						db.updateContacts(id,etn.getText().toString());
						finish();
					}
					// The refresh runs even when the save failed or was skipped.
					MainActivity.refresh();
				}
				else { //agrega un nuevo contacto.
					if(tipo!=3) {
						if(!ett.getText().toString().equals("")) {
							MainActivity.select.add(new TagAdd( etn.getText().toString(), ett.getText().toString(), 0));
							setResult(RESULT_OK);
							finish();	
						}
					}
					else {
						// For type 3 the tag gets the number field's current text, since that
						// field is hidden and not filled here.
						MainActivity.select.add(new TagAdd( etn.getText().toString(),ett.getText().toString(), 0));
						setResult(RESULT_OK);
						finish();
					}
				}				
			}
		});
		btc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

	}


}
