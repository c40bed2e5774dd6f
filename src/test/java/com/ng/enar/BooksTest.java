/*
 * Checks the book lists, drawer filtering, search, view rebuilding and the path from book to
 * chapter to verse text, each test from a fresh launch. It also checks the database's chapter
 * counts, daily verse keys and title casing directly.
 */
package com.ng.enar;

import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ng.enar.db.FavouritesDbHelper;
import com.ng.enar.db.HymnsDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BooksTest {

    @Test
    public void startListsEveryBookAndSchedulesTheDailyVerse() {
        MainFragment main = App.launch();

        // The start list holds all 66 books in canonical order.
        List<String> titles = App.titles(main);
        assertEquals(66, titles.size());
        assertEquals("Genesis", titles.get(0));
        assertEquals("Revelation", titles.get(65));
        App.assertDailyAlarm(main);
    }

    @Test
    public void drawerListsEachTestamentAndSearchFiltersIt() {
        MainFragment main = App.launch();

        App.drawer(main, R.id.nav_old);
        assertEquals("Old Testament", main.getSupportActionBar().getTitle());
        List<String> old = App.titles(main);
        // The Old Testament list holds 39 books and ends with Malachi.
        assertEquals(39, old.size());
        assertEquals("Malachi", old.get(38));

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        // An all-caps query still matches "1 Samuel" and "2 Samuel", so filtering ignores case.
        // Submit is false, so the list filters as the text is typed.
        search.setQuery("SAMUEL", false);
        assertEquals(Arrays.asList("1 Samuel", "2 Samuel"), App.titles(main));
        search.setQuery("", false);
        // Clearing the query restores the full list in its original order.
        assertEquals(old, App.titles(main));

        App.drawer(main, R.id.nav_new);
        assertEquals("New Testament", main.getSupportActionBar().getTitle());
        List<String> books = App.titles(main);
        assertEquals(27, books.size());
        assertEquals("Matthew", books.get(0));
    }

    @Test
    public void listsKeepOneRowPerBookWhenTheirViewIsRebuilt() {
        MainFragment main = App.launch();
        FavouritesDbHelper favourites = new FavouritesDbHelper(main);
        // One bookmark is stored so that the bookmarks list has a row to keep through the rebuild.
        favourites.addFavourite("Genesis 1:1", "In the beginning");
        favourites.close();

        // 0 stands for the list shown at start, with no drawer tap.
        for (int item : new int[]{0, R.id.nav_old, R.id.nav_new, R.id.nav_favourite}) {
            if (item != 0) {
                App.drawer(main, item);
            }
            List<String> rows = App.titles(main);
            Fragment list = main.getSupportFragmentManager().findFragmentById(R.id.mainFrame);
            // Detach and attach with commitNow rebuild the fragment's view at once. The row list
            // must match the one read before the rebuild.
            main.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
            main.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
            assertEquals(rows, App.titles(main));
        }
    }

    @Test
    public void bookOpensItsChaptersAChapterItsVersesAndAVerseItsText() throws Exception {
        MainFragment main = App.launch();

        App.tapRow(main, 0);
        ChaptersActivity chapters = App.follow(main);
        assertEquals("Chapter ( Genesis )", chapters.getSupportActionBar().getTitle());
        assertEquals(50, ((RecyclerView) chapters.findViewById(R.id.rvNumbers)).getAdapter().getItemCount());

        // Cells are labelled from 1, so cell 2 is chapter 3, which has 24 verses; verse cell 14 is
        // verse 15.
        App.tapCell(chapters, 2);
        VersesActivity verses = App.follow(chapters);
        assertEquals(24, ((RecyclerView) verses.findViewById(R.id.rvNumbers)).getAdapter().getItemCount());

        App.tapCell(verses, 14);
        MainContentsActivity verse = App.follow(verses);
        assertEquals("Genesis 3:15", verse.getSupportActionBar().getTitle());
        // The shown text is the verse followed by its reference in parentheses.
        assertEquals("And I will put enmity between thee and the woman, and between thy seed and her seed;"
                        + " it shall bruise thy head, and thou shalt bruise his heel. (Genesis 3:15)",
                ((TextView) verse.findViewById(R.id.maintxt)).getText().toString());

        shadowOf(verses).clickMenuItem(android.R.id.home);
        assertTrue(verses.isFinishing());
    }

    @Test
    public void databaseHoldsEveryDailyVerseAndEachBooksChapters() throws Exception {
        HymnsDbHelper database = new HymnsDbHelper(RuntimeEnvironment.getApplication());
        database.ensureDatabase();
        database.openDatabase();

        for (String verse : Verses.verses) {
            // A key with no stored text yields only the parenthesised reference, as " (Unknown
            // 1:1)" shows below. Text that starts with " (" therefore means a daily verse key
            // found nothing.
            assertFalse(verse, database.getVerse(verse).startsWith(" ("));
        }
        assertEquals(50, database.getChapterNumber(database.getIdByTitle("Genesis")));
        assertEquals(150, database.getChapterNumber(database.getIdByTitle("Psalms")));
        // Chapter counts are looked up by book id; Jude has a single chapter.
        assertEquals(1, database.getChapterNumber(database.getIdByTitle("Jude")));
        assertEquals(" (Unknown 1:1)", database.getVerse("Unknown_1_1"));
    }

    @Test
    public void titlesAreCapitalisedAfterEachDelimiter() {
        assertEquals("Song Of Solomon", MainContentsActivity.toTitleCase("SONG OF SOLOMON"));
        // Each letter after a space, apostrophe, hyphen or slash is capitalised and the rest are
        // lowercased: "o'neil-SMITH/jones" becomes "O'Neil-Smith/Jones".
        assertEquals("O'Neil-Smith/Jones", MainContentsActivity.toTitleCase("o'neil-SMITH/jones"));
    }
}
