/*
 * Covers adding, editing and deleting contacts, the picture pick and crop flow, the chat wallpaper
 * and the two bitmap helpers. The helpers open the database directly, fake a gallery picture under
 * a content URI, and play the pick result back into an activity. They then press the crop button
 * on the CropperActivity that follows. Each screen is started from the intent the previous one
 * fired, so the tests follow the app's own hand-offs and the Util statics that those screens
 * share.
 */
package topapp.lock.foo.whatsapp.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 to 8: add, edit and delete a contact, crop a picked picture, the chat wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsTest {

	static DatabaseAdapter db() {
		return new DatabaseAdapter(RuntimeEnvironment.getApplication()).open();
	}

	/** name, urlpath, onlinetype, _status of a contact */
	static Cursor contact(int id) {
		Cursor c = db().getContact1(id);
		// Moved to the first row so callers can read columns at once: 1 is urlpath, 2 onlinetype,
		// 3 _status.
		c.moveToFirst();
		return c;
	}

	static File picture(String urlpath) {
		// The pictures folder on external storage; a contact's file name is IMG_ followed by its
		// urlpath.
		return new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.tutorialsbuzz.slidingtabdemo/WhatsApp/IMG_" + urlpath + ".jpg");
	}

	/** A picture of width x height that the gallery hands in. */
	static Uri gallery(int width, int height) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank PNG of the given size; the URI carries the size, so pictures of different sizes
		// get different URIs.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/" + width + "x" + height);
		// The supplier hands out a new stream on every open, because a reader such as
		// Bitsadjuster.getCorrectlyOrientedImage opens the same URI twice.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
		return uri;
	}

	static void pick(Activity activity, int view, Uri picked) {
		// The view's click must fire ACTION_PICK; its result is then played back as the picked
		// picture.
		activity.findViewById(view).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
	}

	static CropperActivity crop(Activity picker) {
		// Built from the intent the picker fired after the pick, so the crop runs on whichever
		// picture Util.act_type selected there.
		CropperActivity cropper = Robolectric.buildActivity(CropperActivity.class,
				shadowOf(picker).getNextStartedActivity()).setup().get();
		cropper.findViewById(R.id.btn_crop).performClick();
		// Pressing crop always finishes the cropper.
		assertTrue(cropper.isFinishing());
		return cropper;
	}

	static String save(boolean online, boolean typing) {
		// Adds one contact with the given name and toggles, then returns the onlinetype of the
		// last contacts row.
		ProfileEditActivity edit = Robolectric.setupActivity(ProfileEditActivity.class);
		((EditText) edit.findViewById(R.id.editText1)).setText("Zoe");
		if (online) edit.findViewById(R.id.toggleOnline).performClick();
		if (typing) edit.findViewById(R.id.toggleTyping).performClick();
		edit.findViewById(R.id.done).performClick();
		Cursor all = db().getAllContacts();
		all.moveToLast();
		return contact(all.getInt(0)).getString(2);
	}

	@Test
	public void addsAContactFromTheMenu() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(MainActivity.MENU_NEW_CONTACT, 0);
		// Firing the toolbar item by id must start ProfileEditActivity, and the screen is built
		// from that intent.
		ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		edit.findViewById(R.id.done).performClick();
		// Saving with no name only shows a message and leaves the screen open.
		assertEquals("Please Enter User Name", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		((EditText) edit.findViewById(R.id.editText1)).setText("Zoe");
		edit.findViewById(R.id.done).performClick();
		// Saving starts a new MainActivity, whose list holds the six seeded rows plus this one.
		ListView list = ChatsTest.list(Robolectric.buildActivity(MainActivity.class,
				shadowOf(edit).getNextStartedActivity()).setup().get());
		assertEquals(7, list.getCount());
		// Read through the adapter, as the seventh row need not be laid out as a child of the
		// list.
		assertEquals("Zoe", ChatsTest.text(list.getAdapter().getView(6, null, list), R.id.tv_fname));
	}

	@Test
	public void onlineBeatsTypingBeatsTheTime() {
		// Online wins over Typing..., and Typing... wins over the time. With neither toggle, the
		// stored value is a twelve-hour time such as 09:15 PM.
		assertEquals("Online", save(true, true));
		assertEquals("Typing...", save(false, true));
		assertTrue(save(false, false).matches("\\d\\d:\\d\\d [AP]M"));
	}

	@Test
	public void showTimeIsTwelveHour() {
		ProfileEditActivity edit = Robolectric.setupActivity(ProfileEditActivity.class);
		TextView time = (TextView) edit.findViewById(R.id.edt_status_time);
		// Hour 0 reads as 12 AM and hour 12 as 12 PM, while 13 becomes 01 PM, with both fields
		// kept to two digits.
		edit.showTime(0, 5);
		assertEquals("12:05 AM", time.getText().toString());
		edit.showTime(12, 30);
		assertEquals("12:30 PM", time.getText().toString());
		edit.showTime(13, 7);
		assertEquals("01:07 PM", time.getText().toString());
	}

	@Test
	public void editsAContactFromTheLongPressDialog() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// an earlier edit of an online contact, with a picture picked but not saved
		Util.id = 2;
		ProfileUpdateActivity earlier = Robolectric.setupActivity(ProfileUpdateActivity.class);
		pick(earlier, R.id.profileImg, gallery(60, 90));
		earlier.finish();

		ListView list = ChatsTest.list(main);
		// The long press opens a dialog whose edit button starts ProfileUpdateActivity for the
		// first row, filled with that contact's name.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnedit).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		ProfileUpdateActivity update = Robolectric.buildActivity(ProfileUpdateActivity.class, intent).setup().get();
		EditText name = (EditText) update.findViewById(R.id.edt_name);
		assertEquals("Jony", name.getText().toString());
		name.setText("");
		// An empty name only shows a message, and the screen stays open.
		update.findViewById(R.id.done_update).performClick();
		assertEquals("Please Insert User Name", ShadowToast.getTextOfLatestToast());
		assertFalse(update.isFinishing());

		name.setText("Johnny");
		((EditText) update.findViewById(R.id.edt_status_LatSeen1)).setText("Away since");
		update.findViewById(R.id.toggleTyping).performClick();
		update.findViewById(R.id.done_update).performClick();
		// A good save ends with RESULT_OK; passing it to main reloads the list with the new name.
		assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, new Intent());
		assertEquals("Johnny", ChatsTest.text(ChatsTest.list(main).getChildAt(0), R.id.tv_fname));
		// The typing toggle is stored as the online type, and the edited last-seen text as
		// _status.
		assertEquals("Typing...", contact(1).getString(2));
		assertEquals("Away since", contact(1).getString(3));
		// The picture path is unchanged, so the picture picked in the earlier, unsaved edit of
		// another contact was not saved into this one.
		assertEquals("a", contact(1).getString(1));
	}

	@Test
	public void deletesAContactFromTheLongPressDialog() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView list = ChatsTest.list(main);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btndelete).performClick();
		list = ChatsTest.list(main);
		// Deleting the first row leaves five, with the former second row now on top.
		assertEquals(5, list.getCount());
		assertEquals("Cristal", ChatsTest.text(list.getChildAt(0), R.id.tv_fname));
	}

	@Test
	public void cropsAPickedPictureForANewContactAndOnEdit() {
		ProfileEditActivity edit = Robolectric.setupActivity(ProfileEditActivity.class);
		((EditText) edit.findViewById(R.id.editText1)).setText("Pia");
		// Picking for a new contact finishes the edit screen; the cropper starts it again with the
		// typed name kept.
		pick(edit, R.id.profileImg, gallery(200, 100));
		assertTrue(edit.isFinishing());
		edit = Robolectric.buildActivity(ProfileEditActivity.class,
				shadowOf(crop(edit)).getNextStartedActivity()).setup().get();
		assertEquals("Pia", ((EditText) edit.findViewById(R.id.editText1)).getText().toString());
		edit.findViewById(R.id.done).performClick();
		// The 200x100 pick is cut to its centred 100x100 square before it is saved.
		Bitmap saved = BitmapFactory.decodeFile(picture(contact(1).getString(1)).getPath());
		assertEquals(100, saved.getWidth());
		assertEquals(100, saved.getHeight());

		// The contact just added has id 1 in this test, so the update edits that contact.
		Util.id = 1;
		ProfileUpdateActivity update = Robolectric.setupActivity(ProfileUpdateActivity.class);
		pick(update, R.id.profileImg, gallery(60, 90));
		crop(update);
		update.findViewById(R.id.done_update).performClick();
		saved = BitmapFactory.decodeFile(picture(contact(1).getString(1)).getPath());
		// A 60x90 pick becomes a 60x60 square that replaces the saved picture.
		assertEquals(60, saved.getWidth());
		assertEquals(60, saved.getHeight());
	}

	@Test
	public void aPictureThatCannotBeWrittenSavesNothing() throws IOException {
		Util.id = (int) db().insertContact("Ann", "a", "01:00PM", "Last seen", "Online");
		// A plain file made where the pictures folder goes keeps that folder from being created,
		// so every picture write fails.
		File pictures = picture("a").getParentFile();
		pictures.getParentFile().mkdirs();
		assertTrue(pictures.createNewFile());
		ProfileUpdateActivity update = Robolectric.setupActivity(ProfileUpdateActivity.class);
		pick(update, R.id.profileImg, gallery(60, 90));
		crop(update);
		update.findViewById(R.id.done_update).performClick();
		// A failed picture write keeps the update screen open and the old picture path.
		assertFalse(update.isFinishing());
		assertEquals("a", contact(Util.id).getString(1));

		ProfileEditActivity edit = Robolectric.setupActivity(ProfileEditActivity.class);
		((EditText) edit.findViewById(R.id.editText1)).setText("Zoe");
		edit.findViewById(R.id.done).performClick();
		// A new contact whose picture cannot be written gets this message and no row, so the
		// contact made above stays the only one.
		assertEquals("The picture could not be saved", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		assertEquals(1, db().getAllContacts().getCount());
	}

	@Test
	public void wallpaperDefaultAndSaveShowOnTheChat() {
		Util.id = (int) db().insertContact("Ann", "a", "01:00PM", "Last seen", "Online");
		ChatHomeActivity chat = Robolectric.setupActivity(ChatHomeActivity.class);
		// Menu item 0 is Wallpaper, and its intent is reused to open the wallpaper screen twice.
		shadowOf(chat).clickMenuItem(0);
		Intent open = shadowOf(chat).getNextStartedActivity();
		Background_Change_Activity wallpaper = Robolectric.buildActivity(Background_Change_Activity.class, open).setup().get();
		// The default button writes the default wallpaper file, 640 high, and puts it on the open
		// chat through ChatHomeActivity.chatRoot.
		wallpaper.findViewById(R.id.btn_default).performClick();
		File file = new File(Environment.getExternalStorageDirectory(),
				"Android/data/" + chat.getPackageName() + "/Background/default_wallpaper.png");
		assertEquals(640, BitmapFactory.decodeFile(file.getPath()).getHeight());
		assertEquals(640, ((BitmapDrawable) ChatHomeActivity.chatRoot.getBackground()).getBitmap().getHeight());

		wallpaper = Robolectric.buildActivity(Background_Change_Activity.class, open).setup().get();
		// A tall 200x1000 pick is cut to the screen's proportions; rounding in the crop accounts
		// for the 0.02 slack on the ratio.
		pick(wallpaper, R.id.iv_bg, gallery(200, 1000));
		crop(wallpaper);
		wallpaper.findViewById(R.id.btn_sav).performClick();
		Bitmap shown = ((BitmapDrawable) ChatHomeActivity.chatRoot.getBackground()).getBitmap();
		float screen = (float) chat.getResources().getDisplayMetrics().widthPixels / chat.getResources().getDisplayMetrics().heightPixels;
		assertEquals(screen, (float) shown.getWidth() / shown.getHeight(), 0.02);
		// The saved file has the same height as the picture the chat shows.
		assertEquals(shown.getHeight(), BitmapFactory.decodeFile(file.getPath()).getHeight());
		// A chat opened afresh reads the wallpaper file in onCreate and shows the same height.
		Robolectric.setupActivity(ChatHomeActivity.class);
		assertEquals(shown.getHeight(), ChatHomeActivity.chatRoot.getBackground().getIntrinsicHeight());
	}

	@Test
	public void picturesAreTurnedUprightAndScaled() throws Exception {
		File jpeg = File.createTempFile("turned", ".jpg");
		FileOutputStream out = new FileOutputStream(jpeg);
		// A 200x100 JPEG tagged as turned 90 degrees stands 100 wide and 200 high when upright,
		// and scaling it to 50 high gives 25x50.
		Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ExifInterface exif = new ExifInterface(jpeg.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		Uri uri = Uri.parse("content://media/external/images/media/turned");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
			try {
				return new FileInputStream(jpeg);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		});
		Bitmap upright = Bitsadjuster.getCorrectlyOrientedImage(RuntimeEnvironment.getApplication(), uri, 50);
		assertEquals(25, upright.getWidth());
		assertEquals(50, upright.getHeight());
	}

	@Test
	public void sampleSizeKeepsTheRequestedSize() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 1000;
		options.outHeight = 800;
		// 1000x800 halves to 500x400 and then 250x200, both at least 200, so the result is 4. For
		// 200x300 it stops at 2, as 200 is under 300. Asking for the full size keeps 1.
		assertEquals(4, BitmapHelper.calculateInSampleSize(options, 200, 200));
		assertEquals(2, BitmapHelper.calculateInSampleSize(options, 200, 300));
		assertEquals(1, BitmapHelper.calculateInSampleSize(options, 1000, 800));
	}
}
