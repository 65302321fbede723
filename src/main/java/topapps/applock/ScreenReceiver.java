/*
 * Receives screen-off broadcasts and sends the user to the home screen each time, so the app that
 * was on screen is no longer in front. Three preference values are read on every broadcast, but
 * only tbHomeLock_check has an effect, and that effect is just a log line.
 */
package topapps.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class ScreenReceiver extends BroadcastReceiver {
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    boolean homeLock, lockScreen, whatsapp;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Preferences are read again on each broadcast, so changes take effect without
        // re-registering the receiver.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        edit = prefs.edit();
        homeLock = prefs.getBoolean("tbHomeLock_check", false);
        lockScreen = prefs.getBoolean("lockScreen", false);
        whatsapp = prefs.getBoolean("whatsapp", false);
        if (homeLock && intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            Log.d("main", "Screen off.");
        }
        // Return to the home screen when the screen turns off
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            Intent i2 = new Intent("android.intent.action.MAIN");
            i2.addCategory("android.intent.category.HOME");
            // A receiver's context is not an activity, so the new-task flag is needed to start the
            // home activity from it.
            i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i2);
        }
    }

}
