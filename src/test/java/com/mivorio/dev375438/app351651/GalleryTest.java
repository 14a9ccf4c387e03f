/*
 * Checks the grid screen end to end under Robolectric. Each thumbnail must load its own asset in
 * ARGB_8888 and end with a cleared tag, and a tap must start the pager exactly once with the
 * tapped index. A finished load must reach only a view whose tag still names that path, and a
 * later request for the same path must be answered from the cache.
 */
package com.mivorio.dev375438.app351651;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Before
    public void setUp() throws Exception {
        Screens.newImageLoading();
    }

    @Test
    public void gridShowsEachPhotoAndATapOpensThePagerOnce() throws Exception {
        Gallery61074 activity = Robolectric.setupActivity(Gallery61074.class);
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        String[] photos = activity.getResources().getStringArray(R.array.Gallery61074_photo_index_files);
        // Loads finish in the background, so the test waits until there is a loaded thumbnail for
        // every photo before it asserts anything.
        Screens.idleUntil(() -> Screens.loadedThumbnails(grid) == photos.length);

        assertEquals("Tiger Wallpapers", activity.getSupportActionBar().getTitle());
        assertEquals(photos.length, grid.getChildCount());
        for (int i = 0; i < photos.length; i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // Comparing each centre pixel with the colour of its own asset catches a cell that
            // shows another photo's image.
            assertEquals(Screens.assetColour(activity, photos[i]), Screens.centreColour(bitmap));
            // GlideConfiguration's decode format, not Glide 3's default RGB_565.
            assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
            // A null tag shows that the image was delivered to this view, because both the cache
            // path and ImageRequest clear the tag when they set the image.
            assertNull(thumbnail.getTag());
        }

        // Only the third cell is tapped, so its adapter index, 2, has to arrive as the
        // index_position extra.
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery61074_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
        // No second started activity proves that the tap opened the pager once and not twice.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLoadLeavesAViewThatHasMovedOnToAnotherPhoto() throws Exception {
        Context activity = RuntimeEnvironment.getApplication();
        final ImageView recycled = new ImageView(activity);
        recycled.setTag("Gallery61074/gallery_0/photo_05.jpg");
        final ImageView current = new ImageView(activity);
        current.setTag("Gallery61074/gallery_0/photo_05.jpg");
        ImageLoader loader = ImageLoader.getInstance(activity);
        // Null means photo_04 was not cached and a background load has started. The recycled
        // view's tag already names photo_05, so ImageRequest has to drop that load.
        assertNull(loader.loadImage("Gallery61074/gallery_0/photo_04.jpg",
                new ImageRequest(recycled, "Gallery61074/gallery_0/photo_04.jpg")));
        loader.loadImage("Gallery61074/gallery_0/photo_05.jpg",
                new ImageRequest(current, "Gallery61074/gallery_0/photo_05.jpg"));
        Screens.idleUntil(() -> current.getDrawable() != null);

        // A mismatched request neither sets the image nor clears the tag, so the recycled view
        // stays empty and keeps its photo_05 tag.
        assertNull(recycled.getDrawable());
        assertEquals("Gallery61074/gallery_0/photo_05.jpg", recycled.getTag());
        // Once loaded, the image comes from the cache at once.
        assertEquals(current.getDrawable(), loader.loadImage("Gallery61074/gallery_0/photo_05.jpg", null));
    }
}
