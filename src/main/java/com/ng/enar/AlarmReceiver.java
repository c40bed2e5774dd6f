/*
 * Handles the daily alarm broadcast. It picks a random entry of Verses.verses, looks up its text
 * in the hymns database and posts a notification that opens that text in MainContentsActivity.
 * onReceive must run before showNotification, because it sets prefs, which showNotification reads.
 * The chosen index is also saved under "dailyVerse" in MyPrefs, where MainFragment's
 * verse-of-the-day menu item reads it back.
 */
package com.ng.enar;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.ng.enar.db.HymnsDbHelper;

import java.io.IOException;
import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver
{

	private HymnsDbHelper database ;
	SharedPreferences prefs;
	/**
	 * The channel created on Android O and later and the notification builder share this id; on
	 * those versions a notification is shown only in a channel that exists.
	 */
	public static String CHANNEL_ID = "VERSE_ID";
	public static String CHANNEL_NAME = "VERSE";

	private void showNotification (String verse, Context context)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			// Channels exist only from Android O, and low importance lets the verse arrive there
			// without sound.
			int importance = NotificationManager.IMPORTANCE_LOW;

			NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
			mChannel.enableLights(true);
			mChannel.setLightColor(Color.RED);
			mChannel.enableVibration(true);
			mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

			nm.createNotificationChannel(mChannel);
		}

		Intent intent = new Intent(context, MainContentsActivity.class);
		intent.putExtra("title", "Todays Bible Verse");
		intent.putExtra("message", verse);
		// Request code 0 with FLAG_ONE_SHOT: the pending intent can be sent once, so a second tap
		// on the same notification does nothing. FLAG_UPDATE_CURRENT puts today's verse into a
		// pending intent that is still unsent.
		PendingIntent activityIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// notification that opens today's verse
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,CHANNEL_ID);
		notificationBuilder.setSmallIcon(R.drawable.arabic);
		notificationBuilder.setContentTitle("Todays Bible Verse");
		notificationBuilder.setContentText(verse);
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setContentIntent(activityIntent);
		// A missing notificationsPref key counts as enabled. Id 0 means each new verse replaces
		// the one still shown.
		if (prefs.getBoolean("notificationsPref", true)) {
			nm.notify(0, notificationBuilder.build());
		}

	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// The database is opened on each broadcast and closed once the verse is read, so nothing
		// stays open between alarms.
		database = new HymnsDbHelper(context);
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

		SharedPreferences.Editor editor;
		prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

		Random randomGenerator = new Random();  //construct a new random number generator
		// nextInt needs a positive bound, so Verses.verses must not be empty; with 10 entries the
		// index falls in 0..9.
		int limit = Verses.verses.length;
		//get a random number from 0 to limit - 1
		int randomInt = randomGenerator.nextInt(limit);

		editor = prefs.edit();
		editor.putInt("dailyVerse", randomInt);
		// commit writes synchronously, so the index is stored before the notification can be
		// tapped.
		editor.commit();
		String verse = database.getVerse(Verses.verses[randomInt]);
		database.close();
		showNotification(verse, context);

	}
}
