/*
 * Shows the chapters of one book as a grid of numbered cells and opens VersesActivity for the
 * tapped chapter. onCreate takes the book name and id from the launching intent's "title" and
 * "message" extras and asks the hymns database for the chapter count. It then builds the labels
 * "1" through that count for VerseAdapter. A click passes the book name, the id and the adapter's
 * value at the tapped position on as "bookname", "bookid" and "chapter". The database stays open
 * until onDestroy, and a banner sized to the screen width is added to ad_view_container.
 */
package com.ng.enar;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ng.enar.db.HymnsDbHelper;

import java.io.IOException;

public class ChaptersActivity extends AppCompatActivity implements VerseAdapter.OnItemClickListener {

	VerseAdapter adapter;
	int chapterCount;
	String bookName, bookId;
	private HymnsDbHelper database ;
	private AdView mAdView;
	private FrameLayout adContainer;

	/**
	 * Counts the columns that fit at 70dp each, truncated: a 1080-pixel screen at density 2.625 is
	 * about 411dp wide, giving 5 columns.
	 */
	public static int getSpanCount(Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		float cellWidth = 70f;   // dp

		float screenWidth  = displayMetrics.widthPixels / displayMetrics.density;
		return (int )(screenWidth / cellWidth);
	}

	private AdSize createAdSize()
	{
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;
		// Converts the pixel width to dp and truncates it, so 1080 pixels at density 3.0 gives an
		// ad width of 360.
		int adWidth = (int) (widthPixels / density);

		return AdSize.a(this, adWidth);
	}

	private void loadAd()
	{

		AdRequest.Builder builder = new AdRequest.Builder();

		builder.c("B3EEABB8EE11C2BE770B684D95219ECB");

		// Request the ad.
		AdRequest adRequest = builder.build();

		// Determine the screen width (less decorations) to use for the ad width.
		AdSize adSize = createAdSize();

		// Set the ad size for the AdView programmatically.
		mAdView.setAdSize(adSize);

		// Trigger the ad load.
		mAdView.loadAd(adRequest);

	}

	@Override
	public void onItemClick(View view, int position) {

		Intent nextScreen = new Intent(this, VersesActivity.class);
		nextScreen.putExtra("bookname", bookName);
		nextScreen.putExtra("bookid", bookId);
		nextScreen.putExtra("chapter", adapter.getVerse(position));
		startActivity(nextScreen);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chapter_grid);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Intent nextScreen = getIntent();
		bookName = nextScreen.getStringExtra("title");
		bookId = nextScreen.getStringExtra("message");

		// The title is the localized chapter word with the book name in parentheses, passed
		// through toTitleCase.
		getSupportActionBar().setTitle(MainContentsActivity.toTitleCase(getResources().getString(R.string.chapter) +" ( "+bookName+" )"));

		database = new HymnsDbHelper(this);
		try {
			database.ensureDatabase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

		try {
			database.openDatabase();
		} catch (SQLException sqle) {
			throw sqle;
		}

		// data to populate the RecyclerView with
		chapterCount = database.getChapterNumber(bookId);
		// Labels are one-based, so a count of 3 gives "1", "2" and "3", and a count of 0 gives an
		// empty grid.
		String[] data = new String[chapterCount];
		for (int i = 1; i <= chapterCount; i++) {
			data[i-1] = Integer.toString(i);
		}

		// set up the RecyclerView
		RecyclerView recyclerView = findViewById(R.id.rvNumbers);
		int numberOfColumns = getSpanCount(getApplicationContext());
		recyclerView.setLayoutManager(new GridLayoutManager(this, numberOfColumns));
		adapter = new VerseAdapter(this, data);

		adapter.setOnItemClickListener(this);
		recyclerView.setAdapter(adapter);

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		adContainer = findViewById(R.id.ad_view_container);

		// The AdView is built in code and gets its unit id here, before it joins the container;
		// loadAd sets its size and sends the request.
		mAdView = new AdView(this);
		mAdView.setAdUnitId(getString(R.string.admob_adunit));
		adContainer.addView(mAdView);

		loadAd();
	}

	@Override
	protected void onDestroy() {
		// Closes the database held open since onCreate.
		database.close();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no menu items but still lets the options menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up starts MainFragment with FLAG_ACTIVITY_CLEAR_TOP, so an existing MainFragment in the
		// task comes forward and the activities above it finish. Control then still reaches the
		// superclass call.
		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				Intent upIntent = new Intent(this, MainFragment.class);
				upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(upIntent);
		}
		return super.onOptionsItemSelected(item);
	}
}
