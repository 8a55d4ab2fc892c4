package alriRia.blockcalls;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

/**
 * Hears the phone ring and applies BDClient.block: 1 hangs up, 2 silences the ringer, -1 lets it
 * ring. A hung-up or silenced call is logged and, while the Log screen's "noti" is on, notified.
 */
public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE)))
			return;
		// A hidden caller comes with no number.
		String num = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		BDClient db = new BDClient(context);
		int ret = db.block(num);
		if (ret == -1)
			return;
		TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
		if (ret == 1)
			tm.endCall();
		else
			tm.silenceRinger();
		db.putlog(num, ret);
		db.close();
		if (context.getSharedPreferences("MisPreferenciass", Context.MODE_PRIVATE).getBoolean("noti", true)) {
			PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context, Log.class),
					PendingIntent.FLAG_IMMUTABLE);
			Notification n = new Notification.Builder(context)
					.setSmallIcon(ret == 1 ? R.drawable.lall : R.drawable.music_lok)
					.setContentTitle(context.getString(ret == 1 ? R.string.callblock : R.string.callsilent))
					.setContentText(num == null ? context.getString(R.string.oculto) : num)
					.setContentIntent(pi).setAutoCancel(true).build();
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, n);
		}
	}
}
