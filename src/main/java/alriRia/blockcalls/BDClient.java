/*
 * Keeps the call-blocking data in an SQLite database named "block", version 1, with three tables.
 * nums holds numbers and named entries, and idg links a member to its group row. bloqueos holds
 * one rule per top-level nums row under the same _id. log records calls with a unix timestamp. The
 * constructor opens the writable handle dbw that the write methods use, while the reads go through
 * getReadableDatabase; block(num) checks the stored rules against the current local time.
 */
package alriRia.blockcalls;

import alriRia.agendao.TagAdd;
import alriRia.dialogs.Blockg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.util.ArrayList;

public class BDClient extends SQLiteOpenHelper {
	SQLiteDatabase dbw;
	Context context;
	public BDClient(Context context) {
		super(context, "block", null, 1);
		// Opening here runs onCreate on first use, so the seed rows from insertP exist before any
		// other method runs.
		dbw=getWritableDatabase();
		this.context=context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		//tipe 0 todos salvo los del grupo idg=1, 1 numeros ocultos, 2 numero concreto
		String sql="CREATE TABLE nums (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
				" numero TEXT, nombre TEXT,idg Integer default 0, UNIQUE (numero,idg))"; 
		db.execSQL(sql);
		// shi is the start of a daily window in seconds after midnight, shf2 its end, and shf the
		// length from start to end, wrapping past midnight; time holds an epoch second compared
		// against now.
		sql="CREATE TABLE bloqueos (_id INTEGER PRIMARY KEY,block INTEGER,shi INTEGER," +
				"shf, INTEGER,time integer,shf2 integer,tipe Integer default 2)";
		db.execSQL(sql);
		sql="CREATE TABLE log (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
				" numero TEXT, tipo Integer, fecha Integer DEFAULT (strftime('%s','now')))"; 
		db.execSQL(sql);
		insertP(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	public void insertL(SQLiteDatabase db,String nombre,String apellidos,int numero){
		
		String sql="insert into cliente (numero,nombre,apellidos) values (?,?,?)";
		db.execSQL(sql, new Object[]{numero, nombre, apellidos});
	}
	
	/**
	 * On the freshly created empty table, 'allt' and 'utel' take _id 1 and 2, which match the
	 * bloqueos rows 1 (tipe 0) and 2 (tipe 1); block() treats members with idg=1 as numbers
	 * excluded from the tipe 0 rule.
	 */
	public void insertP(SQLiteDatabase db){
		String sql="INSERT INTO 'nums' (numero,nombre) values ('allt','')";
		db.execSQL(sql);
		sql="INSERT INTO 'nums' (numero,nombre) values ('utel','')";
		db.execSQL(sql);
		sql="INSERT INTO 'bloqueos' (_id,block,shi,shf,shf2,time,tipe) values (1,0,0,0,0,strftime('%s','now'),0)";
		db.execSQL(sql);
		sql="INSERT INTO 'bloqueos' (_id,block,shi,shf,shf2,time,tipe) values (2,0,0,0,0,strftime('%s','now'),1)";
		db.execSQL(sql);
		
	}
	public Cursor getnums(){
		// Lists top-level rows (idg=0) with their rule. cuenta counts the rows whose idg equals
		// this row's _id, which is the group size, and is null when there are none; time comes
		// back as local datetime text.
		return getReadableDatabase().rawQuery("Select nums._id,numero,nombre,block,shi,shf,tipe,datetime(time, 'unixepoch', 'localtime'),cuenta " +
				" from nums left join " +
				"(select count(*) as cuenta ,idg from nums group by nums.idg) as n " +
				"on n.idg=nums._id  ,bloqueos where nums._id=bloqueos._id and nums.idg=0 ", null);
	}
	public Cursor getnumsg(int id){
		SQLiteDatabase db = getReadableDatabase();
		return db.rawQuery("Select _id,numero,nombre from nums where  idg="+id, null);
	}
	public Cursor getBlocks(int id){
		SQLiteDatabase db = getReadableDatabase();
		return db.rawQuery("Select _id,block,shi,shf,tipe from bloqueos where _id="+id, null);
	}
	/**
	 * tipo 0 sets the start and then recomputes the length in a second statement that reads the
	 * new shi. Any other tipo sets the end: start 22:00 (79200) and end 06:00 (21600) give
	 * (86400-79200+21600)%86400 = 28800, an 8-hour window.
	 */
	public void changeTime(int id,int h,int m,int tipo){
		String sql="UPDATE bloqueos SET ";
		if(tipo==0){
			sql+="shi="+((h*3600)+(m*60));
			sql+=" WHERE _id="+id;
			dbw.execSQL(sql);
			sql="UPDATE bloqueos SET ";
			sql+="shf=(((86400-shi)+shf2)%86400)";
			sql+=" WHERE _id="+id;
			dbw.execSQL(sql);
			android.util.Log.i("safsadf",String.valueOf(tipo));
		}else{
			int shf =((h*3600)+(m*60));
			sql+="shf=(((86400-shi)+"+shf+")%86400),shf2="+shf;
			sql+=" WHERE _id="+id;
			dbw.execSQL(sql);
		}
		
	}
	/**
	 * Sets the expiry to now plus time seconds; block() honours it only for block values above 4.
	 */
	public void changeTime(int id,int time){

		String sql="UPDATE bloqueos SET time=(strftime('%s','now')+"+time+") WHERE _id="+id;
		dbw.execSQL(sql);
		
	}
	/**
	 * block() reads 1 and 3 as always on, 2 and 4 as the daily window, and values above 4 as on
	 * until time; 0 turns the rule off.
	 */
	public void changeBlock(int id,int position){
		String sql="UPDATE bloqueos SET block="+position+" WHERE _id="+id;
		dbw.execSQL(sql);
	}
	public void changenum(int id,int numero,int m,int tipo){
		
		String sql="UPDATE nums SET numero ="+numero+" where _id="+id;
		dbw.execSQL(sql);
	}
	
	/**
	 * The ContentValues object is reused, so nombre is overwritten for each contact and numero is
	 * set only when tipo is 2. The bloqueos insert names seven columns but passes only id, b and
	 * tipo, so bg.getS() must expand to five comma-separated values. A contact whose nums insert
	 * fails gets no rule.
	 */
	public void insertContacts(ArrayList<TagAdd> contacts,Blockg bg,int tipo){
		ContentValues values=new ContentValues();
		dbw.beginTransaction();
		String b=bg.getS();
		for(TagAdd t:contacts){
			values.put("nombre", t.name);
			if(tipo==2)values.put("numero", t.phone);
			long id=dbw.insert("nums", null, values);
			if(id>=0){
				String sql = "INSERT INTO 'bloqueos' (_id,block,shi,shf,shf2,time,tipe) values ("+id+","+b+","+tipo+")";
				dbw.execSQL(sql);
			}
		}
		dbw.setTransactionSuccessful();
		dbw.endTransaction();
	}
	/**
	 * Group members get idg=g and no bloqueos row of their own; block() reaches the group's rule
	 * through nums.idg=bloqueos._id.
	 */
	public void insertContacts2(ArrayList<TagAdd> contacts,int g){
		ContentValues values=new ContentValues();
		dbw.close();
		dbw=getWritableDatabase();
		dbw.beginTransaction();
		for(TagAdd t:contacts){
			values.put("nombre", t.name);
			values.put("numero", t.phone);
			values.put("idg", g);
			dbw.insert("nums", null, values);
		}
		dbw.setTransactionSuccessful();
		dbw.endTransaction();
	}
	/**
	 * Removes the row and its rule; with tipe 3 the row is a group, and its members go with it.
	 */
	public void deleteContacts(long id,int tipe){
		
		dbw.beginTransaction();
		
		String sql="delete from nums where _id="+id;
		dbw.execSQL(sql);
		sql="delete from bloqueos where _id="+id;
		dbw.execSQL(sql);
		if(tipe==3){
			sql="delete from nums where idg="+id;
			dbw.execSQL(sql);
		}
		dbw.setTransactionSuccessful();
		dbw.endTransaction();
	}
	public void deleteLog(long id){
		
		dbw.beginTransaction();
		
		String sql="delete from log where _id="+id;
		dbw.execSQL(sql);
		
		dbw.setTransactionSuccessful();
		dbw.endTransaction();
	}
	/**
	 * Returns false when the update throws, for example on the UNIQUE(numero,idg) constraint; the
	 * transaction is still marked successful and ended either way.
	 */
	public Boolean updateContacts(long id,String nom,String num){
		boolean resultado = true;
		dbw.beginTransaction();
		
		String sql="UPDATE nums SET numero =?,nombre=? where _id="+id;
		try {
			dbw.execSQL(sql, new Object[]{num, nom});
		} catch(Exception e) {
			resultado=false;
		}
		dbw.setTransactionSuccessful();
		dbw.endTransaction();
		return resultado;
	}
	public void updateContacts(long id,String nom){
		
		dbw.beginTransaction();
		
		String sql="UPDATE nums SET nombre=? where _id="+id;
		try {
			dbw.execSQL(sql, new Object[]{nom});
		} catch(Exception e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
		dbw.setTransactionSuccessful();
		dbw.endTransaction();
	}
	
	/**
	 * Returns -1 when no active rule matches, 1 when the matched block value is 1, 2 or 5, and 2
	 * for any other value.
	 */
	public int block(String num){
		SQLiteDatabase db=getReadableDatabase();
		int ret=-1;
		db.beginTransaction();
		// A rule applies to its own row or to that row's group members. tipe 0 matches any number
		// not in group 1. tipe 1 matches the literal 'null', which String.valueOf gives for a null
		// num.
		String sql="Select block from nums inner join bloqueos "+
					" ON nums._id=bloqueos._id or nums.idg=bloqueos._id where "+
					" ((numero=? and tipe!=0) or (tipe=0 and ? not in(Select numero from nums where idg=1)) or (tipe=1 and ?='null'))"+
					" and block!=0 " +
					" and ((block=1 or block=3) " +
					"\tor((block=2 or block=4) and " +
					" ((strftime('%s',strftime('%H:%M','now','localtime'))-(shi+strftime('%s','00:00'))+86400)%86400)<shf)" +
					"\tor(block>4 and strftime('%s','now')<time))";
		android.util.Log.i("holaa",sql);
		Cursor c=db.rawQuery(sql,new String[]{String.valueOf(num), String.valueOf(num), String.valueOf(num)});
		// With no ORDER BY, when several rules match, only the first row returned decides.
		if(c.getCount()>0){
			c.moveToFirst();
			ret=c.getInt(0);
		}
		if(ret!=-1)
		if (ret==1 || ret==5 || ret==2){
			ret= 1;
		}else{
			ret= 2;
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		c.close();
		return ret;
	}
	public Cursor getLog(){
		// Grouping nums by numero pairs each log row with at most one name, so a number stored in
		// several rows does not repeat log entries; nombre is null for unknown numbers.
		return getReadableDatabase().rawQuery("Select log._id,nombre,log.numero,fecha,tipo "+
				"from log left join (Select  numero,nombre from nums GROUP BY numero) as nums "+
				" on nums.numero=log.numero order by fecha", null);
	}
	
	public String getNameG(int id){
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("Select nombre from nums where _id="+id, null);

		// The row must exist, or getString fails on the empty cursor.
		c.moveToFirst();
		String name=c.getString(0);
		c.close();
		return name;
	}
	public void putlog(String numero, int tipo){
		ContentValues values=new ContentValues();
		dbw.close();
		dbw=getWritableDatabase();
		dbw.beginTransaction();
		values.put("numero", numero);
		values.put("tipo", tipo);
		dbw.insert("log", null, values);
		dbw.setTransactionSuccessful();
		dbw.endTransaction();	
		
		
	}
}
