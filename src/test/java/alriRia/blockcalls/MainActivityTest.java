/*
 * Builds MainActivity through Robolectric's full setup and checks that the phone list opens with
 * exactly two rows, whose nom views show the two built-in rule names in this order.
 */
package alriRia.blockcalls;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithTheTwoBuiltInRules() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.lvPhones);
		// getChildCount counts only rows laid out as child views, so this relies on setup having
		// laid the list out.
		assertEquals(2, list.getChildCount());
		assertEquals("Todas las llamadas", ((TextView) list.getChildAt(0).findViewById(R.id.nom)).getText().toString());
		assertEquals("Números ocultos", ((TextView) list.getChildAt(1).findViewById(R.id.nom)).getText().toString());
	}
}
