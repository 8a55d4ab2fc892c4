package alriRia.agendao;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Letter classes for the contact queries, and the phone's call and SMS screens.
 */
public class Util {
	/** One entry per letter A-Z: the letter and its accented forms. */
	public static final String[] accentVariants = { "AÁÀÂÄÃÅ", "B", "CÇ", "D", "EÉÈÊË", "F", "G", "H",
			"IÍÌÎÏ", "J", "K", "L", "M", "NÑ", "OÓÒÔÖÕ", "P", "Q", "R", "S", "T", "UÚÙÛÜ", "V", "W", "X",
			"YÝŸ", "Z" };
	/** Every character of accentVariants. */
	public static final String total = String.join("", accentVariants);

	/**
	 * The quoted glob literal for names that start with the text, each letter matching its
	 * accented forms: "jose" gives '[J][OÓÒÔÖÕ][S][EÉÈÊË]*'.
	 */
	public static String doConvert(CharSequence cadena) {
		StringBuilder r = new StringBuilder("'");
		for (char ch : cadena.toString().toUpperCase().toCharArray()) {
			if (ch >= 'A' && ch <= 'Z')
				r.append('[').append(accentVariants[ch - 'A']).append(']');
			else
				r.append(ch == '\'' ? "''" : String.valueOf(ch));
		}
		return r.append("*'").toString();
	}

	public static void call(Context c, String num) {
		c.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(num))));
	}

	/** Calls behind the prefix that hides the caller id. */
	public static void callo(Context c, String num) {
		call(c, "#31#" + num);
	}

	public static void sendsms(Context c, String num) {
		c.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(num))));
	}
}
