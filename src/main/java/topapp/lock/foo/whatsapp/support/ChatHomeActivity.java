/*
 * Builds the chat screen for the contact in Util.id. The header comes from its contact row, and
 * the messages come from the chats table into the shared Util.chatListnew behind an ArrayAdapter.
 * The wallpaper is read from a fixed file. Send stores the trimmed text and appends it to the
 * list. The menu opens the wallpaper screen, which reaches back through the static setBackground,
 * and back sets RESULT_OK so that the caller reloads.
 */
package topapp.lock.foo.whatsapp.support;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

/**
 * The chat with contact Util.id: its messages, oldest first, on the chat wallpaper. A sent message
 * is stored, so that Tab2 shows it as the row's last message.
 */
public class ChatHomeActivity extends Activity {
	/**
	 * Static so that setBackground can reach the chat opened last; it is replaced on every
	 * onCreate, and setBackground needs a chat to have been created first, as it reads this field.
	 */
	static View chatRoot;
	DatabaseAdapter db;
	ArrayAdapter<ChatListItem> chatAdapter;
	EditText edt_chat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_home);
		chatRoot = findViewById(R.id.chat_root);
		edt_chat = (EditText) findViewById(R.id.edt_chat);
		db = new DatabaseAdapter(getApplicationContext());
		db.open();

		// With no row for Util.id the header keeps the layout's text.
		Cursor c = db.getContact1(Util.id);
		if (c.moveToFirst()) {
			String onlinetype = c.getString(c.getColumnIndex("onlinetype"));
			((TextView) findViewById(R.id.tv_chat_name)).setText(c.getString(c.getColumnIndex("name")));
			// "Online" and "Typing..." stand alone, a time follows the last-seen text
			((TextView) findViewById(R.id.tv_chat_status)).setText(onlinetype.equals("Online")
					|| onlinetype.equals("Typing...") ? onlinetype
					: c.getString(c.getColumnIndex("_status")) + " " + onlinetype);
		}

		// The list is static and shared by every chat, so it is emptied before this contact's
		// messages are loaded.
		Util.chatListnew.clear();
		Cursor chats = db.getChats(Util.id);
		while (chats.moveToNext()) {
			Util.chatListnew.add(new ChatListItem(chats.getString(0)));
		}
		chatAdapter = new ArrayAdapter<ChatListItem>(this,
				android.R.layout.simple_list_item_1, Util.chatListnew);
		((ListView) findViewById(R.id.lv_chat)).setAdapter(chatAdapter);

		// The wallpaper screen writes this same file, so a saved wallpaper shows again on the next
		// chat opened.
		File wallpaper = new File(Environment.getExternalStorageDirectory()
				+ "/Android/data/" + getPackageName() + "/Background/default_wallpaper.png");
		if (wallpaper.exists()) {
			setBackground(BitmapFactory.decodeFile(wallpaper.getPath()));
		}

		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String chat = edt_chat.getText().toString().trim();
				// A blank or all-space message is dropped; a sent one is both stored and shown,
				// without reloading the cursor.
				if (chat.length() > 0) {
					db.insertChat(Util.id, chat);
					Util.chatListnew.add(new ChatListItem(chat));
					chatAdapter.notifyDataSetChanged();
					edt_chat.setText("");
				}
			}
		});
	}

	/**
	 * Puts the picture on the open chat as its wallpaper.
	 */
	public static void setBackground(Bitmap bitmap) {
		chatRoot.setBackground(new BitmapDrawable(chatRoot.getResources(), bitmap));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Wallpaper");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Wallpaper is the only menu item, so any selection opens that screen.
		startActivity(new Intent(this, Background_Change_Activity.class));
		return true;
	}

	@Override
	public void onBackPressed() {
		// Tab2 reloads its list on RESULT_OK
		setResult(RESULT_OK, new Intent());
		// The result has to be set before super.onBackPressed finishes the activity, or it is not
		// delivered.
		super.onBackPressed();
	}

}
