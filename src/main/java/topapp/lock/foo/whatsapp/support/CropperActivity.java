/*
 * Shows the picture that Util.act_type selects and, on the crop button, cuts from it the largest
 * centred rectangle of the wanted shape. The cut goes back into the field it came from. Any
 * act_type other than 1 or 11 is treated as the wallpaper.
 */
package topapp.lock.foo.whatsapp.support;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

/**
 * Crops the picked picture held in Util: act_type 1 Util.image and 11 Util.imgTmpUpdate to the
 * centred square, 2 Util.bit_bg to the centred part in the screen's proportions. The crop goes
 * back into the same field.
 */
public class CropperActivity extends Activity {
	Bitmap picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropper);
		picture = Util.act_type == 1 ? Util.image
				: Util.act_type == 11 ? Util.imgTmpUpdate : Util.bit_bg;
		((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(picture);

		findViewById(R.id.btn_crop).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				// width to height of the crop
				float ratio = Util.act_type == 2 ? (float) metrics.widthPixels
						/ metrics.heightPixels : 1f;
				// Width is capped by the height times the ratio, then height by the width over the
				// ratio. For a square, 200x100 gives 100x100 at x 50, and 60x90 gives 60x60 at y
				// 15. On a 1080x1920 screen, 200x1000 gives 200x356 at y 322.
				int width = Math.min(picture.getWidth(), Math.round(picture.getHeight() * ratio));
				int height = Math.min(picture.getHeight(), Math.round(width / ratio));
				Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2,
						(picture.getHeight() - height) / 2, width, height);
				if (Util.act_type == 1) {
					Util.image = cropped;
				} else if (Util.act_type == 11) {
					Util.imgTmpUpdate = cropped;
				} else {
					Util.bit_bg = cropped;
				}
				handBack();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back hands back without cropping, so the field keeps the whole picture.
		handBack();
	}

	/**
	 * ProfileEditActivity finished when it opened this screen, so it is started again.
	 */
	void handBack() {
		if (Util.act_type == 1) {
			startActivity(new Intent(this, ProfileEditActivity.class));
		}
		finish();
	}

}
