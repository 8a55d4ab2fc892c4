/*
 * Lists the numbers stored under one rule id (a group, or id 1 for the exceptions of the All-calls
 * rule) and lets the user add more through the same Selector chain that MainActivity uses. The
 * members are reloaded in onResume, so returning from an add or from DialogContact shows the
 * current list. Each reload also refreshes MainActivity's adapter so its member count stays
 * current. A tap on a member opens DialogContact for it.
 */
package alriRia.blockcalls;

import alriRia.dialogs.DialogContact;
import alriRia.dialogs.Selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Members of a group, or with id 1 the exceptions of the All-calls rule.
 */
public class MiembrosGrupo extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * The running instance, reachable from other screens; it is set in onCreate.
	 */
	public static MiembrosGrupo ma;
	BDClient db;
	int id;
	SimpleCursorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mienbros);
		ma = this;
		db = new BDClient(this);
		// Without an id extra the screen shows id 1, the exceptions of the All-calls rule.
		id = getIntent().getIntExtra("id", 1);
		ListView lv = (ListView) findViewById(R.id.lvmienbros);
		// onResume loads the members.
		adapter = new SimpleCursorAdapter(this, R.layout.mrow, null,
				new String[] { "nombre", "numero" }, new int[] { R.id.nom, R.id.tel }, 0);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		findViewById(R.id.addcont).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any extra hides the group choice.
				Intent in = new Intent(MiembrosGrupo.this, Selector.class);
				in.putExtra("id", id);
				startActivityForResult(in, 0);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	/** Reloads the members, and the main list for its member count. Runs again on every return. */
	public void refresh() {
		// changeCursor closes the previous cursor, so no earlier cursor may be kept and read after
		// this.
		adapter.changeCursor(db.getnumsg(id));
		MainActivity.refresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long idl) {
		Cursor c = adapter.getCursor();
		c.moveToPosition(position);
		Intent in = new Intent(this, DialogContact.class);
		// Columns are read by position: 2 is the name and 1 the number, the reverse of the
		// adapter's from-list order, and 0 the row id.
		in.putExtra("name", c.getString(2));
		in.putExtra("tel", c.getString(1));
		in.putExtra("id", c.getLong(0));
		in.putExtra("tipe", 5);
		startActivity(in);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			// 5 is the tipo handed to NewContact for a number typed on this screen.
			MainActivity.elige(this, resultCode, 5);
		} else if (resultCode == RESULT_OK) {
			// MainActivity.select holds what the source screen chose; it is stored under this
			// screen's id, and onResume then shows it.
			db.insertContacts2(MainActivity.select, id);
		}
	}
}
