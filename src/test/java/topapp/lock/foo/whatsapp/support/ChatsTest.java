/*
 * Drives the chats screen through Robolectric with native graphics, so views draw real pixels.
 * Each test starts a MainActivity and reads Tab2's list after idling the main looper. It then
 * checks row texts, started intents, dialogs and the database. ContactsTest reuses the list and
 * text helpers.
 */
package topapp.lock.foo.whatsapp.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1, 2, 3 and 13: the chats list, its pictures, a chat, AllContectAdapter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatsTest {

	static ListView list(Activity main) {
		// Runs the work posted to the main looper, so the list is filled before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) main.findViewById(R.id.listViewTab2);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The start command: shows the chats list and writes target/main.png. */
	@Test
	public void firstStartShowsSixSeededChats() throws Exception {
		// On a first start the empty contacts table is seeded. The first row shows that contact's
		// name, its newest message with the leading space as stored, and its time.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView list = list(main);
		assertEquals(6, list.getCount());
		View row = list.getChildAt(0);
		assertEquals("Jony", text(row, R.id.tv_fname));
		assertEquals(" hi there am using whatsapp", text(row, R.id.tv_lname));
		assertEquals("10:20AM", text(row, R.id.tv_time));
		// Seeding also writes each contact's picture file to external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.tutorialsbuzz.slidingtabdemo/WhatsApp/IMG_f.jpg").exists());

		View screen = main.getWindow().getDecorView();
		// Draws the whole window into a bitmap of its size and writes it as a PNG under target, so
		// the screen can be looked at after the run.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		new File("target").mkdirs();
		FileOutputStream out = new FileOutputStream("target/main.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void sentMessageBecomesTheRowsLastMessage() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView list = list(main);
		// A tap on the first row must start ChatHomeActivity, and the test builds that activity
		// from the very same intent.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatHomeActivity.class.getName(), chat.getComponent().getClassName());
		ChatHomeActivity home = Robolectric.buildActivity(ChatHomeActivity.class, chat).setup().get();
		assertEquals("Jony", text(home.getWindow().getDecorView(), R.id.tv_chat_name));
		assertEquals("Last seen Today at 10:52 am", text(home.getWindow().getDecorView(), R.id.tv_chat_status));
		EditText message = (EditText) home.findViewById(R.id.edt_chat);
		message.setText("See you at six");
		home.findViewById(R.id.btn_send).performClick();
		// A message of spaces is trimmed to nothing and dropped, so only one entry is listed.
		message.setText("  ");
		home.findViewById(R.id.btn_send).performClick();
		assertEquals(1, ((ListView) home.findViewById(R.id.lv_chat)).getCount());

		home.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
		// Delivering the chat's RESULT_OK makes main reload its list. The first row now ends with
		// the sent text, while the second keeps its seeded message, as messages belong to one
		// contact.
		shadowOf(main).receiveResult(chat, Activity.RESULT_OK, new Intent());
		list = list(main);
		assertEquals("See you at six", text(list.getChildAt(0), R.id.tv_lname));
		assertEquals(" hi there am using whatsapp", text(list.getChildAt(1), R.id.tv_lname));
	}

	@Test
	public void tappingARowsPictureEnlargesIt() {
		ListView list = list(Robolectric.setupActivity(MainActivity.class));
		// Taps the picture on the third row. The dialog that opens shows that contact's name and
		// its picture, checked through the colour of the top-left pixel.
		list.getChildAt(2).findViewById(R.id.icon).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Ronit", ((TextView) dialog.findViewById(R.id.tv_dialog1)).getText().toString());
		ImageView picture = (ImageView) dialog.findViewById(R.id.iv_dialog1);
		assertEquals(0xFF43A047, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void allContectAdapterFillsRows() {
		AllContectAdapter adapter = new AllContectAdapter(RuntimeEnvironment.getApplication(), R.layout.row,
				new ArrayList<AllContectGetrSeter>(Arrays.asList(new AllContectGetrSeter("+1 555 0100", "Ann"))));
		View row = adapter.getView(0, null, null);
		assertEquals("+1 555 0100", text(row, R.id.tv_fname));
		assertEquals("Ann", text(row, R.id.tv_lname));
		// A contact row shows the number where a chat row shows the name, the name where it shows
		// the message, and a fixed type label in the time field.
		assertEquals("MOBILE", text(row, R.id.tv_time));
		ImageView picture = (ImageView) row.findViewById(R.id.icon);
		assertEquals(0xFFE53935, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0));
		// an empty list can be shown by either adapter
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		// setAdapter reads the adapter's count, so these calls pass only when neither adapter
		// fails on an empty list.
		list.setAdapter(new AllContectAdapter(RuntimeEnvironment.getApplication(), R.layout.row, new ArrayList<AllContectGetrSeter>()));
		list.setAdapter(new AdapterList(RuntimeEnvironment.getApplication(), R.layout.row,
				new ArrayList<ContactListItem>(), new ArrayList<lastChatGetrSeter>()));
	}

	@Test
	public void lastRecordIsTheContactsNewestMessage() {
		DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication()).open();
		// The chats table needs no matching contact, so messages for ids 1 and 2 go straight in;
		// id 3 has none, so its cursor is empty.
		db.insertChat(1, "old");
		db.insertChat(1, "new");
		db.insertChat(2, "other");
		assertEquals("new", db.getLastRecord(1).getString(0));
		assertEquals(0, db.getLastRecord(3).getCount());
	}

	@Test
	public void seedsOnlyAnEmptyTable() {
		// One contact stored before MainActivity starts means the table is not empty, so no
		// seeding happens and the list shows only that row.
		new DatabaseAdapter(RuntimeEnvironment.getApplication()).open().insertContact("Ann", "x", "01:00PM", "Last seen", "Online");
		assertEquals(1, list(Robolectric.setupActivity(MainActivity.class)).getCount());
	}
}
