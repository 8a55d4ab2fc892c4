package alriRia.agendao;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

/**
 * The contact picker's 27 headings: _id 1-27 and the heading A-Z, then #.
 */
public class lDB {

	public lDB(Context context) {
	}

	public Cursor getLetras() {
		MatrixCursor c = new MatrixCursor(new String[] { "_id", "letra" });
		String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
		for (int i = 0; i < letters.length(); i++)
			c.addRow(new Object[] { i + 1, letters.substring(i, i + 1) });
		return c;
	}
}
