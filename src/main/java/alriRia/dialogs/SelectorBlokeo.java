/*
 * Lets the user choose a block category and either a start/end time window or a preset duration,
 * then stores the choice in the shared MainActivity.bg object and closes with RESULT_OK. onCreate
 * binds the views and listeners, and onItemSelected shows the control group that fits the selected
 * category. The save button and each duration button make the same change call. That call passes
 * type 3, the spinner position as the block mask, both picker times in seconds since midnight, and
 * the time field.
 */
package alriRia.dialogs;

import alriRia.blockcalls.MainActivity;
import alriRia.blockcalls.R;
import alriRia.blockcalls.TimePicker;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

/**
 * <b>SelectorBlokeo</b> Muestra y gestiona las opciones para agregar nuevos bloqueos.
 */
public class SelectorBlokeo extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	/** Botones con opciones administrativas, bta: Guarda los cambios, b1:4 componentes de tiempo. */
	Button bta, bt1,bt2,bt3,bt4;

	/** Selector del tipo de bloqueo. */
	Spinner sp1;

	/**
	 * Fills the spinner from the categorias array resource. The selected position is later saved
	 * as the block mask, so the order of that array matters.
	 */
	ArrayAdapter<CharSequence> adapter;

	/** Selectores de hora de inicio y de fin. */
	TimePicker tpi,tpf;

	/** Intervalo de tiempo. */
	int time = 0;

	EditText etn,ett;

	/** Contenedores de las opciones de tiempo (bl) y de horario (tpl). */
	LinearLayout bl, tpl;

	
	/**
	 * Inicialización de la actividad.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.blocksel);
		bta = (Button) findViewById(R.id.bta);
		sp1 = (Spinner) findViewById(R.id.sp1);
		tpi = (TimePicker) findViewById(R.id.il);
		tpf = (TimePicker) findViewById(R.id.fl);
		tpi.setIs24HourView(true);
		tpf.setIs24HourView(true);
		adapter = ArrayAdapter.createFromResource(this,R.array.categorias,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_checked);
		bt1 = (Button) findViewById(R.id.b1);
		bt2 = (Button) findViewById(R.id.b2);
		bt3 = (Button) findViewById(R.id.b3);
		bt4 = (Button) findViewById(R.id.b4);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		bt4.setOnClickListener(this);
		bl = (LinearLayout) findViewById(R.id.bl);
		tpl = (LinearLayout) findViewById(R.id.tpl);
		sp1.setAdapter(adapter);
		sp1.setOnItemSelectedListener(this);
		bta.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Picker times become seconds since midnight, so 22:30 gives 22*3600+30*60 =
				// 81000. Here time keeps the value a duration button set, or 0 if none was
				// pressed.
				MainActivity.bg.change(3,sp1.getSelectedItemPosition(), tpi.getCurrentHour()*3600+tpi.getCurrentMinute()*60, tpf.getCurrentHour()*3600+tpf.getCurrentMinute()*60,time);
				setResult(RESULT_OK);
				finish();
			}
		});

	}

	/**
	 *  Muestra los controles que corresponden al tipo de bloqueo seleccionado.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		Log.i("gasdf", String.valueOf(position));
		// Positions 2 and 4 show the time pickers, positions above 4 show the duration buttons,
		// and every other position hides both groups.
		if(position==2||position==4) {
			bl.setVisibility(View.GONE);
			tpl.setVisibility(View.VISIBLE);
		}
		else if(position>4) {
			bl.setVisibility(View.VISIBLE);
			tpl.setVisibility(View.GONE);
		}else {
			bl.setVisibility(View.GONE);
			tpl.setVisibility(View.GONE);
		}
	}

	/**
	 * Leaves the current visibility unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Shared handler for the four duration buttons: b1 to b4 take entries 0 to 3 of
	 * MainActivity.tiempos.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.b1) time = MainActivity.tiempos[0]; 
		else if(v.getId()==R.id.b2) time = MainActivity.tiempos[1];
		else if(v.getId()==R.id.b3) time = MainActivity.tiempos[2];
		else if(v.getId()==R.id.b4) time = MainActivity.tiempos[3];
		// Saves and closes at once, so one tap both picks and commits the duration. Picker times
		// are stored too, even while tpl is hidden.
		MainActivity.bg.change(3,sp1.getSelectedItemPosition(), tpi.getCurrentHour()*3600+tpi.getCurrentMinute()*60, tpf.getCurrentHour()*3600+tpf.getCurrentMinute()*60,time);
		setResult(RESULT_OK);
		finish();
	}

}
