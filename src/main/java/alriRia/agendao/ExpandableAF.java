/*
 * Contact tree adapter whose groups get their children from cAPI.contactCAF and whose checkboxes
 * update the shared MainActivity.select set. bindChildView lets the base class restore the check
 * state with no listener attached, then attaches this adapter, so only changes made after binding
 * reach onCheckedChanged.
 */
package alriRia.agendao;

import alriRia.agendao.contactos.ContactAPISdk5;
import alriRia.blockcalls.MainActivity;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public class ExpandableAF extends ExpandableA implements CompoundButton.OnCheckedChangeListener{

	public ExpandableAF(Cursor cursor, Context context, boolean autoRequery,
			ContactAPISdk5 cAPI, LinearLayout sideIndex) {
		super(cursor, context, autoRequery, cAPI, sideIndex);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.isChecked()) {
			// Adds a clone, so rebinding the row's reused TagAdd later leaves the stored entry as
			// it was; contains keeps duplicates out.
			if (!MainActivity.select.contains(buttonView.getTag()))
				MainActivity.select.add(((TagAdd) buttonView.getTag()).clone());
		} else {
			MainActivity.select.remove(buttonView.getTag());
			ContacsAdd.todos = false;
		}
		
	}

	@Override
	public Cursor getCursorC(int po) {

		return cAPI.contactCAF(po);
	}
	protected void bindChildView(View convertView, Context context,
			Cursor cursor, boolean isLastChild) {
		super.bindChildView(convertView, context, cursor, isLastChild);
		ExpandableA.ViewHolderC holder = (ExpandableA.ViewHolderC) convertView.getTag();
		// Attached only after super has set the checkbox, so restoring the state is not taken for
		// a click.
		holder.c.setOnCheckedChangeListener(this);
	}
	

}
