/*
 * Checks CallReceiver and BDClient.block together: a ringing broadcast is sent, and the log table
 * shows which numbers were hung up (type 1) or silenced (type 2). Other tests set a rule's columns
 * directly in bloqueos through mode, to trace every block mode, the daily schedule with its wrap
 * past midnight, and the expiry time. The last two check the Log screen, its delete dialog and its
 * notification switch.
 */
package alriRia.blockcalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alriRia.agendao.TagAdd;
import alriRia.dialogs.Blockg;
import alriRia.dialogs.DialogContact;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BlockTest {
	Context context;
	BDClient db;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		db = new BDClient(context);
	}

	/** Stores entries of this tipo with this block mode. */
	void add(int tipo, int mode, TagAdd... entries) {
		// Every entry gets the same block mode; tipo 2 stores numbers and 3 a group.
		Blockg bg = new Blockg();
		bg.change(3, mode, 0, 0, 0);
		db.insertContacts(new ArrayList<TagAdd>(Arrays.asList(entries)), bg, tipo);
	}

	void mode(int id, int block, int shi, int shf, int time) {
		// time becomes an absolute epoch second, now plus the offset; shi is seconds from midnight
		// and shf the length from shi, as EditTest shows with 22:00 to 6:00 stored as 28800.
		db.getWritableDatabase().execSQL("UPDATE bloqueos SET block=?, shi=?, shf=?, time=strftime('%s','now')+? WHERE _id=?",
				new Object[] { block, shi, shf, time, id });
	}

	/** Rings with this number (null for a hidden caller); returns the log as number:type. */
	String ring(String number) {
		Intent in = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		in.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
		in.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		context.sendBroadcast(in);
		Ui.settle();
		StringBuilder log = new StringBuilder();
		// Columns 2 and 4 of the log are the number and the type; a null number appends "null".
		Cursor c = db.getLog();
		while (c.moveToNext())
			log.append(c.getString(2)).append(':').append(c.getInt(4)).append(' ');
		return log.toString();
	}

	@Test
	public void ringingCallsAreBlockedByTheirRuleLoggedAndNotified() {
		add(2, 1, new TagAdd("Ana", "555001", 0));
		add(3, 3, new TagAdd("Trabajo", "", 0));
		db.insertContacts2(new ArrayList<TagAdd>(Arrays.asList(new TagAdd("Jefe", "555300", 0))), 4);
		// A number under no rule rings and logs nothing.
		assertEquals("", ring("555999"));
		assertEquals("555001:1 ", ring("555001"));
		// Jefe is a member of group 4 (Ana is rule 3), whose mode 3 silences, so he is logged with
		// type 2.
		assertEquals("555001:1 555300:2 ", ring("555300"));
		// Id 2 is the hidden-number rule present from the start; mode 1 makes it hang up a call
		// with no number.
		mode(2, 1, 0, 0, 0);
		assertEquals("555001:1 555300:2 null:1 ", ring(null));
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// CallReceiver always notifies with id 1, so the latest call, a hang-up, gives the title.
		assertEquals("Llamada bloqueada", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());
		Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(Log.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void allCallsSparesItsExceptionsAndNotificationsCanBeOff() {
		// Id 1 is the All-calls rule; its members are exceptions that ring through.
		mode(1, 1, 0, 0, 0);
		db.insertContacts2(new ArrayList<TagAdd>(Arrays.asList(new TagAdd("Madre", "555111", 0))), 1);
		// With noti off the call is still hung up and logged, but no notification is posted.
		context.getSharedPreferences("MisPreferenciass", 0).edit().putBoolean("noti", false).commit();
		assertEquals("", ring("555111"));
		assertEquals("555222:1 ", ring("555222"));
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void blockModesSchedulesAndExpiry() {
		add(2, 1, new TagAdd("Ana", "555001", 0));
		// Result of block for modes 0-6 under a schedule covering the whole day (0 to 86399) and
		// an expiry a minute ahead: 0 rings, 1 and 2 hang up, 3 and 4 silence, 5 hangs up and 6
		// silences.
		int[] expected = { -1, 1, 1, 2, 2, 1, 2 };
		for (int block = 0; block < 7; block++) {
			mode(3, block, 0, 86399, 60);
			assertEquals(expected[block], db.block("555001"));
		}
		db.changeBlock(3, 6);
		assertEquals("Ana", db.getNameG(3));
		// With an expiry 60 seconds ahead, mode 6 still silences.
		db.changeTime(3, 60);
		assertEquals(2, db.block("555001"));
		Cursor c = db.getReadableDatabase().rawQuery(
				"select strftime('%s',strftime('%H:%M','now','localtime'))-strftime('%s','00:00')", null);
		c.moveToFirst();
		int now = c.getInt(0);
		// Start an hour ago with a length of two hours, so now is inside and mode 2 hangs up; at
		// 00:30 the start wraps to 23:30 (1800 + 86400 - 3600 = 84600).
		mode(3, 2, (now + 86400 - 3600) % 86400, 7200, 0);
		assertEquals(1, db.block("555001"));
		// Start in an hour with a length of one hour: now is outside, so the call rings.
		mode(3, 2, (now + 3600) % 86400, 3600, 0);
		assertEquals(-1, db.block("555001"));
		// Start in an hour with a length of 23.5 hours runs past midnight and covers now again, so
		// mode 4 silences.
		mode(3, 4, (now + 3600) % 86400, 23 * 3600 + 1800, 0);
		assertEquals(2, db.block("555001"));
		// An expiry a minute in the past makes mode 5 let the call ring.
		mode(3, 5, 0, 0, -60);
		assertEquals(-1, db.block("555001"));
	}

	@Test
	public void logScreenListsDeletesAndGoesBack() {
		add(2, 1, new TagAdd("Ana", "555001", 0));
		// One hang-up from a number with a rule, then one silenced hidden call.
		db.putlog("555001", 1);
		db.putlog(null, 2);
		Log log = Ui.open(Log.class);
		ListView list = (ListView) log.findViewById(R.id.listlog);
		View first = list.getChildAt(0);
		assertTrue(Ui.text(first, "Ana") != null && Ui.text(first, "555001") != null);
		assertEquals(View.VISIBLE, first.findViewById(R.id.hea).getVisibility());
		assertEquals(R.drawable.lall, shadowOf(((ImageView) first.findViewById(R.id.tipol)).getDrawable()).getCreatedFromResId());
		View second = list.getChildAt(1);
		// The hea view shows on the first row and is gone on the second.
		assertEquals(View.GONE, second.findViewById(R.id.hea).getVisibility());
		assertEquals(R.drawable.music_lok, shadowOf(((ImageView) second.findViewById(R.id.tipol)).getDrawable()).getCreatedFromResId());
		list.performItemClick(second, 1, 0);
		DialogContact dialog = Ui.start(shadowOf(log).getNextStartedActivity());
		// Opened from the log, the dialog hides the call button and offers deletion from the log.
		assertEquals(View.GONE, dialog.findViewById(R.id.call).getVisibility());
		assertTrue(Ui.text(dialog.getWindow().getDecorView(), "Borrar del registro") != null);
		dialog.findViewById(R.id.deletec).performClick();
		Ui.settle();
		assertEquals(1, list.getAdapter().getCount());
		// blo opens the main screen and closes the log.
		log.findViewById(R.id.blo).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(log).getNextStartedActivity().getComponent().getClassName());
		assertTrue(log.isFinishing());
	}

	@Test
	public void notificationsCheckboxKeepsItsStateAndTheBannerLoadsAfterTheFirstOpening() {
		Log log = Ui.open(Log.class);
		CheckBox noti = (CheckBox) log.findViewById(R.id.noti);
		// noti starts checked; its new state must survive reopening.
		assertTrue(noti.isChecked());
		// Publicidad is gone on the first opening and visible on the next.
		assertEquals(View.GONE, log.findViewById(R.id.Publicidad).getVisibility());
		noti.performClick();
		log = Ui.open(Log.class);
		assertFalse(((CheckBox) log.findViewById(R.id.noti)).isChecked());
		assertEquals(View.VISIBLE, log.findViewById(R.id.Publicidad).getVisibility());
	}
}
