/*
 * On boot completion, starts MyAppLockService only when the default shared preferences have
 * passwordIsSet true. It also fills Util.locked_list1 from AppDBHelper.getApsHasStateTrue and sets
 * MyAppLockService.flag.
 */
package top.app.whatspp.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import topapp.lock.foo.whatsapp.support.Util;

import topapps.applock.AppDBHelper;
import topapps.applock.MyAppLockService;
import topapps.applock.ScreenReceiver;

public class BootReciever extends BroadcastReceiver {
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	boolean passwordIsSet, cke, tbHomeLock_check;
	static int i = 0;
	ScreenReceiver screen;

	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		edit = prefs.edit();
		Toast.makeText(context, "drweresrfwefwer", 2000).show();
		passwordIsSet = prefs.getBoolean("passwordIsSet", false);
		tbHomeLock_check = prefs.getBoolean("tbHomeLock_check", false);
		try {
			// The action is compared without regard to case. Any other broadcast only reads the
			// preferences. A null action throws inside the try and is swallowed by the empty
			// catch.
			if (intent.getAction().equalsIgnoreCase(
					"android.intent.action.BOOT_COMPLETED")) {
				if (passwordIsSet) {
					Intent serviceIntent = new Intent(context,
							MyAppLockService.class);
					context.startService(serviceIntent);

					AppDBHelper db = new AppDBHelper(context);
					Util.locked_list1 = db.getApsHasStateTrue();
					MyAppLockService.flag = true;
				}
			}
		} catch (Exception e) {
		}
	}

}
