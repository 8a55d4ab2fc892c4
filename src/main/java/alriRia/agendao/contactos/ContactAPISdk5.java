/*
 * Runs queries against the Android contacts provider through a ContentResolver, which must be
 * supplied through setCr before any query runs. Each selection string is built by concatenation,
 * keeps only contacts that have a phone number, and sorts by the upper-cased display name with
 * localized collation. Contact photos are decoded and a mask drawable is cut out of them, so setCt
 * must also be called first to supply the Context. transfor builds a nested SQL replace expression
 * that folds accented capitals.
 */
package alriRia.agendao.contactos;

import alriRia.agendao.Util;
import alriRia.blockcalls.R;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;

import java.io.InputStream;

public class ContactAPISdk5  extends ContactAPI{
	Context context;
	String[] Proyection1 = new String[] {Contacts.DISPLAY_NAME, Contacts._ID, Contacts.STARRED, Contacts.HAS_PHONE_NUMBER};
	String[] Proyection2 = new String[] {Contacts.DISPLAY_NAME, Contacts._ID};
	String[] Proyectiong = new String[] {Groups._ID, Groups.TITLE, Groups.GROUP_VISIBLE};
	String[] Proyectiona = new String[] {RawContacts.ACCOUNT_NAME ,RawContacts.ACCOUNT_TYPE, ContactsContract.Settings.UNGROUPED_VISIBLE};
	/**
	 * Sort clause shared by both contact searches; UPPER makes the ordering ignore case before the
	 * localized collation applies.
	 */
	String order="UPPER("+Contacts.DISPLAY_NAME+")  COLLATE LOCALIZED ASC";
	String[] Proyectionnumber = new String[] {Phone.DISPLAY_NAME, Phone.NUMBER, Phone._ID};
	String[] ProyectionnumberD = new String[] {Phone.NUMBER, Phone._ID};
	String[] ProyectionemailD = new String[] {Email.DATA, Email._ID};
	private Cursor cur;
	private ContentResolver cr;
	public Cursor getCur() {
		return cur;
	}
	public void setCur(Cursor cur) {
		this.cur = cur;
	}
	public ContentResolver getCr() {
		return cr;
	}
	public void setCr(ContentResolver cr) {
		this.cr = cr;
	}
	public void setCt(Context c){
		context=c;
	}
	/**
	 * l runs from 1 upward: 1 to 26 pick Util.accentVariants[l-1] as a GLOB character class, so
	 * l=1 gives glob '[' + accentVariants[0] + ']*'; any l of 27 or more matches names whose first
	 * character is outside Util.total. l below 1 would index before the array.
	 */
	public Cursor contactCAF(int l){
		String consulta = "UPPER("+Contacts.DISPLAY_NAME+")";
		if (l < 27) {
			consulta += " glob '[" + Util.accentVariants[l-1] + "]*'";
		}else{
			consulta += " glob '[^"+Util.total+"]*'";	
		}
		consulta +=" and "+Contacts.HAS_PHONE_NUMBER+"=1";
		return cr.query(Contacts.CONTENT_URI, Proyection1, consulta, null, order);
	}

	
	public Cursor bPrincipal(CharSequence cadena){
		String consulta = "UPPER("+Contacts.DISPLAY_NAME+")";
		// The doConvert result is appended with no quotes, so it must already be a complete SQL
		// operand for GLOB.
		consulta +=" glob "+Util.doConvert(cadena);
		consulta +=" and "+Contacts.HAS_PHONE_NUMBER+"=1";
		return cr.query(Contacts.CONTENT_URI, Proyection1, consulta, null, order);
	}
	
	// Obtiene el primer numero del Contacto
			public String getPhoneNumbersC( String id) {
				Cursor pCur;
				
				pCur=cr.query(Phone.CONTENT_URI,ProyectionnumberD, 
						Phone.CONTACT_ID +" = ?", new String[]{id}, null);
				// Assumes the contact has at least one phone row; column 0 of the first row in
				// provider order is returned.
				pCur.moveToFirst();
				String enl=pCur.getString(0);
				pCur.close();
				return enl;
			}

	public Bitmap loadContactPhoto(String id) {
	    
	    // id must be a numeric contact id, or parseLong throws NumberFormatException.
	    Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(id));
	   
	    InputStream input = ContactsContract.Contacts
	                    .openContactPhotoInputStream(cr, uri);
	    // A contact without a photo yields no stream, and the caller gets null instead of a masked
	    // bitmap.
	    if (input == null) {
	            return null;
	    }
	  return Mask(BitmapFactory.decodeStream(input));
	}
	
	/**
	 * Returns only the contact's content URI; nothing is loaded or decoded here.
	 */
	public Uri contactPhoto(String id){
		
		 return ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(id));
		
	}
	public Bitmap loadBigContactPhoto(String id) {
	    return null;
	} 
	



	/**
	 * The mask resource is scaled to the photo's exact size, so any photo dimensions line up pixel
	 * for pixel; ARGB_8888 keeps the alpha channel that the cut-out produces.
	 */
	public Bitmap Mask(Bitmap bMap){

		Bitmap bMap2=BitmapFactory.decodeResource(context.getResources(), R.drawable.mask);

		int width = bMap.getWidth();
		int height = bMap.getHeight();
		// resize the mask to the photo size
		Bitmap bitmapOrig = Bitmap.createScaledBitmap(bMap2, width, height, true);

		Bitmap resultBitmap = Bitmap.createBitmap(bMap.getWidth(), bMap.getHeight(), Config.ARGB_8888);

		Canvas mCanvas = new Canvas(resultBitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setFilterBitmap(false);
		// With DST_OUT the photo keeps alpha times one minus the mask's alpha, so the photo
		// disappears wherever the mask is opaque.
		paint.setXfermode(new PorterDuffXfermode(Mode.DST_OUT));

		// Order matters: the photo goes down first as the destination, then the mask is drawn over
		// it as the source of the DST_OUT blend.
		mCanvas.drawBitmap(bMap, 0, 0, null);
		mCanvas.drawBitmap(bitmapOrig, 0, 0, paint);

		paint.setXfermode(null);

		return resultBitmap ;
	}
			
	/**
	 * sA and sB are paired by index and must stay the same length, or charAt on sB throws. For
	 * cont "nombre", the first pass gives replace(nombre, 'Á','A'); after 23 passes the outermost
	 * call replaces 'Ç', and UPPER wraps the whole expression.
	 */
	public String transfor(String cont){
		String sA="ÁÉÍÓÚÀÈÌÒÙÃÕÂÊÎÔÛÄËÏÖÜÇ";
		String sB="AEIOUAEIOUAOAEIOOAEIOUC";
		String r=cont;
		for(int i=0;i<sA.length();i++){
			r="replace("+r+", '"+sA.charAt(i)+"','"+sB.charAt(i)+"')";
		}
		r="UPPER("+r+")";
		return r;
	}
}
