/*
 * Tests the daily verse: firing the scheduled alarm stores a verse index under "dailyVerse" in
 * "MyPrefs" and posts notification 0 with that verse's text. Tapping the notification, or the
 * drawer item, opens the same text. Also checks that the settings switch stops and restarts
 * notifications, and that starting MyService alone schedules the alarm.
 */
package com.ng.enar;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.widget.SwitchCompat;

import com.ng.enar.db.HymnsDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyVerseTest {

    static void fireAlarm(Context context) {
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        // Fires the next scheduled alarm, then idles so the receiver's work completes before
        // anything is checked.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        App.idle();
    }

    static Notification posted(Context context) {
        // Returns the notification posted with id 0, or null when none was posted.
        return shadowOf(context.getSystemService(NotificationManager.class)).getNotification(0);
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void alarmPostsAStoredVerseThatTheNotificationAndTheDrawerOpen() throws Exception {
        MainFragment main = App.launch();
        fireAlarm(main);

        // The -1 default would make the lookup below throw, so the alarm must have stored an
        // index.
        int index = prefs(main).getInt("dailyVerse", -1);
        HymnsDbHelper database = new HymnsDbHelper(main);
        database.openDatabase();
        String verse = database.getVerse(Verses.verses[index]);
        Notification notification = posted(main);
        assertEquals("Todays Bible Verse", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(verse, notification.extras.getString(Notification.EXTRA_TEXT));

        notification.contentIntent.send();
        MainContentsActivity opened = App.follow(main);
        assertEquals(verse, opened.message);

        App.drawer(main, R.id.nav_verseofday);
        Intent today = shadowOf(main).getNextStartedActivity();
        assertEquals(MainContentsActivity.class.getName(), today.getComponent().getClassName());
        assertEquals(verse, today.getStringExtra("message"));
    }

    @Test
    public void anUntappedNotificationGivesWayToTheNextVerse() throws Exception {
        MainFragment main = App.launch();
        fireAlarm(main);
        int first = prefs(main).getInt("dailyVerse", -1);
        // Each firing may draw the same index again, so this loop ends only once the stored index
        // has changed.
        while (prefs(main).getInt("dailyVerse", -1) == first) {
            fireAlarm(main);
        }

        Notification notification = posted(main);
        notification.contentIntent.send();
        MainContentsActivity opened = App.follow(main);
        // After the notification is replaced, tapping it must open the newest text, not the one
        // first posted.
        assertEquals(notification.extras.getString(Notification.EXTRA_TEXT), opened.message);
    }

    @Test
    public void settingsTurnTheNotificationOffAndOn() throws Exception {
        MainFragment main = App.launch();
        App.drawer(main, R.id.nav_settings);
        SettingsActivity settings = App.follow(main);
        SwitchCompat notifications = settings.findViewById(R.id.notifications);
        // On fresh preferences the switch starts checked, because the stored default is true.
        assertTrue(notifications.isChecked());

        notifications.performClick();
        // The click writes false at once, so the next alarm already sees notifications as off.
        assertFalse(prefs(main).getBoolean("notificationsPref", true));
        fireAlarm(main);
        assertNull(posted(main));

        // A new settings screen reads the stored false, and a click turns notifications back on
        // for the next alarm.
        settings = App.open(SettingsActivity.class, null);
        notifications = settings.findViewById(R.id.notifications);
        assertFalse(notifications.isChecked());
        notifications.performClick();
        fireAlarm(main);
        assertNotNull(posted(main));
    }

    @Test
    public void serviceSchedulesTheDailyVerse() {
        // Creating the service is enough to schedule the daily alarm.
        Robolectric.buildService(MyService.class).create();

        App.assertDailyAlarm(RuntimeEnvironment.getApplication());
    }
}
