package alriRia.blockcalls;

import alriRia.agendao.ContacsAdd;
import alriRia.agendao.TagAdd;
import alriRia.dialogs.Blockg;
import alriRia.dialogs.NewContact;
import alriRia.dialogs.Selector;
import alriRia.dialogs.SelectorBlokeo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;

/**
 * Main list of block rules. The add button chains Selector, the chosen source (NewContact or
 * ContacsAdd) and SelectorBlokeo, handing the entries on through select and bg.
 */
public class MainActivity extends Activity {
	/** Entries chosen on one screen and stored on another. */
	public static ArrayList<TagAdd> select = new ArrayList<TagAdd>();
	/** The block chosen in SelectorBlokeo. */
	public static Blockg bg = new Blockg();
	/** Seconds of the duration buttons b1-b4: 1 hour, 8 hours, 1 day, 1 week. */
	public static int[] tiempos = { 3600, 8 * 3600, 24 * 3600, 7 * 24 * 3600 };
	public static NumberAdapter na;
	BDClient db;
	/** 2 for numbers, 3 for a new group. */
	int tipo = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		db = new BDClient(this);
		ExpandableListView list = (ExpandableListView) findViewById(R.id.lvPhones);
		na = new NumberAdapter(this, db.getnums(), db, list);
		list.setAdapter(na);
		list.setOnItemLongClickListener(na);
		findViewById(R.id.addcont).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MainActivity.this, Selector.class), 0);
			}
		});
		findViewById(R.id.log).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, Log.class));
			}
		});
	}

	public static void refresh() {
		na.refresh();
	}

	/**
	 * Opens the source that Selector's result names: 1 a new number and 4 a group (NewContact of
	 * the given tipo), 2 the contacts and 3 the call log (ContacsAdd).
	 */
	static void elige(Activity a, int result, int tipo) {
		boolean agenda = result == 2 || result == 3;
		Intent in = new Intent(a, agenda ? ContacsAdd.class : NewContact.class);
		in.putExtra("tipo", agenda ? result - 2 : tipo);
		if (result > 0 && result < 5)
			a.startActivityForResult(in, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			tipo = resultCode == 4 ? 3 : 2;
			elige(this, resultCode, tipo);
		} else if (resultCode == RESULT_OK && requestCode == 1) {
			startActivityForResult(new Intent(this, SelectorBlokeo.class), 2);
		} else if (resultCode == RESULT_OK) {
			db.insertContacts(select, bg, tipo);
			refresh();
		}
	}
}
