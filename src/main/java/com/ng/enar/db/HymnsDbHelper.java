/*
 * Serves read-only hymn content from a SQLite file shipped as the enar.sqlite asset and copied
 * into the app's databases directory under the name hymnsDb. Callers run ensureDatabase, then
 * openDatabase, which copies the asset over the file and opens it read-only into the database
 * field used by every query method, and finally close. Queries read a chapters table (_id, title,
 * mode, num) and a texts table (chapter_id, chapter_num, rank, text). Callers pair the results of
 * the id and title array methods by index.
 */
package com.ng.enar.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HymnsDbHelper extends SQLiteOpenHelper {

	private static String databaseName = "hymnsDb";

	/**
	 * Static, so all instances share it and each constructor resets it; a files path ending in
	 * /files becomes one ending in /databases/.
	 */
	private static String databasePath;

	private SQLiteDatabase database;

	private final Context context;


	public HymnsDbHelper(Context context) {
		super(context, databaseName, null, 2);
		databasePath = context.getFilesDir().getAbsolutePath()
				.replace("files", "databases") + File.separator;
		this.context=context;

	}

	// checks here if the database file exists
	private boolean databaseExists() {
		SQLiteDatabase tmpDB = null;
		try {
			tmpDB = SQLiteDatabase.openDatabase(databasePath + databaseName,
					null, SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
			Log.d("DB not exist", "The database does not exist");
		}

		if (tmpDB != null)
			tmpDB.close();
		return tmpDB != null;
	}

    private void copyDatabase(){
        Log.i("Database","New database is being copied to device!");
        // Copies in 1024-byte chunks until read returns no more bytes, overwriting any file
        // already at the path.
        byte[] buffer = new byte[1024];
        OutputStream myOutput = null;
        int length;
        InputStream myInput = null;
        try {
            myInput = context.getAssets().open("enar.sqlite");
            myOutput = new FileOutputStream(databasePath+databaseName);
            while((length = myInput.read(buffer))>0){
                myOutput.write(buffer,0,length);
            }
            myOutput.close();
            myOutput.flush();
            myInput.close();
            Log.i("Database","New database has been copied to device!");
        } catch (IOException e) {
            // IO errors are only printed, so openDatabase goes on to open whatever file is at the
            // path.
            e.printStackTrace();
        }

    }
	public void ensureDatabase() throws IOException {
		boolean dbexist = databaseExists();

		// onCreate adds no tables, so the content comes from the asset copied in openDatabase, not
		// from this call.
		if (!dbexist) {

			getWritableDatabase();

		}
	}


	@Override
	public synchronized void close() {
		// Closes the read-only handle from openDatabase and then the helper's own connection.
		if (database != null) {
			database.close();
		}
		super.close();
	}

	public String getIdByTitle(String title) {

		String selectQuery = "SELECT _id FROM chapters WHERE title = ?";

		Cursor cursor = database.rawQuery(selectQuery, new String[]{title});
		String id = "";

		if (cursor != null) {
			// When several chapters share a title the last row read wins; with no match the result
			// is an empty string.
			while (cursor.moveToNext()) {
				id = cursor.getString(cursor.getColumnIndex("_id"));
			}

		}
		cursor.close();
		return id;
	}

	public String[] getAllIds() {

		String selectQuery = "SELECT * FROM chapters";

		Cursor cursor = database.rawQuery(selectQuery, null);
		// The array is sized from the row count, so each row fills one slot in cursor order.
		String[] ids = new String[cursor.getCount()];
		int i = 0;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ids[i] = cursor.getString(cursor.getColumnIndex("_id"));
				i++;
			}

		}
		cursor.close();
		return ids;
	}

	public String[] getAllTitles() {

		String selectQuery = "SELECT * FROM chapters";

		Cursor cursor = database.rawQuery(selectQuery, null);
		String[] titles = new String[cursor.getCount()];
		int i = 0;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				titles[i] = cursor.getString(cursor.getColumnIndex("title"));
				i++;
			}

		}
		cursor.close();
		return titles;
	}

	public String getVerse(String searchLine) {

		// searchLine must have the form title_chapter_verse: Alpha_3_16 looks up the id of Alpha,
		// then the text with chapter_num 3 and rank 16, and returns that text followed by (Alpha
		// 3:16). Fewer than three parts throw ArrayIndexOutOfBoundsException, and a non-numeric
		// verse throws NumberFormatException.
		String[] fields = searchLine.split("_");

		String chapterTitle = fields[0];

		String chapterId = getIdByTitle(chapterTitle);

		String chapter_num = fields[1];

		int verseNumber = Integer.parseInt(fields[2]);

		String selectQuery = "SELECT text FROM texts "
				+ " WHERE chapter_id = ?"
				+ " AND chapter_num = ?"
				+ "  AND rank= " + verseNumber;

		Cursor cursor = database.rawQuery(selectQuery, new String[]{chapterId, chapter_num});

		String verseText = "";

		// With no matching row the result is only the reference suffix, because verseText starts
		// empty.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				verseText = cursor
						.getString(cursor.getColumnIndex("text"));
			} while (cursor.moveToNext());
		}
		cursor.close();

		verseText += " (" + chapterTitle + " " + chapter_num + ":"
					+ verseNumber + ")";
		return verseText;

	}

	public String[] getModeTwoIds() {
		// Runs the same query as getModeTwoTitles, and callers pair the two arrays by index.
		String selectQuery = "SELECT * FROM chapters WHERE mode=2";
		Cursor cursor = database.rawQuery(selectQuery, null);
		String[] ids = new String[cursor.getCount()];
		int i = 0;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ids[i] = cursor.getString(cursor.getColumnIndex("_id"));
				i++;
			}
		}
		cursor.close();
		return ids;
	}

	public String[] getModeTwoTitles() {
		String selectQuery = "SELECT * FROM chapters WHERE mode=2";
		Cursor cursor = database.rawQuery(selectQuery, null);
		String[] titles = new String[cursor.getCount()];
		int i = 0;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				titles[i] = cursor.getString(cursor.getColumnIndex("title"));
				i++;
			}
		}
		cursor.close();
		return titles;
	}

	public int getChapterNumber(String id) {
		String selectQuery = "SELECT * FROM chapters WHERE _id = ?";
		Cursor cursor = database.rawQuery(selectQuery, new String[]{id});
		int chapterNumber = 0;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Gives the num column of the matching chapter, or 0 when no row matches.
				chapterNumber = cursor.getInt(cursor.getColumnIndex("num"));
			}
		}
		cursor.close();
		return chapterNumber;
	}

	public int getVerseCount(String id, String chapter) {
		String selectQuery = "SELECT COUNT(*) FROM texts WHERE chapter_id = ? AND chapter_num = ?";
		Cursor cursor = database.rawQuery(selectQuery, new String[]{id, chapter});
		// COUNT(*) returns a single row; the 0 fallback covers an empty cursor.
		int verseCount = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return verseCount;
	}

	public String[] getModeOneIds() {
		// Same query as getModeOneTitles, whose array is paired with this one by index.
		String selectQuery = "SELECT * FROM chapters WHERE mode=1" ;
		Cursor cursor = database.rawQuery(selectQuery, null);
		String[] ids = new String[cursor.getCount()];
		int i = 0;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ids[i] = cursor.getString(cursor.getColumnIndex("_id"));
				i++;
			}
		}
		cursor.close();
		return ids;
	}

	public String[] getModeOneTitles() {
		String selectQuery = "SELECT * FROM chapters WHERE mode=1";
		Cursor cursor = database.rawQuery(selectQuery, null);
		String[] titles = new String[cursor.getCount()];
		int i = 0;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				titles[i] = cursor.getString(cursor.getColumnIndex("title"));
				i++;
			}
		}
		cursor.close();
		return titles;
	}

	public void openDatabase() {
		String myPath = databasePath + databaseName;

		// copyDatabase runs on every call, before the file is opened read-only.
        copyDatabase();

		database = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Drops a favourites table if one exists, then calls onCreate, which does nothing here.
		db.execSQL("DROP TABLE IF EXISTS favourites");
		onCreate(db);

	}

}
