package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

/**
 * Stand-in for the phone's contacts and call-log providers, which Robolectric lacks. Runs and tests
 * register it under "com.android.contacts" and "call_log". It keeps an in-memory SQLite database
 * and serves contacts (display_name, _id, starred, has_phone_number, and the photo as data15),
 * data/phones (data1, _id, contact_id), contacts/ID/photo and calls, with the selection and order
 * as given.
 */
public class PhoneProvider extends ContentProvider {
	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
				+ " starred INTEGER DEFAULT 0, has_phone_number INTEGER DEFAULT 0, data15 BLOB)");
		db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT)");
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, name TEXT,"
				+ " numbertype INTEGER, numberlabel TEXT, date INTEGER, duration INTEGER)");
		return true;
	}

	/** contacts, contacts/ID/photo, data/phones, calls. */
	static String table(Uri uri) {
		String first = uri.getPathSegments().get(0);
		return first.equals("data") ? "phones" : first;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		List<String> path = uri.getPathSegments();
		if (path.size() == 3) { // contacts/ID/photo
			selection = "_id=?";
			selectionArgs = new String[] { path.get(1) };
		}
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
