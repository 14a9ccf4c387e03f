/*
 * Drives the pager screen under Robolectric. It checks that the screen opens at the index_position
 * extra with the right photo, title and caption. It checks that the captions toggle reaches pages
 * already made and survives recreation. It checks that Up finishes the pager while the grid shows
 * no Up. startAt builds and sets up the activity with an index, and currentPage fetches the
 * fragment at the pager's current item.
 */
package com.mivorio.dev375438.app351651;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

    static ActivityController<Gallery61074_Content> startAt(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery61074_Content.class)
                .putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery61074_Content.class, intent).setup();
    }

    static View currentPage(Gallery61074_Content activity) {
        // instantiateItem returns the fragment the adapter already holds for that position, so
        // this reads the live page instead of making a new one.
        Fragment page = (Fragment) activity.pagerAdapter.instantiateItem(activity.pager,
                activity.pager.getCurrentItem());
        return page.getView();
    }

    private static boolean captionShown(View page) {
        return page.findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensAtTheIndexWithPhotoTitleAndCaption() throws Exception {
        Screens.newImageLoading();
        Gallery61074_Content activity = startAt(2).get();
        final View page = currentPage(activity);
        final ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // The photo may load in the background, so the test waits for the drawable before it
        // checks the colour.
        Screens.idleUntil(() -> photo.getDrawable() != null);

        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A blue square", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertTrue(captionShown(page));
        // Position 2 must show photo_03.jpg, the third file.
        assertEquals(Screens.assetColour(activity, "photo_03.jpg"),
                Screens.centreColour(((BitmapDrawable) photo.getDrawable()).getBitmap()));
        // A long press on the photo opens the screen's context menu.
        assertSame(activity, shadowOf(photo).getOnCreateContextMenuListener());
    }

    @Test
    public void captionsToggleReachesEveryLivePageAndSurvivesRecreation() {
        ActivityController<Gallery61074_Content> controller = startAt(2);
        Gallery61074_Content activity = controller.get();
        // Position 1 sits next to the current page, so the pager already holds it; the toggle must
        // reach this page as well as the one in view.
        View neighbour = ((Fragment) activity.pagerAdapter.instantiateItem(activity.pager, 1)).getView();

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
        assertFalse(captionShown(currentPage(activity)));
        assertFalse(captionShown(neighbour));

        // After recreation the hidden state has to come back for the current page. It must also
        // hold for page 4, which is first shown only after recreation.
        activity = controller.recreate().get();
        assertEquals(2, activity.pager.getCurrentItem());
        assertFalse(captionShown(currentPage(activity)));
        activity.pager.setCurrentItem(4, false);
        assertFalse(captionShown(currentPage(activity)));

        // A second toggle has to turn the captions back on.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertTrue(captionShown(currentPage(activity)));
    }

    @Test
    public void upReturnsToTheGridWhichHasNoUp() {
        Gallery61074_Content activity = startAt(0).get();
        // The pager must show Up; the grid, checked below, must not.
        int upShown = activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP;
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, upShown);
        // Up finishes the pager instead of starting another screen.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());

        Gallery61074 grid = Robolectric.setupActivity(Gallery61074.class);
        assertEquals(0, grid.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
