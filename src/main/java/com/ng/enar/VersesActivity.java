/*
 * Shows a grid of verse numbers for one chapter and opens a verse's text when a cell is tapped.
 * onCreate reads the "bookname", "chapter" and "bookid" extras, makes sure the database exists,
 * opens it and labels the cells "1" to the chapter's verse count. onItemClick turns the tapped
 * label into a display title and a lookup key, and onDestroy closes the database that onCreate
 * opened.
 */
package com.ng.enar;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ng.enar.db.HymnsDbHelper;

import java.io.IOException;

/**
 * The verse numbers of one chapter; a tap opens that verse in MainContentsActivity.
 */
public class VersesActivity extends AppCompatActivity implements VerseAdapter.OnItemClickListener {

	VerseAdapter adapter;
	String bookName, chapter;
	private HymnsDbHelper database ;

	@Override
	public void onItemClick(View view, int position) {

		// Labels are written as data[i-1] = i, so position 14 holds "15"; for Genesis chapter 3
		// this gives the title "Genesis 3:15" and the key "Genesis_3_15".
		String verse = adapter.getVerse(position);
		Intent nextScreen = new Intent(this, MainContentsActivity.class);
		nextScreen.putExtra("title", bookName + " " + chapter + ":" + verse);
		nextScreen.putExtra("message", database.getVerse(bookName + "_" + chapter + "_" + verse));
		startActivity(nextScreen);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chapter_grid);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Intent nextScreen = getIntent();
		bookName = nextScreen.getStringExtra("bookname");
		chapter = nextScreen.getStringExtra("chapter");

		getSupportActionBar().setTitle(MainContentsActivity.toTitleCase(bookName + " " + chapter));

		// ensureDatabase must run before openDatabase; an IOException becomes an Error, which ends
		// the app instead of leaving the screen without data.
		database = new HymnsDbHelper(this);
		try {
			database.ensureDatabase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		database.openDatabase();

		// Verse labels run from 1 to the number of verses in this chapter.
		int verseCount = database.getVerseCount(nextScreen.getStringExtra("bookid"), chapter);
		// The verse count is looked up by book id, while verse text is looked up by book name. A
		// count of zero gives an empty grid.
		String[] data = new String[verseCount];
		for (int i = 1; i <= verseCount; i++) {
			data[i-1] = Integer.toString(i);
		}

		RecyclerView recyclerView = findViewById(R.id.rvNumbers);
		// The column count is shared with the chapter grid, so both grids have the same width of
		// cells.
		recyclerView.setLayoutManager(new GridLayoutManager(this, ChaptersActivity.getSpanCount(getApplicationContext())));
		adapter = new VerseAdapter(this, data);

		adapter.setOnItemClickListener(this);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		database.close();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up returns to the chapter grid this screen was opened from.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
