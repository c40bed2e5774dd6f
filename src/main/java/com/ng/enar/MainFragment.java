package com.ng.enar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.ng.enar.db.HymnsDbHelper;

import java.io.IOException;
import java.util.Calendar;

public class MainFragment extends AppCompatActivity
				implements MainFragment2.OnFragmentInteractionListener, ModeTwoListFragment.OnFragmentInteractionListener, ModeOneListFragment.OldTestamentListener,
				MainFragment3.OnFragmentInteractionListener, NavigationView.OnNavigationItemSelectedListener {

	SharedPreferences prefs;
	private HymnsDbHelper database ;
	private AdView mAdView;
	private FrameLayout adContainer;

	private AdSize createAdSize()
	{
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;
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


	//Sets the daily verse alarm (called in onCreate)
	private void scheduleDailyAlarm(boolean isFormClick, boolean repeating)
	{
		//get a reference to the alarm manager
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		//get a Calendar object with current time
		Calendar cal = Calendar.getInstance();
		//time hour: 7; minute: 0;
		cal.set(Calendar.HOUR_OF_DAY, 7);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);

		//create an intent that fires the AlarmReceiver broadcast
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this,
						AlarmReceiver.class), 0);

		long time = cal.getTimeInMillis();

		// If 7:00 has already passed today, the first alarm moves to 7:00 tomorrow.
		if (System.currentTimeMillis() > time) { //if the time set is earlier than the current time
			// one day in milliseconds
			time = time + AlarmManager.INTERVAL_DAY;
			//set it a day from the selected time.
		}

		//use the RTC_WAKEUP flag for strict time schedule use-case -wakes up the device to fire pendingIntent
		if (!repeating) {
			// This branch adds SystemClock.elapsedRealtime(), time since boot, to an RTC_WAKEUP
			// wall-clock trigger; the value it gives is long in the past.
			alarmManager.set(AlarmManager.RTC_WAKEUP, SystemClock.elapsedRealtime() + 3000, pendingIntent);
		} else {
			//fire the intent once a day
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time,
							AlarmManager.INTERVAL_DAY, pendingIntent );
		}

	}


	public void rateApp()
	{
		Toast.makeText(MainFragment.this, getResources().getString(R.string.rating), Toast.LENGTH_LONG).show();

		final Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		try {
			// The market scheme needs a store app installed; without one, the web page is opened
			// instead.
			startActivity(marketIntent);
		}
		catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
		}

  }

	public void shareApp()
	{
		//create the send intent
		Intent shareIntent = new Intent(Intent.ACTION_SEND);

		//set the type
		shareIntent.setType("text/plain");

		//build the body of the message to be shared
		String shareMessage = getResources().getString(R.string.get)+" " + "http://play.google.com/store/apps/details?id=" + getPackageName();

		//add the message
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

		//start the chooser for sharing
		startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.sharingoption)));
	}

	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		Fragment mFragment = null;
		int id = item.getItemId();
		if (id == R.id.nav_old) {
			mFragment = new ModeOneListFragment();
			setTitle(getResources().getString(R.string.oldtestament));
		} else if (id == R.id.nav_new) {
			mFragment = new ModeTwoListFragment();
			setTitle(getResources().getString(R.string.newtestament));
		} else if (id == R.id.nav_favourite) {
			mFragment = new MainFragment3();
			setTitle(getResources().getString(R.string.bookmark));
		} else if (id == R.id.nav_settings) {
			Intent nextScreen = new Intent(this, SettingsActivity.class);
			startActivity(nextScreen);
		} else if (id == R.id.nav_verseofday) {
			Intent nextScreen = new Intent(this, MainContentsActivity.class);
			// Defaults to index 1 until the first alarm has stored an index, so Verses.verses
			// needs at least two entries.
			int randomInt = prefs.getInt("dailyVerse", 1);
			String verse = database.getVerse(Verses.verses[randomInt]);
			nextScreen.putExtra("title", "Todays Bible Verse");
			nextScreen.putExtra("message", verse);
			startActivity(nextScreen);
		} else if (id == R.id.nav_rate) {
			rateApp();
		} else if (id == R.id.nav_share) {
			// Share a link to the app.
			shareApp();
		}

		// Settings, verse of the day, rate and share open other screens and leave the current
		// fragment in place.
		if (mFragment != null){
			FragmentManager mFragmentManager = getSupportFragmentManager();
			FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
			mFragmentTransaction.replace(R.id.mainFrame, mFragment);
			mFragmentTransaction.commit();
		}

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}


	@Override
	public void onBackPressed() {
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main);

		Toolbar toolbar = findViewById(R.id.toolbar);

		setSupportActionBar(toolbar);

		prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

		// Runs on each launch; since the pending intent is identical, the repeating alarm is reset
		// rather than duplicated.
		scheduleDailyAlarm(true, true);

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

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
						this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		navigationView.setCheckedItem(R.id.nav_old);
		// Start with the main fragment
		FragmentManager mFragmentManager = getSupportFragmentManager();

		// Starts on MainFragment2, even though the Old Testament item is shown as checked.
		Fragment mFragment = new MainFragment2();

		FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.replace(R.id.mainFrame, mFragment);
		mFragmentTransaction.commit();

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});

		adContainer = findViewById(R.id.ad_view_container);

		mAdView = new AdView(this);
		mAdView.setAdUnitId(getString(R.string.admob_adunit));
		adContainer.addView(mAdView);

		loadAd();

	}

	@Override
	protected void onDestroy() {
		database.close();
		super.onDestroy();
	}


	@Override
	public void setTitle(CharSequence title) {
		getSupportActionBar().setTitle(title);
	}

}
