/*
 * Loads a content picture as a bitmap that stands the right way up and is no taller than a limit.
 * It reads the EXIF orientation first, then decodes the picture and applies one rotate-and-scale
 * matrix.
 */
package topapp.lock.foo.whatsapp.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class Bitsadjuster {

	/**
	 * Decodes the picture at photoUri, turned upright by its EXIF orientation and scaled so that
	 * its height is at most maxHeight.
	 */
	public static Bitmap getCorrectlyOrientedImage(Context context, Uri photoUri,
			int maxHeight) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(photoUri);
		int orientation = new ExifInterface(in).getAttributeInt(
				ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		// The EXIF read has used up this stream, so the picture is decoded from a fresh one on the
		// same URI; a picture with no EXIF data counts as normal.
		in.close();
		in = context.getContentResolver().openInputStream(photoUri);
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		in.close();
		if (bitmap == null) {
			throw new IOException("Not a picture: " + photoUri);
		}

		Matrix matrix = new Matrix();
		// A quarter turn swaps the sides, so after a turn of 90 or 270 degrees the upright height
		// is the stored width; other orientation values get no turn.
		int uprightHeight = bitmap.getHeight();
		if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
			matrix.postRotate(90);
			uprightHeight = bitmap.getWidth();
		} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
			matrix.postRotate(180);
		} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
			matrix.postRotate(270);
			uprightHeight = bitmap.getWidth();
		}
		if (uprightHeight > maxHeight) {
			// Worked: a 200x100 picture turned 90 degrees with limit 50 stands 200 high, so a
			// scale of 0.25 gives 25x50.
			float scale = (float) maxHeight / uprightHeight;
			matrix.postScale(scale, scale);
		}
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

}
