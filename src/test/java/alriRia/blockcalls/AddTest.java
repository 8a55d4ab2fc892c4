/*
 * Drives MainActivity's add flow from end to end: the add button opens Selector, its answer opens
 * NewContact or ContacsAdd, and accepting that opens SelectorBlokeo, whose answer stores the
 * entries and refreshes the main list. Each test starts from Phone.fill's data and a fresh main
 * screen, and reads stored rows back with Ui.row. The main list begins with two groups, so new
 * rules appear from index 2.
 */
package alriRia.blockcalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import alriRia.agendao.Calllog;
import alriRia.agendao.ContacsAdd;
import alriRia.agendao.ExpandibleList;
import alriRia.dialogs.NewContact;
import alriRia.dialogs.Selector;
import alriRia.dialogs.SelectorBlokeo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddTest {
	MainActivity main;

	@Before
	public void setUp() {
		Phone.fill();
		main = Ui.open(MainActivity.class);
	}

	/** Main's add button, then Selector's button `choice`: the screen that it opens. */
	<T extends android.app.Activity> T choose(int choice) {
		// The returned screen is typed by the caller; a screen of another class fails with a cast
		// error.
		main.findViewById(R.id.addcont).performClick();
		Selector selector = Ui.next(main);
		Ui.answer(main, selector, choice);
		return Ui.next(main);
	}

	/** SelectorBlokeo with mode `mode`, accepted. */
	void block(int mode) {
		SelectorBlokeo sb = Ui.next(main);
		((Spinner) sb.findViewById(R.id.sp1)).setSelection(mode);
		// The selection is applied before answering so that SelectorBlokeo stores the chosen mode.
		Ui.settle();
		Ui.answer(main, sb, R.id.bta);
	}

	/**
	 * Finds the name's text view, climbs two parents to its row and clicks that row's check box; a
	 * name that is not shown fails with a NullPointerException.
	 */
	static void check(View screen, String name) {
		((View) Ui.text(screen, name).getParent().getParent()).findViewById(R.id.cbf).performClick();
	}

	@Test
	public void addsANumberByHand() {
		NewContact nc = choose(R.id.addnc);
		((EditText) nc.findViewById(R.id.etn)).setText("Pepe");
		nc.findViewById(R.id.bta).performClick();
		// With no number yet, the first accept keeps the screen open.
		assertFalse(nc.isFinishing());
		((EditText) nc.findViewById(R.id.ett)).setText("555123");
		Ui.answer(main, nc, R.id.bta);
		SelectorBlokeo sb = Ui.next(main);
		((Spinner) sb.findViewById(R.id.sp1)).setSelection(2);
		Ui.settle();
		// Mode 2 shows the start and end pickers and hides the duration buttons.
		assertEquals(View.VISIBLE, sb.findViewById(R.id.tpl).getVisibility());
		assertEquals(View.GONE, sb.findViewById(R.id.bl).getVisibility());
		((TimePicker) sb.findViewById(R.id.il)).setCurrentHour(22);
		((TimePicker) sb.findViewById(R.id.il)).setCurrentMinute(0);
		((TimePicker) sb.findViewById(R.id.fl)).setCurrentHour(6);
		((TimePicker) sb.findViewById(R.id.fl)).setCurrentMinute(0);
		Ui.answer(main, sb, R.id.bta);
		assertEquals(3, MainActivity.na.getGroupCount());
		// Row text is name|number|schedule; the range 22:00-6:00 runs past midnight.
		assertEquals("Pepe|555123|22:00-6:00", Ui.row(2));
	}

	@Test
	public void addsFromTheContacts() {
		ContacsAdd picker = choose(R.id.addcl);
		// Runs the picker through a stop and restart; the checks below must still hold afterwards.
		Ui.controllers.get(picker).pause().stop().restart().resume();
		ExpandibleList list = (ExpandibleList) picker.getSupportFragmentManager().findFragmentById(R.id.layoutfrag);
		assertSame(list.getlv(), ((ExpandableListView) picker.findViewById(R.id.listPhone)).getExpandableListAdapter());
		View screen = picker.getWindow().getDecorView();
		ViewGroup index = (ViewGroup) picker.findViewById(R.id.sideIndex);
		// The side index tags each letter with whether it has contacts: A has Ana, B has none.
		assertEquals(true, index.getChildAt(0).getTag());
		assertEquals(false, index.getChildAt(1).getTag());
		check(screen, "Ana");
		EditText search = (EditText) picker.findViewById(R.id.et1);
		search.setText("jose");
		Ui.settle();
		assertEquals(View.VISIBLE, picker.findViewById(R.id.formbusqueda).getVisibility());
		// While searching, the results list holds only names that match "jose".
		assertNull(Ui.text(picker.findViewById(R.id.bprincipal), "Ana"));
		check(picker.findViewById(R.id.bprincipal), "José");
		search.setText("");
		Ui.settle();
		// Clearing the text brings back the grouped list, and the Ana check made before the search
		// is kept, as both rows are stored below.
		assertEquals(View.VISIBLE, picker.findViewById(R.id.formnormal).getVisibility());
		Ui.answer(main, picker, R.id.accept);
		block(1);
		assertEquals(4, MainActivity.na.getGroupCount());
		// Four groups: the two present from the start, then Ana and José in that order.
		assertEquals("Ana|555001|", Ui.row(2));
		assertEquals("José|555002|", Ui.row(3));
	}

	@Test
	public void cancelAddsNothing() {
		ContacsAdd picker = choose(R.id.addcl);
		check(picker.getWindow().getDecorView(), "Ana");
		Ui.answer(main, picker, R.id.cancel);
		// Cancel must start no SelectorBlokeo, and nothing is stored.
		assertNull(org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult());
		assertEquals(2, MainActivity.na.getGroupCount());
	}

	@Test
	public void addsFromTheCallLog() {
		ContacsAdd picker = choose(R.id.addl);
		View screen = picker.getWindow().getDecorView();
		assertTrue(picker.findViewById(R.id.all).isSelected());
		// The duration column shows minutes:seconds, 62:05 for Ana's call in the test data.
		assertEquals("62:05", ((TextView) ((View) Ui.text(screen, "Ana").getParent().getParent()).findViewById(R.id.dural)).getText().toString());
		check(screen, "Ana");
		picker.findViewById(R.id.miss).performClick();
		Ui.settle();
		assertTrue(picker.findViewById(R.id.miss).isSelected());
		assertFalse(picker.findViewById(R.id.all).isSelected());
		assertNull(Ui.text(screen, "Ana"));
		View unknown = (View) Ui.text(screen, "Desconocido").getParent().getParent();
		// A call with no number has no check box, so it cannot be chosen.
		assertEquals(View.GONE, unknown.findViewById(R.id.cbf).getVisibility());
		picker.findViewById(R.id.outgoing).performClick();
		Ui.settle();
		check(screen, "555003");
		Ui.answer(main, picker, R.id.accept);
		block(3);
		assertEquals("Ana|555001|", Ui.row(2));
		// A number without a contact is stored with an empty name.
		assertEquals("|555003|", Ui.row(3));
	}

	@Test
	public void addsAGroup() {
		NewContact nc = choose(R.id.addg);
		// A group takes only a name, so the number field is hidden.
		assertEquals(View.GONE, nc.findViewById(R.id.ett).getVisibility());
		((EditText) nc.findViewById(R.id.etn)).setText("Trabajo");
		Ui.answer(main, nc, R.id.bta);
		block(1);
		// A group row shows its member count in place of a number.
		assertEquals("Trabajo|Miembros: 0|", Ui.row(2));
	}

	@Test
	public void deletesCallsThroughTheProvider() {
		// Deletes the call with id 1, leaving two of three, then deletes all of them.
		Calllog.deleteCallog("1", main);
		assertEquals(2, Calllog.getAllCallLogs("", main).getCount());
		Calllog.deleteallCallog(main);
		assertEquals(0, Calllog.getAllCallLogs("", main).getCount());
	}
}
