/*
 * Activity that hosts a picker for contacts or call log entries and returns only an OK or cancel
 * result. onCreate shows a splash dialog, or on recreation shows it again only if it was still up.
 * It also clears the shared MainActivity.select set and loads the font that both adapters read
 * from the static type field. It then adds ExpandibleList when the tipo extra is 0 and Calllog
 * otherwise. The fragments' checkboxes fill MainActivity.select, and the accept and cancel buttons
 * only set a result code and finish. The splash dismisses itself after three seconds.
 */
package alriRia.agendao;

import alriRia.blockcalls.BDClient;
import alriRia.blockcalls.MainActivity;
import alriRia.blockcalls.R;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

public class ContacsAdd extends FragmentActivity {
	ExpandibleList fa;
	ExpandableListView lvPhone;
	ExpandableAF eaf = null;
	BDClient db;
	bPrincipalAF bpf = null;
	LinearLayout layoutFragment;
	int tipo = 0;
	/**
	 * Loaded in onCreate before any fragment is added; CalllogA and ExpandableA read it when they
	 * create rows.
	 */
	public static Typeface type;
	/**
	 * Reset here and set to false whenever a row is unchecked in either adapter.
	 */
	static Boolean todos;
	protected Dialog mSplashDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Non-null only when the activity is recreated after a configuration change.
		MyStateSaver data = (MyStateSaver) getLastCustomNonConfigurationInstance();
		if (data != null) {
			// Restore value of members from saved state
			if (data.showSplashScreen) {
				// Show the splash screen
				showSplashScreen();
			}
		} else
			showSplashScreen();
		setContentView(R.layout.favactivitychosser);

		Bundle b = getIntent().getExtras();
		type = Typeface.createFromAsset(getAssets(), "fonts/style.ttf");
		
		todos = false;
		db = new BDClient(this);
		// Each picker session starts with an empty selection.
		MainActivity.select.clear();
		Button titulo;
		titulo = (Button) findViewById(R.id.titulofav);
		titulo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=ExampleDeveloper")));

			}
		});
		// tipo
		Intent intent = getIntent();
		Bundle extra = intent.getExtras();
		// Without extras the activity finishes, but onCreate still runs to the end with tipo left
		// at 0.
		if (extra != null) {
			tipo = extra.getInt("tipo");
		} else
			finish();

		FragmentManager fragmentManager;
		FragmentTransaction fragmentTransaction;

		// Initialize the fragment manger object
		fragmentManager = getSupportFragmentManager();

		// Get the instance of the fragment transaction object.
		// The object is used to add the fragment to a layout.
		fragmentTransaction = fragmentManager.beginTransaction();
		String frag;
		if (tipo == 0)
			frag = ExpandibleList.class.getName();
		else
			frag = Calllog.class.getName();

		// The intent's extras become the fragment's arguments.
		fragmentTransaction.add(R.id.layoutfrag,
				Fragment.instantiate(this, frag, b));
		fragmentTransaction.commit();
		Button acept, cancel;
		acept = (Button) findViewById(R.id.accept);
		cancel = (Button) findViewById(R.id.cancel);
		cancel.setTypeface(type, Typeface.BOLD);
		acept.setTypeface(type, Typeface.BOLD);
		titulo.setTypeface(type, Typeface.BOLD);

		lvPhone = (ExpandableListView) findViewById(R.id.listPhone);

		acept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the result code is returned; the selected rows stay in MainActivity.select.
				ContacsAdd.this.setResult(RESULT_OK);
				finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ContacsAdd.this.setResult(RESULT_CANCELED);
				finish();
			}
		});

	}

	private class MyStateSaver {
		public boolean showSplashScreen = false;

	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		MyStateSaver data = new MyStateSaver();
		// Records whether the splash was still up, so the recreated activity can show it again.
		data.showSplashScreen = mSplashDialog != null;
		return data;
	}

	protected void removeSplashScreen() {
		if (mSplashDialog != null) {
			mSplashDialog.dismiss();
			mSplashDialog = null;
		}
	}

	/**
	 * The dialog can't be cancelled, so it stays until the posted runnable dismisses it after 3000
	 * ms; removeSplashScreen does nothing if it is already gone.
	 */
	protected void showSplashScreen() {
		mSplashDialog = new Dialog(this, R.style.SplashScreen);

		mSplashDialog.setContentView(R.layout.splash2);
		mSplashDialog.setCancelable(false);
		mSplashDialog.show();
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				removeSplashScreen();

			}
		}, 3000);
	}
}
