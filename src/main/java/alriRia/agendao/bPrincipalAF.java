/*
 * Backs the search results list: each new text is run through ContactAPISdk5.bPrincipal by the
 * filter, and every row is built and bound by ExpandableAF's child-row methods, so a result looks
 * and behaves like a contact row of the letter groups.
 */
package alriRia.agendao;

import alriRia.agendao.contactos.ContactAPISdk5;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;

/**
 * The search results: contacts from ContactAPISdk5.bPrincipal, drawn and checked as the contact
 * rows of the letter groups.
 */
public class bPrincipalAF extends CursorAdapter {
	ExpandableAF rows;

	public bPrincipalAF(Context context, Cursor c, final ContactAPISdk5 contac) {
		super(context, c);
		rows = new ExpandableAF(null, context, false, contac, null);
		setFilterQueryProvider(new FilterQueryProvider() {
			@Override
			public Cursor runQuery(CharSequence constraint) {
				// Runs on each filter request, for example the text "jose" typed in the picker;
				// CursorAdapter then swaps the returned cursor in for the current one.
				return contac.bPrincipal(constraint);
			}
		});
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return rows.newChildView(context, cursor, false, parent);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		rows.bindChildView(view, context, cursor, false);
	}
}
