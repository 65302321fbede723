/*
 * Asks for a password in one of three modes, chosen from the stored "password" preference and the
 * intent's extras, and acts on each press of the OK button. An empty stored password means none is
 * set, so the first entry becomes the password. In change mode a right current password sets
 * currentConfirmed, and the next entry is then stored. In lock mode a right password lets the
 * locked app through.
 */
package top.app.whatspp.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import topapp.lock.foo.whatsapp.support.R;
import topapps.applock.ApplistActivity;
import topapps.applock.MyAppLockService;

/**
 * The password screen. With no password stored it sets one; with isfromchange_pass it asks the
 * current password, then the new one; else it is the lock, and the right password lets the user
 * into the locked app MyAppLockService.pack.
 */
public class LockRoundActivity extends Activity {
	SharedPreferences prefs;
	String password;
	/**
	 * Set only in change mode, once the current password matched; from then on any non-empty entry
	 * is stored as the new one.
	 */
	boolean currentConfirmed;
	TextView tv_title;
	EditText edt_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_round);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		password = prefs.getString("password", "");
		tv_title = (TextView) findViewById(R.id.tv_lock_title);
		edt_password = (EditText) findViewById(R.id.edt_password);
		// The title is picked once here; only the change flow rewrites it later, to "New
		// password".
		tv_title.setText(password.equals("") ? "Set a password"
				: getIntent().getBooleanExtra("isfromchange_pass", false) ? "Current password"
						: "Enter password");

		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String typed = edt_password.getText().toString();
				// Cleared before the checks, so the box is empty after every press, whether the
				// entry was right or wrong.
				edt_password.setText("");
				// Checked first, so an empty entry is never stored and an empty stored password
				// keeps meaning that none is set.
				if (typed.length() == 0) {
					Toast.makeText(getApplicationContext(), "Please Enter Password", 2000).show();
				} else if (password.equals("") || currentConfirmed) {
					// ShowDialog makes ApplistActivity ask for usage access next
					SharedPreferences.Editor edit = prefs.edit().putString("password", typed);
					// Compares the password read in onCreate, so only the very first set raises
					// ShowDialog, not a later change.
					if (password.equals("")) {
						edit.putBoolean("ShowDialog", true);
					}
					edit.commit();
					if (getIntent().getBooleanExtra("doOpenAct", false)) {
						startActivity(new Intent(getApplicationContext(), ApplistActivity.class));
					}
					finish();
				} else if (!typed.equals(password)) {
					Toast.makeText(getApplicationContext(), "Wrong Password", 2000).show();
				} else if (getIntent().getBooleanExtra("isfromchange_pass", false)) {
					currentConfirmed = true;
					tv_title.setText("New password");
				} else {
					// Takes the package the service keeps in pack off its locked_list, then closes
					// the lock screen.
					MyAppLockService.locked_list.remove(MyAppLockService.pack);
					finish();
				}
			}
		});
	}

}
