/*
 * Robolectric tests that drive the lock through its screens: settings() goes from MainActivity's
 * toolbar to ApplistActivity, lockScreen builds the LockRoundActivity an activity just started,
 * and enter types a password and presses OK. front adds foreground events to the shadow
 * UsageStatsManager, which the service and Utilitu.getTopAppName read. The password and the
 * passwordIsSet flag live in default SharedPreferences, while locked packages travel through
 * static lists on MyAppLockService and Util, so tests that read those lists assign them first or
 * let the code under test fill them.
 */
package topapps.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import top.app.whatspp.lock.BootReciever;
import top.app.whatspp.lock.LockRoundActivity;
import topapp.lock.foo.whatsapp.support.MainActivity;
import topapp.lock.foo.whatsapp.support.R;
import topapp.lock.foo.whatsapp.support.Util;

/** Jobs 9 to 12: lock settings, the lock screen, the lock service, boot and screen off. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/**
	 * setupActivity runs MainActivity to resume so the toolbar menu exists; the intent it then
	 * starts is built into ApplistActivity, the same path a user takes.
	 */
	ApplistActivity settings() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(2, 0); // App lock
		return Robolectric.buildActivity(ApplistActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so call this once per opener; a second
	 * call gets the next start or null.
	 */
	static LockRoundActivity lockScreen(Activity opener) {
		return Robolectric.buildActivity(LockRoundActivity.class, shadowOf(opener).getNextStartedActivity()).setup().get();
	}

	/**
	 * setText replaces the field, so repeated calls never append to an earlier entry.
	 */
	static void enter(LockRoundActivity lock, String password) {
		((EditText) lock.findViewById(R.id.edt_password)).setText(password);
		lock.findViewById(R.id.btn_ok).performClick();
	}

	/**
	 * Each event is stamped one minute before now, so a later call never gets an earlier stamp;
	 * topAppIsTheNewestBroughtToFront relies on that order.
	 */
	void front(String packageName) {
		shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(packageName,
				System.currentTimeMillis() - 60000, UsageEvents.Event.MOVE_TO_FOREGROUND);
	}

	/**
	 * Polls up to 50 times, 100 ms apart (about five seconds), so a start made off the test thread
	 * after the service is created is still seen; gives null if nothing starts.
	 */
	static Intent started(Application app) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent != null) return intent;
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void setsAPasswordThenAsksForUsageAccess() {
		// MODE_DEFAULT leaves usage access ungranted, which is why the reopened ApplistActivity
		// must show the dialog checked at the end.
		shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
				AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
		ApplistActivity settings = settings();
		settings.findViewById(R.id.passlin).performClick();
		assertTrue(settings.isFinishing());
		LockRoundActivity lock = lockScreen(settings);
		// An empty entry is refused with a toast and nothing is stored.
		enter(lock, "");
		assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
		enter(lock, "1234");
		assertEquals("1234", prefs.getString("password", ""));
		assertTrue(lock.isFinishing());
		// The lock screen starts ApplistActivity again; setting it up is what shows the usage
		// access dialog.
		Robolectric.buildActivity(ApplistActivity.class, shadowOf(lock).getNextStartedActivity()).setup();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
	}

	@Test
	public void changesThePasswordOnlyAfterTheCurrentOne() {
		prefs.edit().putString("password", "1234").commit();
		ApplistActivity settings = settings();
		settings.findViewById(R.id.changepasslin).performClick();
		LockRoundActivity lock = lockScreen(settings);
		enter(lock, "9999");
		assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
		enter(lock, "5678");
		assertEquals("1234", prefs.getString("password", ""));
		enter(lock, "1234");
		enter(lock, "5678");
		assertEquals("5678", prefs.getString("password", ""));
		assertTrue(lock.isFinishing());
	}

	@Test
	public void toggleStartsAndStopsTheService() {
		prefs.edit().putString("password", "1234").commit();
		ApplistActivity settings = settings();
		settings.findViewById(R.id.toggleButton1).performClick();
		assertTrue(prefs.getBoolean("passwordIsSet", false));
		assertEquals(MyAppLockService.class.getName(), shadowOf(settings).getNextStartedService().getComponent().getClassName());
		settings.findViewById(R.id.toggleButton1).performClick();
		assertFalse(prefs.getBoolean("passwordIsSet", false));
		assertEquals(MyAppLockService.class.getName(), shadowOf(settings).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void scanLocksAnInstalledWhatsapp() {
		// The package must resolve for MAIN/LAUNCHER as well as be installed, so the scan sees it
		// as a launchable app.
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.whatsapp";
		launcher.activityInfo.name = "com.whatsapp.Main";
		launcher.activityInfo.applicationInfo = new ApplicationInfo();
		launcher.activityInfo.applicationInfo.packageName = "com.whatsapp";
		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		whatsapp.applicationInfo = launcher.activityInfo.applicationInfo;
		shadowOf(app.getPackageManager()).installPackage(whatsapp);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
		// Runs AsyncTask work on the calling thread, so the scan finishes inside settings() before
		// the assertions read the database and the static list.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		settings();
		assertEquals(Arrays.asList("com.whatsapp"), new AppDBHelper(app).getApsHasStateTrue());
		assertEquals(Arrays.asList("com.whatsapp"), MyAppLockService.locked_list);
	}

	@Test
	public void lockedAppInFrontAsksThePassword() throws Exception {
		prefs.edit().putString("password", "1234").commit();
		MyAppLockService.locked_list = new ArrayList<String>(Arrays.asList("com.whatsapp"));
		front("com.whatsapp");
		// create() alone starts the service's watch; destroy in finally stops it, so it cannot
		// start activities during later tests.
		ServiceController<MyAppLockService> service = Robolectric.buildService(MyAppLockService.class).create();
		try {
			Intent lockPattern = started(app);
			// The lockPattern extra makes MainActivity finish at once and open the lock screen
			// instead of its own content.
			assertTrue(lockPattern.getBooleanExtra("lockPattern", false));
			MainActivity main = Robolectric.buildActivity(MainActivity.class, lockPattern).setup().get();
			assertTrue(main.isFinishing());
			LockRoundActivity lock = lockScreen(main);
			enter(lock, "0000");
			assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
			assertFalse(lock.isFinishing());
			enter(lock, "1234");
			assertTrue(lock.isFinishing());
			// The right password removes the package from locked_list, so the service stops asking
			// for it.
			assertFalse(MyAppLockService.locked_list.contains("com.whatsapp"));
		} finally {
			service.destroy();
		}
	}

	@Test
	public void topAppIsTheNewestBroughtToFront() {
		// With no foreground event getTopAppName throws IllegalStateException; the AssertionError
		// is an Error, so the catch below never swallows it.
		try {
			Utilitu.getTopAppName(app);
			throw new AssertionError("no app came to the front");
		} catch (IllegalStateException expected) {
		}
		front("com.android.launcher3");
		front("com.whatsapp");
		assertEquals("com.whatsapp", Utilitu.getTopAppName(app));
	}

	@Test
	public void bootStartsTheServiceOnlyWithPasswordIsSet() {
		new AppDBHelper(app).insertApp("com.whatsapp", 1);
		new BootReciever().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowOf(app).getNextStartedService());
		prefs.edit().putBoolean("passwordIsSet", true).commit();
		new BootReciever().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(MyAppLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(Arrays.asList("com.whatsapp"), Util.locked_list1);
		assertTrue(MyAppLockService.flag);
	}

	@Test
	public void screenOffGoesHome() {
		// Gives the usage stats a foreground app before the service starts, since getTopAppName
		// throws without one.
		front("com.android.launcher3");
		ServiceController<MyAppLockService> service = Robolectric.buildService(MyAppLockService.class).create();
		try {
			app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
			// Idling the main looper delivers the SCREEN_OFF broadcast to the service's receiver
			// before the started activity is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		} finally {
			service.destroy();
		}
	}
}
