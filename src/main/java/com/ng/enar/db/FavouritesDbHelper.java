/*
 * Stores user favourites as title and message rows in a favourites table inside its own database
 * file, kept apart from the hymns content. Writes and deletes go through the helper's writable
 * database, while countTitle reads through the read-only handle that openDatabase sets.
 * openDatabase must therefore be called before countTitle. The database is at version 2, and
 * onUpgrade drops and recreates the table, so an upgrade from an older version starts with no
 * favourites.
 */
package com.ng.enar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FavouritesDbHelper extends SQLiteOpenHelper {

	private static String databaseName = "hymnsDbs";

	/**
	 * Static and rewritten by every constructor: the files directory path with files replaced by
	 * databases plus a separator, so a path ending in /files becomes one ending in /databases/.
	 */
	private static String databasePath;

	private SQLiteDatabase database;

	String createTableSql = "create table favourites(id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "title TEXT,"
			+ " message TEXT)";

	public FavouritesDbHelper(Context context) {
		super(context, databaseName, null, 2);
		databasePath = context.getFilesDir().getAbsolutePath()
				.replace("files", "databases") + File.separator;

	}

	// checks here if the database file exists
	private boolean databaseExists() {
		SQLiteDatabase tmpDB = null;
		try {
			tmpDB = SQLiteDatabase.openDatabase(databasePath + databaseName,
					null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			Log.d("DB not exist", "The database does not exist");
		}

		if (tmpDB != null)
			tmpDB.close();
		return tmpDB != null;
	}

	public void ensureDatabase() throws IOException {
		// When the file cannot be opened, getWritableDatabase makes the helper create it and run
		// onCreate, which builds the table.
		boolean dbexist = databaseExists();

		if (!dbexist) {

			getWritableDatabase();

		}
	}

	public void deleteFavourite(String title) {

		SQLiteDatabase writeDb = this.getWritableDatabase();

		String string = "delete from favourites where title=?";

		// Removes every row with this title, duplicates included.
		writeDb.execSQL(string, new Object[]{title});
	}

	@Override
	public synchronized void close() {
		// Closes the read-only handle from openDatabase first, then the helper's own connection.
		if (database != null) {
			database.close();
		}
		super.close();
	}

	public int countTitle(String idNumber) {

		String selectQuery = "SELECT * FROM favourites WHERE title = ?";

		// Reads through the read-only handle, so calling this before openDatabase fails with a
		// NullPointerException.
		Cursor cursor = database.rawQuery(selectQuery, new String[]{idNumber});
		int itemsCount = cursor.getCount();
		cursor.close();
		Log.d("Number of titles", String.valueOf(itemsCount));
		return itemsCount;
	}

	public void addFavourite(String title, String message) {

		SQLiteDatabase writeDb = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("title", title);
		values.put("message", message);

		try {
			// Title has no unique constraint, so repeated adds create duplicate rows; insert
			// errors are only logged.
			writeDb.insertOrThrow("favourites", null, values);
		} catch (SQLException e) {
			Log.d("SQLITE exception", e.getMessage());
		}
	}

	public void openDatabase() {
		String myPath = databasePath + databaseName;

		database = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createTableSql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL("DROP TABLE IF EXISTS favourites");
		onCreate(db);

	}

}
