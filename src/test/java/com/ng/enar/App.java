/*
 * Helpers that drive the app under Robolectric the way a user does. open runs an activity through
 * setup, then idles the main looper so posted work finishes. follow opens whatever screen the last
 * tap started, passing on its intent so that extras arrive. The list helpers read the ListView
 * menu_list and expect every item to be a Favourite.
 */
package com.ng.enar;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user does: opens screens, taps rows and drawer items. */
final class App {
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static MainFragment launch() {
        // MainFragment is opened as an activity with no intent, as the launcher would start it.
        return open(MainFragment.class, null);
    }

    /** Opens the screen that the last tap started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        // This takes the next started intent off the shadow's queue, so each started screen can be
        // followed once. If nothing was started, the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    static void idle() {
        // One virtual second runs every task due by then, including delayed posts from a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void drawer(MainFragment main, int item) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Flag 0 runs the item's handler as a tap on the drawer item would.
        nav.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    static ListView list(Activity activity) {
        return activity.findViewById(R.id.menu_list);
    }

    static List<String> titles(Activity activity) {
        ListView list = list(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((Favourite) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    static void tapRow(Activity activity, int position) {
        ListView list = list(activity);
        // A fresh row view is built with no convertView and clicked directly, so only a click
        // listener set on the row itself responds; an item-click listener on the ListView is not
        // reached.
        list.getAdapter().getView(position, null, list).performClick();
    }

    static void tapCell(Activity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.rvNumbers);
        // A holder exists only for a laid-out cell, so the grid is scrolled and idled first;
        // otherwise findViewHolderForAdapterPosition returns null for off-screen positions.
        grid.scrollToPosition(position);
        idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Checks that the daily verse alarm fires AlarmReceiver at the next 7:00, then every day. */
    static void assertDailyAlarm(Context context) {
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals(0, at.get(Calendar.SECOND));
        long wait = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // A wait above zero and at most one day means the coming 7:00, never one already past. At
        // 8:30, for example, the alarm is due at 7:00 the next day, 22.5 hours away.
        assertTrue(wait > 0 && wait <= AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
