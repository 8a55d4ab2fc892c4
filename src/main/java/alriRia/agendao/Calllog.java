/*
 * Shows the device call log in a list and lets four buttons narrow it to all, missed, incoming or
 * outgoing calls. onCreate builds the adapter over an unfiltered query. onStart binds that adapter
 * to the list and tags each button with a call type, and onClick passes the clicked button's tag
 * to the adapter's filter, which queries again through getAllCallLogs. The query and delete
 * helpers are static and take a Context, so the adapter can call them without a fragment instance.
 */
package alriRia.agendao;

import alriRia.blockcalls.R;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

public class Calllog extends Fragment implements View.OnClickListener {
	/**
	 * Created in onCreate, before any view exists, so each onStart attaches the same adapter and
	 * its current filter.
	 */
	CalllogA adapter;
	/**
	 * Slot 0 is the unfiltered button; slots 1 to 3 hold the missed, incoming and outgoing
	 * buttons, in the order onStart fills them.
	 */
	ImageButton[] buttons = new ImageButton[4];
	ListView cal;
	ImageButton deleteacl;
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new CalllogA(getActivity(), getAllCallLogs("", getActivity()));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.calllog, container, false);

	}

	@Override
	public void onStart() {
		super.onStart();
		View v = getView();
		cal = (ListView) v.findViewById(R.id.calllist);
		cal.setAdapter(adapter);

		buttons[0] = (ImageButton) v.findViewById(R.id.all);
		buttons[1] = (ImageButton) v.findViewById(R.id.miss);
		buttons[2] = (ImageButton) v.findViewById(R.id.ingoing);
		buttons[3] = (ImageButton) v.findViewById(R.id.outgoing);
		// set the filter tags
		buttons[0].setTag("");
		// Each tag is the numeric call type as text, which getAllCallLogs turns back into an int;
		// the empty tag on button 0 means no filter.
		buttons[1].setTag(CallLog.Calls.MISSED_TYPE + "");
		buttons[2].setTag(CallLog.Calls.INCOMING_TYPE + "");
		buttons[3].setTag(CallLog.Calls.OUTGOING_TYPE + "");

		buttons[0].setOnClickListener(this);
		buttons[1].setOnClickListener(this);
		buttons[2].setOnClickListener(this);
		buttons[3].setOnClickListener(this);
		// "All" shows as selected unless a filter chosen before a restart still is.
		buttons[0].setSelected(!buttons[1].isSelected() && !buttons[2].isSelected()
				&& !buttons[3].isSelected());
		context = getActivity();
	}

	/**
	 * Returns calls newest first. An empty filter leaves the selection empty, so every row is
	 * returned; otherwise the filter must parse as an int, e.g. "3" gives the selection type=3,
	 * and a non-numeric filter throws NumberFormatException. Column 0 is _ID and column 7 is
	 * DURATION, which CalllogA reads by position.
	 */
	public static Cursor getAllCallLogs(CharSequence filter, Context c) {
		String[] strFields = {
				android.provider.CallLog.Calls._ID,
				android.provider.CallLog.Calls.NUMBER,
				android.provider.CallLog.Calls.TYPE,
				android.provider.CallLog.Calls.CACHED_NAME,
				android.provider.CallLog.Calls.CACHED_NUMBER_TYPE,
				android.provider.CallLog.Calls.CACHED_NUMBER_LABEL,
				android.provider.CallLog.Calls.DATE,
				android.provider.CallLog.Calls.DURATION };
		String busqueda = "";
		if (filter.length() > 0) {// si filtro
			int call = Integer.parseInt(filter.toString());
			busqueda = android.provider.CallLog.Calls.TYPE + "=" + call;
		}
		String strOrder = android.provider.CallLog.Calls.DATE + " DESC";

		return c.getContentResolver()
				.query(android.provider.CallLog.Calls.CONTENT_URI, strFields,
						busqueda, null, strOrder);
	}

	/**
	 * Deletes one call by _id, passed as a bound argument rather than joined into the selection.
	 */
	public static void deleteCallog(String id, Context c) {

		c.getContentResolver().delete(android.provider.CallLog.Calls.CONTENT_URI,
				"_id=?", new String[] { id });
	}
	/**
	 * A null selection matches every row, so this clears the whole call log.
	 */
	public static void deleteallCallog(Context c) {
		c.getContentResolver().delete(android.provider.CallLog.Calls.CONTENT_URI,
				null, null);
	}

	@Override
	public void onDestroy() {
		// changeCursor(null) closes the adapter's current cursor before the fragment goes away.
		adapter.changeCursor(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {
		// Filtering runs off the UI thread and swaps the cursor when the query is done, while the
		// button states below change at once.
		adapter.getFilter().filter((String) arg0.getTag());
		// Clears all four buttons and then marks the clicked one, so exactly one shows as
		// selected.
		for (int i = 0; i < buttons.length; i++)
			buttons[i].setSelected(false);
		arg0.setSelected(true);
	}

}
