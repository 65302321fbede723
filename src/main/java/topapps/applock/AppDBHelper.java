/*
 * Stores lock states in one SQLite table keyed by package name. insertApp writes or overwrites a
 * package's state, and getApsHasStateTrue reads back the packages whose state is 1.
 */
package topapps.applock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The apps the lock knows, one row per package with its state (1 = locked).
 */
public class AppDBHelper extends SQLiteOpenHelper {

	public AppDBHelper(Context context) {
		super(context, "applock.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE apps (package TEXT PRIMARY KEY, state INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// only version 1 exists
	}

	/**
	 * Stores the package's state; a package stored again keeps only its newest state.
	 */
	public void insertApp(String packageName, int state) {
		ContentValues values = new ContentValues();
		values.put("package", packageName);
		values.put("state", state);
		// The package is the primary key, so CONFLICT_REPLACE deletes the old row before inserting
		// this one.
		getWritableDatabase().insertWithOnConflict("apps", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public ArrayList<String> getApsHasStateTrue() {
		ArrayList<String> packages = new ArrayList<String>();
		// The "1" is bound as text; the INTEGER affinity of state still makes it match the stored
		// 1. The list is empty when no package is locked.
		Cursor c = getReadableDatabase().query("apps", new String[] { "package" },
				"state=?", new String[] { "1" }, null, null, null);
		while (c.moveToNext()) {
			packages.add(c.getString(0));
		}
		c.close();
		return packages;
	}

}
