/*
 * Picks a decoding sample size from the picture bounds held in a BitmapFactory.Options.
 */
package topapp.lock.foo.whatsapp.support;

import android.graphics.BitmapFactory;

public class BitmapHelper {

	/**
	 * The largest power of two that keeps the decoded width and height at or above the request.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Doubles while both halved sides still meet the request: 1000x800 asked for 200x200 goes
		// 1, 2, 4 and stops there, as 125 is under 200.
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

}
