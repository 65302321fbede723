/*
 * Launches either the lock screen or the chats screen. For the chats it builds the toolbar menu in
 * code, fills a one-page ViewPager with Tab2, and builds the tab row from that adapter, so
 * setViewPager must come after setAdapter. New contact hands off to ProfileEditActivity and
 * finishes, while App lock opens ApplistActivity.
 */
package topapp.lock.foo.whatsapp.support;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import top.app.whatspp.lock.LockRoundActivity;
import topapps.applock.ApplistActivity;

/**
 * Launcher: the chats list (Tab2) under a toolbar and its tabs. Started by MyAppLockService with
 * lockPattern=true, it hands over to the lock screen instead.
 */
public class MainActivity extends FragmentActivity {

	static final int MENU_NEW_CONTACT = 1, MENU_APP_LOCK = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishing and returning before setContentView leaves the chats screen, and
		// Util.contexmain, untouched when only the lock is wanted.
		if (getIntent().getBooleanExtra("lockPattern", false)) {
			startActivity(new Intent(this, LockRoundActivity.class));
			finish();
			return;
		}
		Util.contexmain = this;
		setContentView(R.layout.activity_main);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.getMenu().add(0, MENU_NEW_CONTACT, 0, "New contact");
		toolbar.getMenu().add(0, MENU_APP_LOCK, 0, "App lock");
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == MENU_NEW_CONTACT) {
					// ProfileEditActivity comes back through a new MainActivity
					startActivity(new Intent(MainActivity.this, ProfileEditActivity.class));
					finish();
				} else {
					// Any id other than MENU_NEW_CONTACT lands here, as only two items exist.
					startActivity(new Intent(MainActivity.this, ApplistActivity.class));
				}
				return true;
			}
		});

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				// There is one page, so every position gets a Tab2.
				return new Tab2();
			}

			@Override
			public int getCount() {
				return 1;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return "CHATS";
			}
		});
		((SlidingTabLayout) findViewById(R.id.tabs)).setViewPager(pager);
	}

}
