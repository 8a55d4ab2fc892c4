/*
 * Checks editing from the main list and its dialogs: the expanded rule row writes mode, schedule
 * and expiry to bloqueos, MiembrosGrupo adds and removes exceptions of the All-calls rule, and
 * DialogContact starts calls and texts or opens NewContact. It also checks BDClient's
 * schedule-length and group-deletion rules. Each test begins with Phone.fill's data and
 * MainActivity open; rows 0 and 1 are the All-calls and hidden-number rules, ids 1 and 2, so added
 * entries get ids from 3.
 */
package alriRia.blockcalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alriRia.agendao.ContacsAdd;
import alriRia.agendao.TagAdd;
import alriRia.dialogs.Blockg;
import alriRia.dialogs.DialogContact;
import alriRia.dialogs.NewContact;
import alriRia.dialogs.Selector;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditTest {
	MainActivity main;
	ExpandableListView list;
	BDClient db;

	@Before
	public void setUp() {
		Phone.fill();
		main = Ui.open(MainActivity.class);
		list = (ExpandableListView) main.findViewById(R.id.lvPhones);
		db = new BDClient(main);
	}

	/** Stores entries as the add flow does, with mode 1, and shows them. */
	void add(int tipo, TagAdd... entries) {
		Blockg bg = new Blockg();
		bg.change(3, 1, 0, 0, 0);
		db.insertContacts(new ArrayList<TagAdd>(Arrays.asList(entries)), bg, tipo);
		// The insert goes straight to the database, so the list is redrawn here before it is read.
		MainActivity.refresh();
		Ui.settle();
	}

	/** The child row of the expanded group. */
	View rules() {
		// Only the expanded group's child row holds the mode spinner.
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(R.id.sp1) != null)
				return list.getChildAt(i);
		throw new AssertionError("no rule row");
	}

	/**
	 * Returns the first column of the first row as an int.
	 */
	int query(String sql) {
		Cursor c = db.getReadableDatabase().rawQuery(sql, null);
		c.moveToFirst();
		int r = c.getInt(0);
		c.close();
		return r;
	}

	@Test
	public void rowsExpandOneAtATimeAndStoreModesSchedulesAndExpiry() {
		list.expandGroup(0);
		Ui.settle();
		list.expandGroup(1);
		Ui.settle();
		// Expanding group 1 collapses group 0, so only one rule row is open at a time.
		assertFalse(list.isGroupExpanded(0));
		((Spinner) rules().findViewById(R.id.sp1)).setSelection(4);
		Ui.settle();
		// Choosing a mode in the spinner writes it to bloqueos at once.
		assertEquals(4, query("select block from bloqueos where _id=2"));
		ImageView state = (ImageView) MainActivity.na.getGroupView(1, true, null, list).findViewById(R.id.bbutton);
		assertEquals(R.drawable.music_tiem, shadowOf(state.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, rules().findViewById(R.id.tpl).getVisibility());
		((TimePicker) rules().findViewById(R.id.il)).setCurrentHour(22);
		Ui.settle();
		((TimePicker) rules().findViewById(R.id.fl)).setCurrentHour(6);
		Ui.settle();
		// Start 22 and end 6 show as the range 22:00-6:00 in the row text.
		assertEquals("Números ocultos||22:00-6:00", Ui.row(1));
		((Spinner) rules().findViewById(R.id.sp1)).setSelection(5);
		Ui.settle();
		assertEquals(View.VISIBLE, rules().findViewById(R.id.bl).getVisibility());
		// b2 is the second duration, 8 hours in tiempos, stored as an absolute expiry.
		rules().findViewById(R.id.b2).performClick();
		Ui.settle();
		// The ints widen to the double overload, so the expiry may differ from 8 hours by up to 5
		// seconds.
		assertEquals(8 * 3600, query("select time-strftime('%s','now') from bloqueos where _id=2"), 5);
		// With an expiry set, the row shows its date and time in place of a schedule.
		assertTrue(Ui.row(1).matches("Números ocultos\\|\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void groupMembersAndExceptionsAreAddedAndRemoved() {
		// A long click on group 0, the All-calls rule, opens its MiembrosGrupo.
		MainActivity.na.onItemLongClick(list, MainActivity.na.getGroupView(0, false, null, list), 0, 0);
		MiembrosGrupo members = Ui.start(shadowOf(main).getNextStartedActivity());
		members.findViewById(R.id.addcont).performClick();
		Selector selector = Ui.next(members);
		// The group choice is hidden when adding to a member list.
		assertEquals(View.GONE, selector.findViewById(R.id.addg).getVisibility());
		Ui.answer(members, selector, R.id.addnc);
		NewContact nc = Ui.next(members);
		((EditText) nc.findViewById(R.id.etn)).setText("Madre");
		((EditText) nc.findViewById(R.id.ett)).setText("555111");
		Ui.answer(members, nc, R.id.bta);
		// The main row's count rises to 1, as MiembrosGrupo.refresh also refreshes the main list.
		assertEquals("Todas las llamadas|Excepciones:1|", Ui.row(0));

		members.findViewById(R.id.addcont).performClick();
		Ui.answer(members, Ui.next(members), R.id.addcl);
		ContacsAdd picker = Ui.next(members);
		AddTest.check(picker.getWindow().getDecorView(), "José");
		Ui.answer(members, picker, R.id.accept);
		assertEquals("Todas las llamadas|Excepciones:2|", Ui.row(0));

		ListView lv = (ListView) members.findViewById(R.id.lvmienbros);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		DialogContact dialog = Ui.start(shadowOf(members).getNextStartedActivity());
		dialog.findViewById(R.id.deletec).performClick();
		Ui.settle();
		assertEquals(1, lv.getAdapter().getCount());
		// After the delete, the member screen and the main row both drop back to one exception.
		assertEquals("Todas las llamadas|Excepciones:1|", Ui.row(0));
	}

	@Test
	public void dialogCallsTextsEditsAndDeletes() {
		add(2, new TagAdd("Ana", "555001", 0));
		// Action and scheme part for the call, the hidden-id call and the SMS; the hidden-id call
		// puts #31# before the number.
		String[] expected = { Intent.ACTION_CALL, "555001", Intent.ACTION_CALL, "#31#555001", Intent.ACTION_SENDTO, "555001" };
		int[] buttons = { R.id.call, R.id.callo, R.id.sms };
		for (int i = 0; i < 3; i++) {
			// Each button finishes the dialog, so it is opened again for each step.
			DialogContact d = Ui.open(DialogContact.class, "name", "Ana", "tel", "555001", "id", 3L, "tipe", 2);
			d.findViewById(buttons[i]).performClick();
			Intent started = shadowOf(d).getNextStartedActivity();
			assertEquals(expected[2 * i], started.getAction());
			// getSchemeSpecificPart decodes the encoded number, so #31# is compared as typed.
			assertEquals(expected[2 * i + 1], started.getData().getSchemeSpecificPart());
			assertTrue(d.isFinishing());
		}
		DialogContact d = Ui.open(DialogContact.class, "name", "Ana", "tel", "555001", "id", 3L, "tipe", 2);
		d.findViewById(R.id.editc).performClick();
		NewContact edit = Ui.start(shadowOf(d).getNextStartedActivity());
		assertEquals("Ana", ((EditText) edit.findViewById(R.id.etn)).getText().toString());
		assertEquals("555001", ((EditText) edit.findViewById(R.id.ett)).getText().toString());
		d = Ui.open(DialogContact.class, "name", "Ana", "tel", "555001", "id", 3L, "tipe", 2);
		d.findViewById(R.id.deletec).performClick();
		// Deleting Ana leaves only the two starting rules.
		assertEquals(2, MainActivity.na.getGroupCount());
	}

	@Test
	public void newContactSavesEditsAndRefusesADuplicate() {
		add(2, new TagAdd("Ana", "555001", 0), new TagAdd("Luis", "555002", 1));
		add(3, new TagAdd("Trabajo", "", 0));
		NewContact edit = Ui.open(NewContact.class, "name", "Ana", "tel", "555001", "id", 3L, "tipo", 2);
		((EditText) edit.findViewById(R.id.ett)).setText("555002");
		edit.findViewById(R.id.bta).performClick();
		// Giving Ana Luis's number shows the error and keeps the screen open.
		assertEquals(View.VISIBLE, edit.findViewById(R.id.error).getVisibility());
		assertFalse(edit.isFinishing());
		((EditText) edit.findViewById(R.id.etn)).setText("Ana María");
		((EditText) edit.findViewById(R.id.ett)).setText("555009");
		edit.findViewById(R.id.bta).performClick();
		assertTrue(edit.isFinishing());
		// A free number saves both fields on Ana's row.
		assertEquals("Ana María|555009|", Ui.row(2));
		edit = Ui.open(NewContact.class, "name", "Trabajo", "id", 5L, "tipo", 3);
		((EditText) edit.findViewById(R.id.etn)).setText("Oficina");
		edit.findViewById(R.id.bta).performClick();
		// The renamed group keeps its member count; it is row 4, after Ana María and Luis.
		assertEquals("Oficina|Miembros: 0|", Ui.row(4));
	}

	@Test
	public void endPastMidnightAndGroupDeletionRules() {
		// The last argument picks start (0) or end (1); 22:00 to 6:00 stores a length of 8 hours,
		// and moving the start to 23:00 keeps the end, giving 7 hours.
		db.changeTime(2, 22, 0, 0);
		db.changeTime(2, 6, 0, 1);
		assertEquals(8 * 3600, query("select shf from bloqueos where _id=2"));
		db.changeTime(2, 23, 0, 0);
		assertEquals(7 * 3600, query("select shf from bloqueos where _id=2"));
		add(3, new TagAdd("Trabajo", "", 0));
		db.insertContacts2(new ArrayList<TagAdd>(Arrays.asList(new TagAdd("Jefe", "555300", 0))), 3);
		// Deleting group 3 removes its row and its members (idg=3) from nums, and its rule from
		// bloqueos.
		db.deleteContacts(3, 3);
		assertEquals(0, query("select count(*) from nums where _id=3 or idg=3"));
		assertEquals(0, query("select count(*) from bloqueos where _id=3"));
	}
}
