/*
 * Drives an expandable list whose group rows are block entries read from a cursor and whose single
 * child row edits the chosen entry's block mode. Group rows show a type icon, a name or number, a
 * state icon and, for some states, a time window. Child rows hold a mode spinner, two 24-hour time
 * pickers, four preset buttons and a members button. Each edit is written through BDClient, and
 * then refresh() swaps in a new cursor from db.getnums(), which rebinds the rows. Holders and
 * TimeTag objects stored as view tags carry the entry id from binding to the listeners.
 */
package alriRia.blockcalls;

import alriRia.dialogs.DialogContact;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CursorTreeAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NumberAdapter extends CursorTreeAdapter implements AdapterView.OnItemSelectedListener, 
TimePicker.OnTimeChangedListener, AdapterView.OnItemLongClickListener, View.OnClickListener {
	
	Context context;
	BDClient db;
	protected LayoutInflater mInflater;
	ExpandableListView elv;
	ArrayAdapter<CharSequence> adapter;
	NumberFormat formatter = new DecimalFormat("00"); 
	/**
	 * Holds -2 until the first group is expanded, so onGroupExpanded has nothing to collapse the
	 * first time.
	 */
	int lastExpandedGroupPosition=-2;
	/**
	 * Indexed by the block state in group column 3, so states must lie in 0..6. States 2 and 4
	 * also show a start-end window, and states above 4 show the text in column 7.
	 */
	int[] estados={R.drawable.unl,R.drawable.lall,R.drawable.ltime,R.drawable.music_lok,R.drawable.music_tiem,
			R.drawable.ltime,R.drawable.music_tiem};
	/**
	 * Indexed by the entry type in group column 6. Type 0 is labelled as all calls, 1 as hidden
	 * numbers and 3 as a group; any other type in 0..3 shows its number and name.
	 */
	int[] tipos={R.drawable.all,R.drawable.cortinau,R.drawable.user,R.drawable.groups};
	public NumberAdapter(Context context, Cursor c,BDClient db2, ExpandableListView elvg) {
		super(c, context,true);
		elv=elvg;
		this.context=context;
		mInflater = LayoutInflater.from(context);
		db=db2;
		// A single spinner adapter is shared by every child row. The selected position is passed
		// straight to changeBlock as the new state, so item order must match the state numbering.
		adapter = ArrayAdapter.createFromResource(context,R.array.categorias,android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_checked);
	}
	static class ViewHolderC{
		ImageView block;
		TextView Name,Tel;
		Long id;
		TextView hora;
		ImageView indicator;
		ImageView tipo;
		int tipe;
		String name,tel;
	}
	static class ViewHolderI {
    	TimePicker  li,lf;
    	LinearLayout tpl,bl;
    	Spinner sp1;
    	Button bt1,bt2,bt3,bt4,btvc;
    	boolean first;
    	int id;
    }
	/**
	 * Attached to each time picker. id names the entry it edits and tipo is 0 for the start picker
	 * or 1 for the end picker. While id is -2, onTimeChanged does not save.
	 */
	static class TimeTag{
		int id;
		int tipo;
	}
	@Override
    protected void bindGroupView(View view, Context context, Cursor cursor,
            boolean isExpanded) {
    	 ViewHolderC holder = (ViewHolderC) view.getTag();
    	 Integer b=cursor.getInt(3);
    	 int tipe=cursor.getInt(6);
    	 holder.tipe=tipe;
    	 holder.tipo.setImageResource(tipos[tipe]);
    	 int hijos=cursor.getInt(8);
    	 if(tipe==0){
    		 holder.Tel.setText(context.getString(R.string.excepciones)+":"+String.valueOf(hijos));
    		 holder.Name.setText(context.getString(R.string.allcalls));
    	 }else if(tipe==1){
    		 holder.Name.setText(context.getString(R.string.ocultos));
    		 holder.Tel.setText("");
    	 } else if(tipe==3){
    		 holder.Name.setText(cursor.getString(2));
    		 holder.Tel.setText(context.getString(R.string.miembros)+String.valueOf(hijos));
    	 }else{
    		 holder.Tel.setText(cursor.getString(1));
    		 holder.Name.setText(cursor.getString(2));
    	 }
    	 holder.name=cursor.getString(2);
    	 holder.tel=cursor.getString(1);
    	 // This id is what onItemLongClick compares against 1 and 2, and what getChildrenCursor
    	 // passes to getBlocks.
    	 holder.id=(long) cursor.getInt(0);
    	 holder.block.setImageResource(estados[b]);
    	 if(b==2||b==4){
    		 String text="";
    		 int h=cursor.getInt(4);
    	     // Column 4 is the start in seconds since midnight and column 5 the duration. For
    	     // example, 30600 and 36000 give 8:30 and (30600+36000)%86400=66600, so the row shows
    	     // "8:30-18:30".
    	     text+=h/3600;
    		 text+=":"+formatter.format((h % 3600)/60)+"-";
    		 // The modulo wraps windows past midnight: 79200 (22:00) plus 28800 gives
    		 // 108000%86400=21600, shown as 6:00.
    		 h=(h+cursor.getInt(5))%86400;
    		 Log.i("safsadf",String.valueOf(h));
    		 text+=h/3600;
    		 text+=":"+formatter.format((h % 3600)/60);
    		 holder.hora.setText(text);
    	 }else if(b>4){
    		 holder.hora.setText(cursor.getString(7));
    	 }else{
    		 holder.hora.setText("");
    	 }
    	 // Picks the indicator image from the expanded state passed in by the list.
    	 if(isExpanded){
    		 holder.indicator.setImageResource(R.drawable.f2);
    	 }else{
    		 holder.indicator.setImageResource(R.drawable.f1);
    	 }
    }
	@Override
    protected View newGroupView(Context context, Cursor cursor, boolean isExpanded,
            ViewGroup parent) {
    	View view=mInflater.inflate(R.layout.rownumber, parent, false);
         ViewHolderC holder=new ViewHolderC();
        holder.block=(ImageView) view.findViewById(R.id.bbutton);
        holder.Name=(TextView) view.findViewById(R.id.nom);
        holder.Tel=(TextView) view.findViewById(R.id.tel);
        holder.hora=(TextView) view.findViewById(R.id.horario);
        holder.indicator=(ImageView) view.findViewById(R.id.indicator);
        holder.tipo=(ImageView) view.findViewById(R.id.tipo);
        view.setTag(holder);
        return view;
    }
	@Override
    protected void bindChildView(View view, Context context, Cursor cursor,
            boolean isLastChild) {
		final ViewHolderI holder = (ViewHolderI) view.getTag();
		final int id=cursor.getInt(0);
    	holder.id=id;
		holder.first=true;
    	int tipe=cursor.getInt(4);
    	// Only types 0 and 3 get the extra button, labelled for exceptions or group members. Its
    	// click opens MiembrosGrupo for this entry.
    	if(tipe==3||tipe==0){
    		holder.btvc.setVisibility(View.VISIBLE);
    		if(tipe==0)
    			holder.btvc.setText(context.getString(R.string.excepciones));
    		else
    			holder.btvc.setText(context.getString(R.string.ecg));
    			
    	}else{
    		holder.btvc.setVisibility(View.GONE);
    	}
    	int position=cursor.getInt(1);
    	holder.sp1.setSelection(position);
    	// The spinner's tag points back to its holder so onItemSelected can find which entry id to
    	// change.
    	holder.sp1.setTag(holder);
    	holder.btvc.setTag(id);
    	// For states above 4, the four preset buttons are shown and tagged with the entry id for
    	// onClick. States 2 and 4 show the time pickers instead, and every other state hides both.
    	if(position>4){
    		holder.bt1.setTag(id);
    		holder.bt2.setTag(id);
    		holder.bt3.setTag(id);
    		holder.bt4.setTag(id);
			holder.bl.setVisibility(View.VISIBLE);
			holder.tpl.setVisibility(View.GONE);
    	}else if(position==2||position==4){
    		TimeTag li_tag=(TimeTag) holder.li.getTag();
    		TimeTag lf_tag=(TimeTag) holder.lf.getTag();
    		// The tags are set to -2 before the pickers are loaded from the cursor, so any
    		// onTimeChanged raised while loading is ignored and does not write back or refresh.
    		// The real id is restored afterwards.
    		li_tag.id=-2;
    		lf_tag.id=-2;
    		holder.lf.setEnabled(true);
        	holder.li.setEnabled(true);
        	int t=cursor.getInt(2);
        	holder.li.setCurrentHour(t/3600);
        	holder.li.setCurrentMinute((t % 3600)/60);
        	// The end picker shows start plus duration wrapped into one day, the same calculation
        	// bindGroupView uses.
        	t=(t+cursor.getInt(3))%86400;
        	holder.lf.setCurrentHour(t/3600);
        	holder.lf.setCurrentMinute((t % 3600)/60);
        	li_tag.id=id;
        	li_tag.tipo=0;
    		lf_tag.id=id;
    		lf_tag.tipo=1;
    		holder.bl.setVisibility(View.GONE);
			holder.tpl.setVisibility(View.VISIBLE);
    	}else{
			holder.bl.setVisibility(View.GONE);
			holder.tpl.setVisibility(View.GONE);
    		holder.lf.setEnabled(false);
    		holder.li.setEnabled(false);
    	}
    }
	@Override
	protected View newChildView(Context context, Cursor cursor,
			boolean isLastChild, ViewGroup parent) {
		final ViewHolderI holder=new ViewHolderI();
        View view=mInflater.inflate(R.layout.timerow, parent, false);
        holder.li=(TimePicker) view.findViewById(R.id.il);
        holder.lf=(TimePicker) view.findViewById(R.id.fl);
        holder.tpl=(LinearLayout) view.findViewById(R.id.tpl);
        holder.bl=(LinearLayout) view.findViewById(R.id.bl);
        // Listeners are attached once per inflated row. Per-row data reaches them only through the
        // tags, which bindChildView rewrites on each bind.
        holder.li.setIs24HourView(true);
        holder.lf.setIs24HourView(true);
        holder.li.setTag(new TimeTag());
        holder.lf.setTag(new TimeTag());
        holder.bt1=(Button) view.findViewById(R.id.b1);
        holder.bt2=(Button) view.findViewById(R.id.b2);
        holder.bt3=(Button) view.findViewById(R.id.b3);
        holder.bt4=(Button) view.findViewById(R.id.b4);
        holder.bt1.setOnClickListener(this);
        holder.bt2.setOnClickListener(this);
        holder.bt3.setOnClickListener(this);
        holder.bt4.setOnClickListener(this);
        holder.sp1=(Spinner) view.findViewById(R.id.sp1);
        holder.btvc=(Button) view.findViewById(R.id.btvc);
        holder.btvc.setOnClickListener(this);
        holder.sp1.setAdapter(adapter);
        holder.lf.setOnTimeChangedListener(this);
        holder.li.setOnTimeChangedListener(this);
        holder.sp1.setOnItemSelectedListener(this);
        view.setTag(holder);
		return view;
	}
	
	
	@Override
    protected Cursor getChildrenCursor(Cursor groupCursor) {
        // Children are loaded by the group's id from column 0.
        return db.getBlocks(groupCursor.getInt(0));
    }
	@Override
	public void onItemSelected(AdapterView<?> pv, View v, int item, long arg3) {
		ViewHolderI holder=(ViewHolderI) pv.getTag();
		// The selected item index becomes the stored block state. The refresh then reloads the
		// group cursor so icons and layouts follow the new state.
		db.changeBlock(holder.id, item);
		refresh();
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
	@Override
	public void onTimeChanged(TimePicker tp, int hour, int minute) {
		TimeTag tag=(TimeTag) tp.getTag();
		// -2 marks a picker being filled by bindChildView. Other changes store the hour and minute
		// as the start (tipo 0) or end (tipo 1).
		if(tag.id!=-2){
			db.changeTime(tag.id, hour, minute,tag.tipo);
			refresh();
		}
	}
	@Override
	public void onGroupExpanded(int groupPosition) {
		// Expanding a different group collapses the previously expanded one, so that only the last
		// expanded group stays open.
		if(groupPosition!=lastExpandedGroupPosition&&lastExpandedGroupPosition!=-2)
			elv.collapseGroup(lastExpandedGroupPosition);
	    super.onGroupExpanded(groupPosition);
    	// Selecting the group brings the newly expanded row into view.
    	elv.setSelectedGroup(groupPosition);
    	lastExpandedGroupPosition=groupPosition;
    }	
	public void refresh(){
		changeCursor(db.getnums());
	}
	@Override
    public boolean onItemLongClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
		// Only views tagged with a ViewHolderC (group rows) react here; child rows carry a
		// ViewHolderI and are ignored.
		if(null==v.getTag()) return false;
		if(v.getTag().getClass()==ViewHolderC.class){
			ViewHolderC holder = (ViewHolderC) v.getTag();
			// Ids above 2 open the contact dialog with that entry's name, number, id and type. Id
			// 1 opens the member list for entry 1. Other ids do nothing, and the method always
			// returns false.
			if(holder.id>2){
				Intent in = new Intent(context, DialogContact.class);
		        in.putExtra("name", holder.name);
		        in.putExtra("tel",holder.tel);
		        in.putExtra("id", holder.id);
		        in.putExtra("tipe", holder.tipe);
		        context.startActivity(in);
			}else if(holder.id==1){
				Intent in = new Intent(context, MiembrosGrupo.class);
		        in.putExtra("id", 1);
		        context.startActivity(in);
			}
		}
        return false;
    }
	@Override
	public void onClick(View v) {
		// Every view using this listener is tagged in bindChildView with the entry id as an
		// Integer: btvc always, and b1 to b4 when the state is above 4.
		int id=(Integer)v.getTag();
		if(v.getId()==R.id.btvc){
			Intent in = new Intent(context, MiembrosGrupo.class);
	        in.putExtra("id", id);
	        context.startActivity(in);
		} else if(v.getId()==R.id.b1){
			// Buttons b1 to b4 apply the preset durations at indexes 0 to 3 of
			// MainActivity.tiempos.
			db.changeTime(id, MainActivity.tiempos[0]);
		} else if(v.getId()==R.id.b2){
			db.changeTime(id, MainActivity.tiempos[1]);
		}else if(v.getId()==R.id.b3){
			db.changeTime(id, MainActivity.tiempos[2]);
		}else if(v.getId()==R.id.b4){
			db.changeTime(id, MainActivity.tiempos[3]);
		}
		// Runs after every click, including the btvc case that only starts an activity.
		refresh();
	}
}
