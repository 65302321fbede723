/*
 * Wraps one SQLite file holding a contacts table and a chats table, whose contact_id holds a
 * contact's _id. Each method fetches the database from the helper, runs one query or change, and
 * returns its cursor, id or count. Returned cursors belong to the caller, who must close them.
 * open only opens the helper once and returns this, so it can be chained.
 */
package topapp.lock.foo.whatsapp.support;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The contacts and their messages. Every call reopens the database when close() has shut it, as
 * Tab2 reloads its list after closing.
 */
public class DatabaseAdapter {
	static final String CONTACTS = "contacts", CHATS = "chats";
	DatabaseHelper helper;

	public DatabaseAdapter(Context context) {
		helper = new DatabaseHelper(context);
	}

	/**
	 * Creates both tables on the first open of the file; chats.contact_id has no foreign key, so
	 * messages can be stored for any id.
	 */
	static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, "chats.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + CONTACTS
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, urlpath TEXT,"
					+ " timestatus TEXT, _status TEXT, onlinetype TEXT)");
			db.execSQL("CREATE TABLE " + CHATS
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, _chat TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// only version 1 exists
		}
	}

	public DatabaseAdapter open() {
		helper.getWritableDatabase();
		return this;
	}

	public void close() {
		helper.close();
	}

	/**
	 * Returns only _id, name, urlpath and timestatus, in the order ContactListItem mirrors; with
	 * no ORDER BY, the row order is left to SQLite.
	 */
	public Cursor getAllContacts() {
		return helper.getWritableDatabase().query(CONTACTS,
				new String[] { "_id", "name", "urlpath", "timestatus" }, null,
				null, null, null, null);
	}

	/**
	 * Returns the new _id, or -1 when the insert fails.
	 */
	public long insertContact(String name, String urlpath, String timestatus,
			String status, String onlinetype) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("urlpath", urlpath);
		values.put("timestatus", timestatus);
		values.put("_status", status);
		values.put("onlinetype", onlinetype);
		return helper.getWritableDatabase().insert(CONTACTS, null, values);
	}

	/**
	 * Columns come back as name, urlpath, onlinetype, _status, so index 2 is the online type; an
	 * unknown id gives an empty cursor.
	 */
	public Cursor getContact1(int id) {
		return helper.getWritableDatabase().query(CONTACTS,
				new String[] { "name", "urlpath", "onlinetype", "_status" },
				"_id=?", new String[] { String.valueOf(id) }, null, null, null);
	}

	/**
	 * Leaves timestatus as it was, and returns the number of rows changed, which is 0 for an
	 * unknown id.
	 */
	public int updateldetail(int id, String name, String onlinetype,
			String urlpath, String status) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("onlinetype", onlinetype);
		values.put("urlpath", urlpath);
		values.put("_status", status);
		return helper.getWritableDatabase().update(CONTACTS, values, "_id=?",
				new String[] { String.valueOf(id) });
	}

	public void deletSingalUser(int id) {
		String[] args = new String[] { String.valueOf(id) };
		// The chats table does not cascade, so the contact's messages are removed by hand before
		// its row.
		helper.getWritableDatabase().delete(CHATS, "contact_id=?", args);
		helper.getWritableDatabase().delete(CONTACTS, "_id=?", args);
	}

	/**
	 * The contact's newest message, with the cursor already on it. With no message it is empty.
	 */
	public Cursor getLastRecord(int id) {
		// AUTOINCREMENT ids only grow, so the largest _id is the newest message: after "old" then
		// "new" for contact 1, this gives "new".
		Cursor cursor = helper.getWritableDatabase().query(CHATS,
				new String[] { "_chat" }, "contact_id=?",
				new String[] { String.valueOf(id) }, null, null, "_id DESC", "1");
		// moveToFirst returns false on an empty cursor, so callers check getCount before reading.
		cursor.moveToFirst();
		return cursor;
	}

	public long insertChat(int id, String chat) {
		ContentValues values = new ContentValues();
		values.put("contact_id", id);
		values.put("_chat", chat);
		return helper.getWritableDatabase().insert(CHATS, null, values);
	}

	/**
	 * The contact's messages, oldest first.
	 */
	public Cursor getChats(int id) {
		// Sorted by _id, that is, in the order the messages were stored.
		return helper.getWritableDatabase().query(CHATS,
				new String[] { "_chat" }, "contact_id=?",
				new String[] { String.valueOf(id) }, null, null, "_id");
	}

}
