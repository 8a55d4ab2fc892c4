package alriRia.blockcalls;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import standin.PhoneProvider;

/** Registers the stand-in providers and fills them as a phone would be. */
public class Phone {

	public static void register() {
		Robolectric.setupContentProvider(PhoneProvider.class, "com.android.contacts");
		Robolectric.setupContentProvider(PhoneProvider.class, "call_log");
	}

	/** A contact with one number, and with a photo where one is asked for. */
	public static long contact(String name, String number, boolean photo) {
		ContentValues v = new ContentValues();
		v.put("display_name", name);
		v.put("has_phone_number", 1);
		if (photo) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			picture.eraseColor(0xFFE91E63);
			picture.compress(Bitmap.CompressFormat.PNG, 100, png);
			v.put("data15", png.toByteArray());
		}
		long id = Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver()
				.insert(ContactsContract.Contacts.CONTENT_URI, v).getLastPathSegment());
		v = new ContentValues();
		v.put("contact_id", id);
		v.put("data1", number);
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, v);
		return id;
	}

	public static void call(String number, String name, int type, long date, long duration) {
		ContentValues v = new ContentValues();
		v.put("number", number);
		v.put("name", name);
		v.put("type", type);
		v.put("numbertype", 2);
		v.put("date", date);
		v.put("duration", duration);
		RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
	}

	/** Two contacts (one with a photo, one with an accented name) and a call of each type. */
	public static void fill() {
		register();
		contact("Ana", "555001", true);
		contact("José", "555002", false);
		long now = System.currentTimeMillis();
		call("555001", "Ana", CallLog.Calls.INCOMING_TYPE, now, 3725);
		call("555003", null, CallLog.Calls.OUTGOING_TYPE, now - 1000, 30);
		call("-1", null, CallLog.Calls.MISSED_TYPE, now - 2 * 86400000L, 0);
	}
}
