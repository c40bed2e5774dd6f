/*
 * Tests rating and sharing from the drawer and from the toolbar menu shown with each list.
 * launchAnswering lets only one view URI resolve, so the rate action must choose the store link
 * when it resolves and the web page otherwise. Each action must show the expected toast or
 * chooser.
 */
package com.ng.enar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateShareTest {
    /**
     * The web page link, which the share text also carries.
     */
    static final String WEB = "http://play.google.com/store/apps/details?id=com.ng.enar";
    static final String STORE = "market://details?id=com.ng.enar";
    /** The book list's menu items, after each of the drawer items that shows a list. */
    static final int[] LISTS = {0, R.id.nav_new, R.id.nav_favourite};

    /** Starts the app where only an app for uri answers a view intent. */
    static MainFragment launchAnswering(String uri) {
        // With activity checks on, starting an intent that nothing resolves throws, so only the
        // URI registered below can be opened.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "viewer";
        app.activityInfo.name = "Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), app);
        return App.launch();
    }

    static void assertRated(Activity from, String opened) {
        assertEquals("Thank you for rating the app", ShadowToast.getTextOfLatestToast());
        // The started intent must carry exactly the expected link as its data.
        assertEquals(opened, shadowOf(from).getNextStartedActivity().getDataString());
    }

    static void assertShared(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent sits inside a chooser titled "Share with".
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Read the King James Bible on your phone: " + WEB, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheWebPageWhenNoStoreAppAnswers() {
        // Only the web link resolves, so the store link cannot open and the web page must open
        // instead.
        MainFragment main = launchAnswering(WEB);

        App.drawer(main, R.id.nav_rate);
        assertRated(main, WEB);
        for (int list : LISTS) {
            if (list != 0) App.drawer(main, list);
            shadowOf(main).clickMenuItem(R.id.rate);
            assertRated(main, WEB);
        }
    }

    @Test
    public void rateOpensTheStoreApp() {
        // With the store link resolving, it is chosen over the web page.
        MainFragment main = launchAnswering(STORE);

        App.drawer(main, R.id.nav_rate);
        assertRated(main, STORE);
        shadowOf(main).clickMenuItem(R.id.rate);
        assertRated(main, STORE);
    }

    @Test
    public void shareOffersTheStoreLinkInAChooser() {
        MainFragment main = App.launch();

        App.drawer(main, R.id.nav_share);
        assertShared(main);
        for (int list : LISTS) {
            if (list != 0) App.drawer(main, list);
            shadowOf(main).clickMenuItem(R.id.share);
            assertShared(main);
        }
    }
}
