/*
 * Base tree adapter for contacts grouped under index headings: each group row has a group number
 * in column 0 and its heading text in column 1. For each group, getChildrenCursor gets the
 * contacts from getCursorC and updates the matching tab in the side index. getCursorC returns null
 * here, and ExpandableAF overrides it. Child rows show avatar, name and numbers and restore their
 * checkbox from MainActivity.select, with no listener attached at this level. Groups with no
 * children are hidden and their heading shrunk to zero height.
 */
package alriRia.agendao;

import alriRia.agendao.contactos.ContactAPISdk5;
import alriRia.blockcalls.MainActivity;
import alriRia.blockcalls.R;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorTreeAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandableA extends CursorTreeAdapter implements
		ExpandableListView.OnChildClickListener {
	Intent intent;
	String id = "";
	long clickId = 0;
	boolean empty = true;

	final LayoutInflater mInflater;
	LinearLayout sideIndex;
	Context mContext;
	ContactAPISdk5 cAPI;
	/**
	 * Loads contact photos into the avatar views by contact id, with a default user drawable.
	 */
	public ImageManager imageManager;
	Cursor c;

	static class ViewHolderC {
		CheckBox c;
		ImageView ivAvatar;
		TextView tvName;
		TextView tvTel;
		
		TagContact tag = new TagContact();
		LinearLayout total;

	}

	static class ViewHolderI {
		LinearLayout headingLL;
		TextView headingTV;

	}

	public ExpandableA(Cursor cursor, Context context, boolean autoRequery,
			ContactAPISdk5 cAPI, LinearLayout sideIndex) {
		super(cursor, context, autoRequery);
		mContext = context;
		this.sideIndex = sideIndex;
		mInflater = LayoutInflater.from(context);
		this.cAPI = cAPI;
		c = cursor;
		imageManager = new ImageManager(context, cAPI);
	}

	protected void bindChildView(View convertView, Context context,
			Cursor cursor, boolean isLastChild) {
		ViewHolderC holder = (ViewHolderC) convertView.getTag();

		// Child cursor columns: 0 the name, 1 the contact id, and 2 and 3 flags that count as set
		// when equal to 1.
		String id = cursor.getString(1);
		holder.ivAvatar.setTag(id);
		imageManager.displayImage(id, holder.ivAvatar, R.drawable.user);

		String name = cursor.getString(0);
		// Numbers are fetched through cAPI by contact id each time a row is bound.
		String tel = cAPI.getPhoneNumbersC(cursor.getString(1));
		holder.tvName.setText(name);

		holder.tag.change(id, cursor.getInt(2) == 1, cursor.getInt(3) == 1,
				cursor.getString(0));
		holder.tvTel.setText(tel);
		TagAdd tag = (TagAdd) holder.c.getTag();
		tag.name = name;
		tag.phone = tel;
		// The contact id becomes the TagAdd id, so a contact is matched by that id in the shared
		// set.
		tag.id = cursor.getLong(1);
		// The row's TagAdd is overwritten on every bind, then its check state is restored from the
		// shared selection, with no listener that would take the restore for a click.
		holder.c.setOnCheckedChangeListener(null);
		// The listener is removed first so restoring the state does not count as a user change.
		holder.c.setChecked(MainActivity.select.contains(tag));

	}

	protected void bindGroupView(View convertView, Context context,
			Cursor cursor, boolean isExpanded) {
		ViewHolderI holder = (ViewHolderI) convertView.getTag();
		holder.headingTV.setText(cursor.getString(1));
		int gp = cursor.getInt(0);
		// getChildrenCount is given gp - 1, so group number 1 maps to position 0.
		if (getChildrenCount(gp - 1) > 0) {
			convertView.setVisibility(View.VISIBLE);
			// Height 1000 undoes the zero height set when this recycled view was last bound to an
			// empty group.
			holder.headingTV.setMaxHeight(1000);
		} else {
			convertView.setVisibility(View.GONE);
			holder.headingTV.setText("");
			holder.headingTV.setMaxHeight(0);
		}

	}

	@Override
	protected Cursor getChildrenCursor(Cursor cursor) {
		// Gets the children for group gp and styles side index tab gp - 1: black text and tag true
		// when there are rows, transparent text and tag false when there are none.
		int gp = cursor.getInt(0);
		Cursor cur = getCursorC(cursor.getInt(0));
		TextView child = null;
		// With no side index only the cursor is returned.
		if (sideIndex != null)
			child = (TextView) sideIndex.getChildAt(gp - 1);
		if (cur.getCount() > 0) {
			if (child != null) {
				child.setVisibility(View.VISIBLE);
				child.setTextColor(Color.BLACK);
				child.setTag(true);
				child.setBackgroundResource(R.drawable.pesta);
			}
		} else {
			if (child != null) {
				child.setTextColor(Color.TRANSPARENT);
				child.setTag(false);
				child.setBackgroundResource(R.drawable.pestai);
			}

		}

		return cur;

	}

	public Cursor getCursorC(int po) {
		return null;
	}

	@Override
	protected View newChildView(Context context, Cursor cursor,
			boolean isLastChild, ViewGroup parent) {

		View convertView = mInflater.inflate(R.layout.rowcontac, parent, false);

		ExpandableA.ViewHolderC holder = new ViewHolderC();

		holder.ivAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
		holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
		holder.tvTel = (TextView) convertView.findViewById(R.id.tvTel);
		holder.tvName.setTypeface(ContacsAdd.type, Typeface.NORMAL);
		holder.tvName.setTag(new TagContact());
		holder.tvTel.setTypeface(ContacsAdd.type, Typeface.NORMAL);
		holder.total = (LinearLayout) convertView.findViewById(R.id.ltotal);
		holder.c = (CheckBox) convertView.findViewById(R.id.cbf);
		holder.c.setVisibility(View.VISIBLE);
		// Each child view owns one TagAdd, which bindChildView overwrites for every row it shows.
		holder.c.setTag(new TagAdd());
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	protected View newGroupView(Context context, Cursor cursor,
			boolean isExpanded, ViewGroup parent) {
		View convertView = mInflater.inflate(R.layout.rowindex, parent, false);
		ViewHolderI holder = new ViewHolderI();
		holder.headingTV = (TextView) convertView.findViewById(R.id.headingTV);

		convertView.setTag(holder);
		return convertView;

	}

	@Override
	public boolean onChildClick(ExpandableListView arg0, View v, int arg2,
			int arg3, long arg4) {
		((ViewHolderC) v.getTag()).c.setSelected(!((ViewHolderC) v.getTag()).c
				.isChecked());
		return false;
	}

}
