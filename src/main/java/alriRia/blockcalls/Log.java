/*
 * Shows the call log in a list driven by LogA over the cursor from BDClient.getLog. A checkbox
 * stores the "noti" preference, and a button brings MainActivity forward and closes this screen.
 * onDestroy releases the adapter's cursor and then the database helper.
 */
package alriRia.blockcalls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Log extends Activity implements CompoundButton.OnCheckedChangeListener{
	SharedPreferences prefs;
	BDClient db;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log);
		// The same preferences file holds "noti" and "publi".
		prefs=getSharedPreferences("MisPreferenciass", Context.MODE_PRIVATE);
		cargaPubli(prefs);
		ListView llog=((ListView)findViewById(R.id.listlog));
		db=new BDClient(this);
		// The new adapter is also stored in the static la so other code can reach the current
		// list.
		la=new LogA(this,db.getLog());
		llog.setAdapter(la);
		llog.setOnItemClickListener(la);
		llog.setOnItemLongClickListener(la);
		 TextView titulo2 = (TextView)findViewById(R.id.titulo2);
		 Typeface type2 = Typeface.createFromAsset(getAssets(),"fonts/fo.ttf");  
		 titulo2.setTypeface(type2,Typeface.NORMAL);
		 // Notifications count as enabled until the user unchecks the box.
		 boolean noti=prefs.getBoolean("noti",true);
		 CheckBox cb=(CheckBox)findViewById(R.id.noti);
		 cb.setChecked(noti);
		 cb.setOnCheckedChangeListener(this);
		 findViewById(R.id.blo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i=new Intent(getApplicationContext(), MainActivity.class);
				// REORDER_TO_FRONT brings an existing MainActivity instance forward instead of
				// stacking a new one; finish() then removes this screen.
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
				finish();
			}
		});	
	}
	 /**
	  * Static, so it holds the adapter from the most recent onCreate and stays null before the
	  * first one.
	  */
	 public static LogA la;

		@Override
		protected void onDestroy() {
			((LogA) ((ListView) findViewById(R.id.listlog)).getAdapter()).changeCursor(null);
			db.close();
			super.onDestroy();
		}
	  
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			SharedPreferences.Editor editor=prefs.edit();
			editor.putBoolean("noti",isChecked);
			editor.commit();
			
		}
		/**
		 * While "publi" is 0, the current epoch seconds are compared with a fixed threshold, and
		 * "publi" flips to 1 once past it, with no ad loaded on that call. Any later call with a
		 * nonzero "publi" loads the banner.
		 */
		public void cargaPubli(SharedPreferences prefs){
			int publi=prefs.getInt("publi", 0);
			if(publi==0){
				if((1362873600<(System.currentTimeMillis()/1000))){
					SharedPreferences.Editor editor=prefs.edit();
					editor.putInt("publi", 1);
					editor.commit();
				}
			}else{
				
					try {	
						AdView adView = (AdView)this.findViewById(R.id.Publicidad);
						AdRequest request = new AdRequest();
						// The emulator is registered as a test device for ad requests.
						request.addTestDevice(AdRequest.TEST_EMULATOR);
						 adView.loadAd(request);
					} catch (Exception e) {
						android.util.Log.i("sasd", e.getMessage());
					}
					
		           
						
			}
		}

	
}
