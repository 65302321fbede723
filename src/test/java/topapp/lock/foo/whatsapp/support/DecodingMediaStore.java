/*
 * Robolectric shadow for MediaStore.Images.Media whose getBitmap opens the Uri through the given
 * ContentResolver and decodes its bytes with BitmapFactory, so tests get the real picture back.
 */
package topapp.lock.foo.whatsapp.support;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test host: MediaStore decodes the picture at the Uri, as a device does, not a blank stub. */
@Implements(MediaStore.Images.Media.class)
public class DecodingMediaStore {

	@Implementation
	protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
		InputStream in = resolver.openInputStream(uri);
		// decodeStream gives null for bytes that are not an image, and that null is returned
		// unchanged.
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		in.close();
		return bitmap;
	}
}
