/*
 * Displays one titled text passed in the "title" and "message" extras, as opened by
 * AlarmReceiver's notification and by MainFragment's verse-of-the-day item. The user can bookmark
 * it, share it and pinch to resize its text. onCreate opens the favourites database, which stays
 * open until onDestroy and backs the bookmark button. countTitle decides whether the title is
 * saved, and each tap switches between deleteFavourite and addFavourite. The share intent is built
 * only once onCreateOptionsMenu has fetched the share provider. toHtml and toTitleCase are static
 * helpers that ChaptersActivity also calls.
 */
package com.ng.enar;

import android.content.Intent;
import android.database.SQLException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ng.enar.db.FavouritesDbHelper;

import java.io.IOException;

public class MainContentsActivity extends AppCompatActivity implements View.OnTouchListener {

	TextView contentView;
	private FavouritesDbHelper database ;
	private ShareActionProvider shareProvider = null;
	String message;
	String verseText="";
	String verseTitle="";
	ScaleGestureDetector gestureDetector;
	private AdView mAdView;
	private FrameLayout adContainer;



	/**
	 * Uses the overload that takes a mode from Android N onward and the single-argument form
	 * before it; FROM_HTML_MODE_LEGACY matches the older call's handling of block elements.
	 */
	public static Spanned toHtml(String html){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
		} else {
			return Html.fromHtml(html);
		}
	}

	private AdSize createAdSize()
	{
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;
		// Converts the pixel width to dp and truncates it, so 1440 pixels at density 4.0 gives
		// 360.
		int adWidth = (int) (widthPixels / density);

		return AdSize.a(this, adWidth);
	}

	private void loadAd()
	{
		AdSize adSize;
		AdRequest.Builder builder = new AdRequest.Builder();

		builder.c("B3EEABB8EE11C2BE770B684D95219ECB");

		// Request the ad.
		AdRequest adRequest = builder.build();

		// Determine the screen width (less decorations) to use for the ad width.
		adSize = createAdSize();

		// Set the ad size for the AdView programmatically.
		mAdView.setAdSize(adSize);

		// Trigger the ad load.
		mAdView.loadAd(adRequest);

	}

	/**
	 * Capitalizes the first character and each one after a space, apostrophe, hyphen or slash, and
	 * lowercases all others, so "rock-AND-roll" becomes "Rock-And-Roll". An empty string comes
	 * back empty.
	 */
	public static String toTitleCase(String givenString) {
		StringBuilder titleCase = new StringBuilder();
		boolean nextTitleCase = true;

		//allow space, apostrophe, hyphen and slash as word delimiters
		String DELIMITERS = " '-/";

		for (char c : givenString.toCharArray()) {
			if (nextTitleCase) {
				c = Character.toUpperCase(c);
			} else {
				c = Character.toLowerCase(c);
			}

			titleCase.append(c);

			// The test uses the character just appended, so a delimiter keeps its own case and
			// only raises the flag for the character after it.
			nextTitleCase = DELIMITERS.indexOf(c) >= 0;
		}

		return titleCase.toString();
	}

	/**
	 * Depends on shareProvider, so it can run only after onCreateOptionsMenu has set it. The text
	 * is the bold title-cased title, a break, the verse and two breaks, rendered through toHtml,
	 * then the localized "get" string and a store link.
	 */
	public void shareVerse() {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, toHtml("<b>"+toTitleCase(verseTitle)+"</b><br>"+ verseText + "<br><br>")+getResources().getString(R.string.get)+" " + Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));

		shareProvider.setShareIntent(sendIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.contents);
		Intent nextScreen = getIntent();
		String title = nextScreen.getStringExtra("title");
		message = nextScreen.getStringExtra("message");

		getSupportActionBar().setTitle(toTitleCase(title));

		Log.d("Title",title);

		database = new FavouritesDbHelper(this);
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

		contentView = findViewById(R.id.maintxt);
		contentView.setGravity(Gravity.CENTER);
		contentView.setText(message);
		contentView.setGravity(Gravity.LEFT);
		// Kept in fields for shareVerse, which runs later from onCreateOptionsMenu.
		verseText = message;
		verseTitle = title;

		// onTouch and onTouchEvent both pass their events to this detector, which reports pinches
		// to TextSizeScaleListener.
		gestureDetector = new ScaleGestureDetector(this, new TextSizeScaleListener());


		final FloatingActionButton fab = findViewById(R.id.fab);

		// A count above zero means the title is already bookmarked. The click handler queries
		// again on every tap instead of keeping a flag, so the icon follows the database.
		fab.setImageDrawable(ContextCompat.getDrawable(MainContentsActivity.this, (database.countTitle(title) > 0) ? R.drawable.fav : R.drawable.unfav));
		fab.setOnClickListener( new View.OnClickListener() {
			public void onClick(View view) {
				// Bookmarks are keyed by title: adding stores the title with the message text, and
				// removing deletes by title.
				if (database.countTitle(title) > 0) {
					database.deleteFavourite(title);
					Toast.makeText(MainContentsActivity.this, getResources().getString(R.string.removedfrombookmark), Toast.LENGTH_LONG).show();
					fab.setImageDrawable(ContextCompat.getDrawable(MainContentsActivity.this, R.drawable.unfav));
				} else {
					database.addFavourite(title, message);
					Toast.makeText(MainContentsActivity.this, getResources().getString(R.string.addedtobookmark), Toast.LENGTH_LONG).show();
					fab.setImageDrawable(ContextCompat.getDrawable(MainContentsActivity.this, R.drawable.fav));
				}

			}
		});

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		adContainer = findViewById(R.id.ad_view_container);

		mAdView = new AdView(this);
		mAdView.setAdUnitId(getString(R.string.admob_adunit));
		adContainer.addView(mAdView);

		loadAd();

	}

	@Override
	protected void onDestroy() {
		// Closes the favourites database opened in onCreate.
		database.close();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate menu to add items to action bar if it is present.
		getMenuInflater().inflate(R.menu.share_menu, menu);

		// Locate MenuItem with ShareActionProvider
		MenuItem item = menu.findItem(R.id.menu_share);

		// Fetch reference to the share action provider
		shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

		// Called here because shareProvider only exists once the share item has been inflated.
		shareVerse();

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				Intent upIntent = new Intent(this, MainFragment.class);
				upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(upIntent);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every touch on the activity goes to the scale detector and is reported as handled.
		gestureDetector.onTouchEvent(ev);
		return true;
	}

	public class TextSizeScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Multiplies the current pixel size by this frame's factor, so steps compound: 42px at
			// factor 1.1 becomes 46.2px. Setting the size back in pixel units matches getTextSize,
			// so the default sp unit does not scale it again.
			float val = contentView.getTextSize();
			Log.d("TextSizeStart",String.valueOf(val));
			float scale = detector.getScaleFactor();
			Log.d("Factor",String.valueOf(scale));
			val = val * scale;
			Log.d("TextSize",String.valueOf(val));
			contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, val);
			Log.d("TextSizeEnd",String.valueOf(contentView.getTextSize()));
			return true;
		}
	}

}
