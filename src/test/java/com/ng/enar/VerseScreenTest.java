/*
 * Tests the verse screen, opened directly with "title" and "message" extras. The bookmark button
 * switches its icon and toast and stores its state; the bookmarks list filters and reopens what
 * was stored. The share intent carries the verse and the link, a two-finger spread enlarges the
 * text, and Up returns to the book list.
 */
package com.ng.enar;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SharedIntent;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerseScreenTest {
    static final String TEXT = "For God so loved the world, that he gave his only begotten Son, that whosoever"
            + " believeth in him should not perish, but have everlasting life. (John 3:16)";

    static MainContentsActivity openVerse(String title, String message) {
        Intent intent = new Intent().putExtra("title", title).putExtra("message", message);
        return App.open(MainContentsActivity.class, intent);
    }

    /**
     * Returns the drawable resource the button's image was created from, so tests compare it with
     * fav and unfav.
     */
    static int icon(MainContentsActivity screen) {
        FloatingActionButton fab = screen.findViewById(R.id.fab);
        return shadowOf(fab.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bookmarkButtonAddsThenRemovesTheVerse() {
        MainContentsActivity screen = openVerse("John 3:16", TEXT);
        FloatingActionButton fab = screen.findViewById(R.id.fab);
        assertEquals(R.drawable.unfav, icon(screen));

        fab.performClick();
        assertEquals("Added to bookmarks", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fav, icon(screen));
        // A second screen for the same title also shows fav, so the bookmark is stored, not kept
        // by one screen.
        assertEquals(R.drawable.fav, icon(openVerse("John 3:16", TEXT)));

        fab.performClick();
        assertEquals("Removed from bookmarks", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.unfav, icon(screen));
    }

    @Test
    public void bookmarksListFiltersAndReopensWhatWasBookmarked() throws Exception {
        openVerse("John 3:16", TEXT).findViewById(R.id.fab).performClick();
        openVerse("Genesis 1:1", "In the beginning (Genesis 1:1)").findViewById(R.id.fab).performClick();

        MainFragment main = App.launch();
        App.drawer(main, R.id.nav_favourite);
        assertEquals("Bookmarks", main.getSupportActionBar().getTitle());
        // Bookmarks are listed in the order they were added.
        assertEquals(Arrays.asList("John 3:16", "Genesis 1:1"), App.titles(main));

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("john", false);
        assertEquals(Collections.singletonList("John 3:16"), App.titles(main));

        App.tapRow(main, 0);
        MainContentsActivity verse = App.follow(main);
        assertEquals(TEXT, ((TextView) verse.findViewById(R.id.maintxt)).getText().toString());
        // The reopened verse shows its full text and the fav icon, as it is still bookmarked.
        assertEquals(R.drawable.fav, icon(verse));
    }

    @Test
    public void shareCarriesTheVerseAndTheStoreLink() {
        MainContentsActivity screen = openVerse("JOHN 3:16", TEXT);

        // The share intent is already set when the screen opens; it is read from the share
        // provider's model without a tap.
        Intent shared = SharedIntent.of(screen);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The uppercase title "JOHN 3:16" comes back as "John 3:16", then a newline, the verse
        // text, a blank line and the link line.
        assertEquals("John 3:16\n" + TEXT + "\n\nRead the King James Bible on your phone: "
                        + "http://play.google.com/store/apps/details?id=com.ng.enar",
                shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pinchResizesTheText() {
        MainContentsActivity screen = openVerse("John 3:16", TEXT);
        TextView text = screen.findViewById(R.id.maintxt);
        float before = text.getTextSize();

        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 1, 100));
        // The pointer index shift puts index 1 into the action, so this reports the second finger
        // going down 100 pixels right of the first.
        screen.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100));
        // The span grows from 120 to 300 in steps of 20, ten moves ending at three times the
        // starting 100; the text must grow by more than half.
        for (int span = 120; span <= 300; span += 20) {
            screen.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 2, span));
        }
        assertTrue(text.getTextSize() > before * 1.5);
    }

    /** A touch of one or two fingers on the text, the second finger span pixels right of the first. */
    static MotionEvent touch(long down, int action, int fingers, int span) {
        // Finger i has pointer id i and sits at x = 10 + i * span, y = 60. With span 100, two
        // fingers are at x 10 and 110.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10 + i * span;
            coords[i].y = 60;
        }
        // Every event shares the same down time, so they form one gesture. The remaining arguments
        // set no meta or button state, precision 1 on both axes, and zero device, edge flags,
        // source and flags.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, fingers, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void upReturnsToTheBookList() {
        MainContentsActivity screen = openVerse("John 3:16", TEXT);

        shadowOf(screen).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainFragment.class.getName(), up.getComponent().getClassName());
        // CLEAR_TOP brings back a running book list and closes the screens above it, instead of
        // stacking a new one.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
