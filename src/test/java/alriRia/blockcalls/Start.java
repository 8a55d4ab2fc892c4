/*
 * Starts the app the way the home screen does. It asks the package manager for the launch intent,
 * loads the class that intent names and builds it with the intent. Then it prints the title and
 * the nom and tel text of each row. Nothing is asserted: the printed output is there to be read.
 */
package alriRia.blockcalls;

import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric as the home screen would, and prints what the main list shows.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<?> home = Class.forName(launch.getComponent().getClassName());
		// asSubclass throws ClassCastException if the launch activity is not a MainActivity, which
		// ends the run with that error.
		MainActivity main = (MainActivity) Robolectric.buildActivity(home.asSubclass(MainActivity.class), launch)
				.setup().get();
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.lvPhones);
		System.out.println(main.getTitle());
		// getChildCount covers only rows laid out as views, not every entry the list's adapter may
		// hold.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView nom = (TextView) list.getChildAt(i).findViewById(R.id.nom);
			TextView tel = (TextView) list.getChildAt(i).findViewById(R.id.tel);
			System.out.println(" - " + nom.getText() + "  " + tel.getText());
		}
	}
}
