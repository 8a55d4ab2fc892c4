package alriRia.dialogs;

import alriRia.blockcalls.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * <b>Selector</b> Muestra y gestiona las opciones para agregar nuevo contacto, sea a la lista
 * de nuevos contactos en el registro de llamadas, a la lista de contactos de la agenda virtual Block Calls, a
 * la lista de contactos del sistema o a la lista de contactos de la agenda del sistema.
 */
public class Selector extends Activity {

	/** Botones para agregar contacto. addnc: agrega a la lista de nuevos contactos de Block Calls, addcl: Agrega a la lista de contactos del sistema, addl: Agrega a la lista de contactos de la agenda del sistema */
	Button addnc,addcl,addl,addg;
	
	/**
	 * Inicialización de la actividad.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selector);
		addnc = (Button) findViewById(R.id.addnc);
		addcl = (Button) findViewById(R.id.addcl);
		addl = (Button) findViewById(R.id.addl);
		addg = (Button) findViewById(R.id.addg);
		Intent inte = getIntent();
		Bundle extras = inte.getExtras();
		// Any extras at all hide addg. Their values are not read.
		if(extras!=null) {
				addg.setVisibility(View.GONE);
			}
				
		addnc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result code is the caller's only signal: 1 addnc, 2 addcl, 3 addl, 4 addg.
				// Back gives RESULT_CANCELED (0), which matches none of them.
				setResult(1);
				finish();
			}});
		addcl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(2);
				finish();
			}});
		addl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(3);
				finish();
			}});
		addg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(4);
				finish();
			}});
	}
}
