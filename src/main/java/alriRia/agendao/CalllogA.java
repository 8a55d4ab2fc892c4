/*
 * Binds call log rows to list items, each with a checkbox that adds the call to, or removes it
 * from, the shared MainActivity.select set. The constructor resolves column indexes once from the
 * first cursor and installs a filter provider that queries again through Calllog.getAllCallLogs,
 * so later cursors must have the same columns. newView inflates a row with a ViewHolder and a
 * fresh TagAdd on its checkbox. bindView fills the row and restores the check state before it
 * attaches this adapter as the listener, and it shows a date header whenever the day differs from
 * the row above.
 */
package alriRia.agendao;

import alriRia.blockcalls.MainActivity;
import alriRia.blockcalls.R;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.provider.ContactsContract;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalllogA extends CursorAdapter implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Indexes looked up by column name in the constructor; the id and the duration are read by
	 * position 0 and 7 instead.
	 */
	private int ihace, iname, itipo, itelf, itipol, idate, itipop;
	private final LayoutInflater mInflater;
	private Context mContext;
	private Cursor mCursor;

	public CalllogA(Context context, Cursor c) {
		super(context, c);

		// getColumnIndexOrThrow fails here if any of these columns is absent, so the cursor needs
		// the projection used by getAllCallLogs.
		iname = c.getColumnIndexOrThrow("name");
		itipo = c.getColumnIndexOrThrow("numbertype");
		itelf = c.getColumnIndexOrThrow("number");
		itipol = c.getColumnIndexOrThrow("type");
		idate = c.getColumnIndexOrThrow("date");
		itipop = c.getColumnIndexOrThrow("numberlabel");

		mInflater = LayoutInflater.from(context);
		mContext = context;
		// Each constraint, a call type string or an empty one, becomes a fresh query.
		setFilterQueryProvider(new FilterQueryProvider() {

			@Override
			public Cursor runQuery(CharSequence constraint) {
				return Calllog.getAllCallLogs(constraint, mContext);
			}
		});
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The holder and the checkbox's TagAdd were made in newView; the same TagAdd is
		// overwritten each time the view is bound to another row.
		ViewHolder holder = (ViewHolder) view.getTag();

		String name;
		name = cursor.getString(iname);
		TagAdd tag = (TagAdd) holder.c.getTag();
		// The listener is attached after setChecked below, so restoring the check state does not
		// run onCheckedChanged.
		holder.c.setOnCheckedChangeListener(null);
		holder.c.setVisibility(View.VISIBLE);
		// A null cached name means no contact is known: the number fills the name field, the
		// number and type fields are cleared and the tag gets an empty name.
		if (name == null) {

			name = cursor.getString(itelf);
			// A number of "-1" is shown as the unknown label and its checkbox is hidden, so that
			// row cannot be selected.
			if (name.equals("-1")) {
				name = context.getString(R.string.unknown);
				holder.c.setVisibility(View.GONE);
			}
			holder.name.setText(name);
			tag.phone = name;
			tag.name = "";
			holder.number = name;
			name = "";
			holder.telef.setText(name);
			holder.tipo.setText(name);

		} else {
			holder.name.setText(name);
			tag.name = name;
			Log.i("name", name);
			name = cursor.getString(itelf);
			holder.telef.setText(name);
			tag.phone = name;
			Log.i("name", name);
			holder.number = name;
			// getTypeLabel turns the cached phone type into its label, with empty text as the
			// custom label, and a colon is appended.
			int t = cursor.getInt(itipo);
			name = ContactsContract.CommonDataKinds.Phone.getTypeLabel(
					context.getResources(), t, "").toString()
					+ ": ";
			holder.tipo.setText(name);
		}
		// Column 0 is _ID in the query's projection.
		tag.id = cursor.getLong(0);
		// The check state shows whether the shared set holds a TagAdd equal to this row's tag.
		holder.c.setChecked(MainActivity.select.contains(tag));
		holder.c.setOnCheckedChangeListener(this);
		// Duration is stored in seconds and shown as minutes:seconds. For example, 125 s prints
		// "02:05" and 3725 s prints "62:05".
		long duration = cursor.getLong(7);
		String durat = String.format("%02d:%02d", duration / 60, duration % 60);
		holder.dural.setText(durat);
		Calendar fecha = Calendar.getInstance();
		// The stored date is in milliseconds since the epoch.
		fecha.setTime(new java.sql.Date(cursor.getLong(idate)));
		holder.hace.setText(datee(fecha));
		Log.i("dsdaasd", String.valueOf(idate));

		holder.tipol.setImageResource(tipe(cursor.getInt(itipol)));
		// A date header appears on the first row, and wherever this row's date differs from the
		// row above it.
		if (cursor.isFirst()) {
			holder.hea.setVisibility(View.VISIBLE);
			holder.fech.setText(dated(fecha));
		} else {
			// Steps back one row to read the previous call's date; the adapter moves the cursor to
			// the right position before each bind.
			cursor.moveToPrevious();
			Calendar fecha2 = Calendar.getInstance();
			fecha2.setTime(new java.sql.Date(cursor.getLong(idate)));
			// Day, month and year are all compared, so two calls on the same day of different
			// months still get a header between them.
			if (fecha.get(Calendar.DAY_OF_MONTH) != fecha2
					.get(Calendar.DAY_OF_MONTH)
					|| fecha.get(Calendar.MONTH) != fecha2.get(Calendar.MONTH)
					|| fecha.get(Calendar.YEAR) != fecha2.get(Calendar.YEAR)) {
				holder.hea.setVisibility(View.VISIBLE);
				holder.fech.setText(dated(fecha));
			} else
				holder.hea.setVisibility(View.GONE);

		}

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		final View view = mInflater.inflate(R.layout.calllogrow, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.tipo = (TextView) view.findViewById(R.id.tipo);
		holder.telef = (TextView) view.findViewById(R.id.telef);
		holder.hace = (TextView) view.findViewById(R.id.hace);
		holder.fech = (TextView) view.findViewById(R.id.fec);
		holder.tipol = (ImageView) view.findViewById(R.id.tipol);
		holder.hea = (LinearLayout) view.findViewById(R.id.hea);
		holder.name.setTypeface(ContacsAdd.type, Typeface.NORMAL);
		holder.tipo.setTypeface(ContacsAdd.type, Typeface.NORMAL);
		holder.telef.setTypeface(ContacsAdd.type, Typeface.NORMAL);
		holder.hace.setTypeface(ContacsAdd.type, Typeface.BOLD);
		holder.dural = (TextView) view.findViewById(R.id.dural);
		holder.c = (CheckBox) view.findViewById(R.id.cbf);
		holder.c.setTag(new TagAdd());
		holder.dural.setTypeface(ContacsAdd.type, Typeface.BOLD);
		view.setTag(holder);

		return view;

	}

	static class ViewHolder {
		TextView name;
		TextView telef;
		TextView dural;
		TextView hace;
		TextView fech;
		TextView tipo;
		LinearLayout hea;
		String number = "";
		CheckBox c;
		ImageView tipol;
	}

	/**
	 * Maps a call type to an arrow icon by comparing it with 2. With the platform constants, 1
	 * (incoming) is below, 2 (outgoing) is equal and 3 (missed) is above.
	 */
	public int tipe(int t) {
		int r;
		if (t < 2)
			r = R.drawable.arrow;
		else if (t > 2)
			r = R.drawable.arrowm;
		else
			r = R.drawable.arrow2;
		return r;

	}

	/**
	 * Time of day in the default locale's default time format.
	 */
	public String datee(Calendar d) {
		DateFormat datePattern = SimpleDateFormat.getTimeInstance();
		return datePattern.format(d.getTime());
	}

	/**
	 * Header date as two-digit day, two-digit month and four-digit year, separated by slashes.
	 */
	public String dated(Calendar d) {
		SimpleDateFormat datePattern = new SimpleDateFormat("dd/MM/yyyy");
		return datePattern.format(d.getTime());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.isChecked()) {
			if (!MainActivity.select.contains(buttonView.getTag()))
				MainActivity.select.add(((TagAdd) buttonView.getTag()).clone());
		} else {
			MainActivity.select.remove(buttonView.getTag());
			ContacsAdd.todos = false;
		}

	}

}
