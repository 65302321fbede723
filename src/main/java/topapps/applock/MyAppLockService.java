/*
 * Runs a background thread that checks the foreground app every 100 ms and opens MainActivity with
 * a "lockPattern" extra whenever that app's package name contains an entry of locked_list. When
 * the foreground app is a launcher, the list is reloaded, and the flag field decides when that
 * reload happens. onCreate starts the thread and registers a ScreenReceiver for screen-off
 * broadcasts. onDestroy stops the loop and unregisters that receiver.
 */
package topapps.applock;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import topapp.lock.foo.whatsapp.support.MainActivity;
import topapp.lock.foo.whatsapp.support.Util;

public class MyAppLockService extends Service {

	public static String pack;
	public static boolean RESET_PASSWORD_BY_PATTERN = false;
	/**
	 * Volatile so the polling thread sees the false written by onDestroy and leaves its loop after
	 * the current sleep.
	 */
	public volatile boolean run = true;
	public static Thread th;
	public static ArrayList<String> locked_list;
	Intent it;
	/**
	 * Set to true after locked_list has been walked, so the next launcher sighting reloads the
	 * list once and then clears it again.
	 */
	public static boolean flag = false;
	public static boolean isRunning = false;
	public static boolean isLauncher = false;
	String packName;
	ActivityManager manager;

	ClipboardManager clip;
	Notification notification;
	ScreenReceiver screen;
	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {

		manager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Polls the foreground app and shows the lock screen for locked packages
		th = new Thread(new Runnable() {

			@Override
			public void run() {
				while (run) {
					
					String current;

					try {
						current = Utilitu.getTopAppName(getApplicationContext());
					} catch (Exception e2) {

						e2.printStackTrace();
						// Fallback when the helper throws: the first entry of getRunningTasks(1)
						// is taken as the foreground task.
						List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(1);
						current = list.get(0).topActivity.getPackageName();
					}
					// A launcher is recognised only when the package contains both "com." and
					// "launcher". If locked_list is still null it takes Util.locked_list1,
					// otherwise it is refreshed from the database. Any failure leaves the old list
					// in place.
					if (flag == true) {
						if (current.contains("com.")
								&& current.contains("launcher")) {

							AppDBHelper db = new AppDBHelper(getApplicationContext());
							try {
								if (MyAppLockService.locked_list == null) {
									MyAppLockService.locked_list = Util.locked_list1;
								} else {
									MyAppLockService.locked_list = db.getApsHasStateTrue();
								}
							} catch (Exception e) {
							}
							flag = false;
						}
					}
					// Launcher packages are never checked against locked_list. The exception catch
					// also absorbs a null list.
					if (current.contains("com.")
							&& current.contains("launcher"))
							;
					else

						try {
							for (String st : MyAppLockService.locked_list) {
								// Matching is by substring, so each entry contained in the current
								// name opens the lock screen and is stored in pack.
								if (current.contains(st)) {
									pack = st;
									it = new Intent(getApplicationContext(),
											MainActivity.class);
									it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									it.putExtra("lockPattern", true);
									getApplicationContext().startActivity(it);
								}
								// Runs once for each list entry, whether it matched or not.
								flag = true;
							}

						} catch (Exception e) {

						}
					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		});
		th.start(); 
		// SCREEN_OFF reaches only receivers registered at run time
		screen = new ScreenReceiver();
		registerReceiver(screen, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startid) {

		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (th != null) {
			run = false;
			th = null;
		}
		stopBackground();
		// Undoes the registration done in onCreate, since a receiver must not outlive the context
		// that registered it.
		unregisterReceiver(screen);

		super.onDestroy();
	}
	void stopBackground() {
		isRunning = false;
      
        // true also removes the notification shown while the service ran in the foreground.
        stopForeground(true);
    }
}
