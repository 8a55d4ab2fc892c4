package alriRia.blockcalls;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

/** Opens screens and hands their results on, as the program joins them. */
public class Ui {
	static Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	/** Opens a screen with extras given as name, value pairs. */
	public static <T extends Activity> T open(Class<T> screen, Object... extras) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof Long) in.putExtra((String) extras[i], (Long) extras[i + 1]);
			else if (extras[i + 1] instanceof Integer) in.putExtra((String) extras[i], (Integer) extras[i + 1]);
			else in.putExtra((String) extras[i], (String) extras[i + 1]);
		}
		return start(in);
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent in) {
		try {
			Class<T> screen = (Class<T>) Class.forName(in.getComponent().getClassName());
			ActivityController<T> c = Robolectric.buildActivity(screen, in).setup();
			controllers.put(c.get(), c);
			settle();
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the screen that `from` started for a result. */
	public static <T extends Activity> T next(Activity from) {
		ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
		return start(r.intent);
	}

	/**
	 * Clicks a view of `screen` and hands the screen's result back to `from`, which pauses while
	 * the screen shows and resumes after the result, as on a phone.
	 */
	public static void answer(Activity from, Activity screen, int id) {
		controllers.get(from).pause();
		screen.findViewById(id).performClick();
		shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
		controllers.get(from).resume();
		settle();
	}

	/** Lets background work and the main looper run. */
	public static void settle() {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first visible TextView under root with this text. */
	public static TextView text(View root, String text) {
		if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = text(((ViewGroup) root).getChildAt(i), text);
				if (t != null) return t;
			}
		return null;
	}

	/** The text of the main list's row i, its view ids joined. */
	public static String row(int i) {
		View v = MainActivity.na.getGroupView(i, false, null, null);
		return ((TextView) v.findViewById(R.id.nom)).getText() + "|" + ((TextView) v.findViewById(R.id.tel)).getText()
				+ "|" + ((TextView) v.findViewById(R.id.horario)).getText();
	}
}
