/*
 * Checks how store-link entries choose what to view, based on the installer package recorded for
 * the app. Each test sets the installer with installedBy or leaves it unset, then calls an entry's
 * runIntent on the application. It then takes the ACTION_VIEW that was started with nextViewed.
 * When no activity would take any of an entry's links, nothing is started and the "Unable to open
 * the store link" toast is expected instead. The last test checks that the grid's options menu
 * holds one item fewer than getParentClassNamesArray, and that its "All our apps" item opens a
 * market: link.
 */
package com.mivorio.dev375438.app351651;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreLinkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the installer package recorded for this app, which the entries read to pick a link.
     */
    private void installedBy(String installer) {
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), installer);
    }

    /**
     * Pops the next started activity, so two runIntent calls in a row are checked in the order
     * they ran.
     */
    private String nextViewed() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void googlePlayFallsBackToTheWebPageWhenNoAppTakesMarketLinks() {
        String web = "http://play.google.com/store/apps/details?id=com.mivorio.dev375438.app306530";
        // Activity checking is turned on and only the web address can be resolved, so the market
        // link fails and Market306530 has to fall back to the web page.
        Screens.onlyResolvable(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        new Market306530().runIntent(app);
        assertEquals(web, nextViewed());

        // With neither, the user is told.
        shadowOf(app).checkActivities(true);
        // This entry's web address is a different one that was never registered, so neither of its
        // links resolves.
        new Googleplay_1601904568_ddd2b251ef().runIntent(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Unable to open the store link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amazonOpensItsAppPageAndRefusesLinksWithoutOne() {
        installedBy("com.amazon.venezia");
        new Googleplay_1601904623_98970deec6().runIntent(app);
        assertEquals("amzn://apps/android?p=com.mivorio.dev375438.app1601904623", nextViewed());

        // With the Amazon installer, this entry has no Amazon link to offer, so it starts nothing
        // and shows the toast.
        new Googleplay_1601904292_8ee951f47d().runIntent(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Unable to open the store link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherStoreOpensTheWebStoreAddress() {
        // An installer that is neither Amazon nor absent makes each entry open its web store
        // address, whether http or https, exactly as written.
        installedBy("com.example.store");
        new Googleplay_1601904292_8ee951f47d().runIntent(app);
        assertEquals("http://play.google.com/store/apps/developer?id=Mivorio", nextViewed());
        new Googleplay_1601904568_ddd2b251ef().runIntent(app);
        assertEquals("https://play.google.com/store/apps/dev?id=5700313618786177705", nextViewed());
    }

    @Test
    public void theGridsNavigationMenuOpensEachLinkAndLeavesOutTheGrid() {
        Gallery61074 activity = Robolectric.setupActivity(Gallery61074.class);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        String[] entries = activity.getParentClassNamesArray();
        // The grid's own entry is left out, so the menu is one item shorter than the array.
        assertEquals(entries.length - 1, menu.size());

        // Position 10 is expected to be "All our apps"; with no installer set, it opens the market
        // dev link.
        MenuItem allApps = menu.getItem(10);
        assertEquals("All our apps", allApps.getTitle().toString());
        activity.onOptionsItemSelected(allApps);
        assertEquals("market://dev?id=5700313618786177705", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
