/*
 * Shows the policy string in a padded TextView inside a ScrollView, both built in code with no
 * layout file.
 */
package topapps.applock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import topapp.lock.foo.whatsapp.support.R;

/**
 * Shows the privacy policy.
 */
public class PrivacyPloicy extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView policy = new TextView(this);
		policy.setText(R.string.privacy_policy);
		// The padding is given in pixels, not dp.
		policy.setPadding(32, 32, 32, 32);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(policy);
		setContentView(scroll);
	}

}
