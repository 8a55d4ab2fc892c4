/*
 * Wraps the framework time picker so a listener receives this subclass instead of the base view,
 * letting callers use it without a cast.
 */
package alriRia.blockcalls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework's time picker, whose listener is handed this class.
 */
public class TimePicker extends android.widget.TimePicker {

	public interface OnTimeChangedListener {
		void onTimeChanged(TimePicker view, int hourOfDay, int minute);
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTimeChangedListener(final OnTimeChangedListener listener) {
		super.setOnTimeChangedListener(new android.widget.TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(android.widget.TimePicker view, int hourOfDay, int minute) {
				// Forwards each change unchanged, giving the outer instance in place of the
				// framework's view argument.
				listener.onTimeChanged(TimePicker.this, hourOfDay, minute);
			}
		});
	}
}
