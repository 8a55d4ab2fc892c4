/*
 * Binds call-log rows from BDClient.getLog, whose columns are _id, nombre, numero, fecha in
 * seconds and tipo, into list rows. newView inflates a row and caches its child views in a
 * ViewHolder. bindView fills them and shows a date header only when the row's day differs from the
 * previous row's. A click or long click opens DialogContact with the row's number and id.
 */
package alriRia.blockcalls;

import alriRia.dialogs.DialogContact;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LogA extends CursorAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener  {
    private final LayoutInflater mInflater;
    private Context context;
    private Cursor mCursor;
    
    public LogA(Context context, Cursor c) {
        super(context, c);
        mInflater = LayoutInflater.from(context);
        this.context=context;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Columns are read by position, so they follow the select order in BDClient.getLog.
        int id=cursor.getInt(0);
        holder.id=id;
        String names=cursor.getString(1);
        String tel=cursor.getString(2);
        holder.number=tel;
        // The log stores seconds; Date expects milliseconds.
        Long fechas=cursor.getLong(3)*1000;
        int tipo=cursor.getInt(4);
        // A missing or empty number is shown with the oculto string.
        if (tel == null || tel.equals(""))
			tel = context.getString(R.string.oculto);
        
        // For an unknown caller the number takes the name line and the second line stays empty.
        if(names==null){
        	holder.name.setText(tel);
            holder.telef.setText("");
        }else{
            holder.name.setText(names);
            holder.telef.setText(tel);
        }
        android.util.Log.i("fecha",String.valueOf(fechas));
        Calendar fecha=Calendar.getInstance();
        fecha.setTime(new Date(fechas));
        holder.hace.setText(datee(fecha));
        holder.tipol.setImageResource(tipe(tipo));
        // show the date header when the previous entry is from another day
        if(!cursor.isFirst()){
        	// Steps the shared cursor back one row to read the previous entry's timestamp; day,
        	// month and year are all compared, so the same day in another month still gets a
        	// header.
        	cursor.moveToPrevious();
        	Calendar fecha2=Calendar.getInstance();
        	fecha2.setTime(new Date(cursor.getLong(3)*1000));
        	if(fecha.get(Calendar.DAY_OF_MONTH)!=fecha2.get(Calendar.DAY_OF_MONTH)
        			|| fecha.get(Calendar.MONTH)!=fecha2.get(Calendar.MONTH)
        			|| fecha.get(Calendar.YEAR)!=fecha2.get(Calendar.YEAR)){
        		 holder.hea.setVisibility(View.VISIBLE);
             	holder.fech.setText(dated(fecha));
        	 }else{
        		 holder.hea.setVisibility(View.GONE);
        		 
        	 }
        }else{
        	// The first row always carries the date header.
        	holder.hea.setVisibility(View.VISIBLE);
        	holder.fech.setText(dated(fecha));
        }
    }
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View view = mInflater.inflate(R.layout.logrow, parent, false);
        
        final ViewHolder holder = new ViewHolder();
        holder.name = (TextView)view.findViewById(R.id.name);
        holder.telef= (TextView)view.findViewById(R.id.telef);
        holder.hace= (TextView)view.findViewById(R.id.hace);
        holder.fech= (TextView)view.findViewById(R.id.fec);
        holder.tipol=(ImageView)view.findViewById(R.id.tipol);
        holder.hea=(LinearLayout)view.findViewById(R.id.hea);
        view.setTag(holder);

        return view;
    }
    
    static class ViewHolder {
        TextView name;
        TextView telef;
        TextView hace;
        TextView fech;
        ImageView tipol;
        LinearLayout hea;
        /**
         * A placeholder until bindView stores the row's real number.
         */
        String number="ccccccccccc";
        long id=0;
    }
    /**
     * Log type 1 and 2 map to icons; any other value gives 0.
     */
    public int tipe(int t){
        int r=0;
        if(t==1){r=R.drawable.lall;}else
        if(t==2){r=R.drawable.music_lok;
        }
        return r;
    }
    public String datee(Calendar d){
		// Time of day in the default locale's short style.
		DateFormat datePattern = DateFormat.getTimeInstance(DateFormat.SHORT);
    	return datePattern.format(d.getTime());
    }
    public String dated(Calendar d){
		// The header date uses a fixed day/month/year pattern regardless of locale.
		SimpleDateFormat datePattern = new SimpleDateFormat("dd/MM/yyyy");
    	return datePattern.format(d.getTime());
    }
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int arg2, long idl) {
		// Only views from newView carry a ViewHolder tag, so any other view is ignored.
		if(v.getTag()!=null && v.getTag().getClass() == ViewHolder.class){
    	ViewHolder holder= (ViewHolder)v.getTag();
    	final Intent in=new Intent(context,DialogContact.class);
    	in.putExtra("name","");
    	in.putExtra("tel",holder.number);
    	in.putExtra("id",holder.id);
        // The name is sent empty, and the fixed tipe 4 is passed to DialogContact.
        in.putExtra("tipe",4);
        context.startActivity(in);	
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, int arg2,
			long idl) {
		// A long click behaves like a click; returning true consumes the event.
		onItemClick(arg0, view, arg2, idl);
		return true;
	}
	/**
	 * Uses a fresh helper for the new cursor, and changeCursor closes the cursor it replaces.
	 */
	public void refresh(){
    	BDClient db=new BDClient(context);
    	changeCursor(db.getLog());
    	db.close();
    }
}
