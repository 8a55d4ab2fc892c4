/*
 * Checks three query rules behind the contact pickers: the accent-blind glob that Util.doConvert
 * builds, the letter groups returned by ContactAPISdk5.contactCAF, and the type filter of
 * Calllog.getAllCallLogs.
 */
package alriRia.agendao;

import static org.junit.Assert.assertEquals;

import alriRia.agendao.contactos.ContactAPISdk5;
import alriRia.blockcalls.Phone;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CallLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PickerRulesTest {

	static String names(Cursor c) {
		return names(c, 0);
	}

	/**
	 * Joins one column of every row with ';' and closes the cursor, so each cursor can be passed
	 * in only once.
	 */
	static String names(Cursor c, int column) {
		StringBuilder r = new StringBuilder();
		while (c.moveToNext())
			r.append(c.getString(column)).append(';');
		c.close();
		return r.toString();
	}

	@Test
	public void searchIsBlindToAccentsAndCase() {
		SQLiteDatabase db = SQLiteDatabase.create(null);
		assertEquals("'[J][OÓÒÔÖÕ][S][EÉÈÊË]*'", Util.doConvert("jose"));
		// The glob matches only at the start of the upper-cased name: 'José Luis' matches, while
		// 'Ana José' does not, as the pattern has no leading *.
		assertEquals(1, db.compileStatement("SELECT UPPER('José Luis') glob " + Util.doConvert("jose")).simpleQueryForLong());
		assertEquals(0, db.compileStatement("SELECT UPPER('Ana José') glob " + Util.doConvert("jose")).simpleQueryForLong());
		// Empty text gives the pattern '*', which matches any name.
		assertEquals(1, db.compileStatement("SELECT UPPER('Ana') glob " + Util.doConvert("")).simpleQueryForLong());
		// A quote in the text is doubled so the literal stays closed: "o'n" becomes
		// '[OÓÒÔÖÕ]''[NÑ]*'.
		assertEquals(1, db.compileStatement("SELECT UPPER('O''Neil') glob " + Util.doConvert("o'n")).simpleQueryForLong());
	}

	@Test
	public void contactsFallIntoTheirLetterGroups() {
		Phone.register();
		Phone.contact("Álvaro", "1", false);
		Phone.contact("ana", "2", false);
		Phone.contact("Ñico", "3", false);
		Phone.contact("112 Urgencias", "4", false);
		ContactAPISdk5 api = new ContactAPISdk5();
		api.setCr(RuntimeEnvironment.getApplication().getContentResolver());
		// Group 1 (A) takes both the accented and the lower-case name, 14 (N) takes Ñ, 27 (#)
		// takes a name that starts with no letter, and 2 (B) stays empty.
		assertEquals("Álvaro;ana;", names(api.contactCAF(1)));
		assertEquals("Ñico;", names(api.contactCAF(14)));
		assertEquals("112 Urgencias;", names(api.contactCAF(27)));
		assertEquals("", names(api.contactCAF(2)));
	}

	@Test
	public void callLogFiltersByTypeNewestFirst() {
		Phone.fill();
		// Column 1 is the number; with the missed type only the -1 row is left.
		assertEquals("555001;555003;-1;", names(Calllog.getAllCallLogs("", RuntimeEnvironment.getApplication()), 1));
		assertEquals("-1;", names(Calllog.getAllCallLogs(String.valueOf(CallLog.Calls.MISSED_TYPE), RuntimeEnvironment.getApplication()), 1));
	}
}
