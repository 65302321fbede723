package topapp.lock.foo.whatsapp.support;

import android.app.Activity;

/**
 * STAND-IN for the ad service (banner and interstitial ads). It shows no ad: every call does
 * nothing. The screens build it with the ad unit id R.string.main_int_id.
 */
public class AdmodoHandler {

	public AdmodoHandler(String adUnitId, Activity activity, Activity host) {
		// no ad service is reached
	}

	public void requestIntrestial_handler(Activity activity) {
		// no ad is requested
	}

	public void show_banner() {
		// no banner is shown
	}

	public void showInterstitial() {
		// no interstitial is shown
	}

}
