/*
 * Starts the manifest's launcher activity the way Android does: it resolves the package's launch
 * intent and builds that class with it. It waits until the visible thumbnails have loaded, then
 * prints the action bar title and, for each visible cell, its photo, bitmap size, centre colour
 * and on-screen size. Last it prints the options-menu titles. It asserts nothing and only reports.
 */
package com.mivorio.dev375438.app351651;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/**
 * Starts the app in its host, as Android does: the MAIN/LAUNCHER activity of the manifest, then
 * prints what its screen shows. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is looked up at run time, so the output follows whatever activity the manifest
        // names; a class that is not an Activity makes asSubclass throw ClassCastException.
        Class<? extends Activity> activityClass =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Waits for the cells that are laid out rather than for the whole photo list, which can be
        // longer.
        Screens.idleUntil(() -> Screens.loadedThumbnails(grid) == grid.getChildCount());

        System.out.println("Started " + activityClass.getName());
        System.out.println("Action bar: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        System.out.println("Thumbnails: " + grid.getChildCount() + " of " + grid.getAdapter().getItemCount());
        String[] photos = context.getResources().getStringArray(R.array.Gallery61074_photo_index_files);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            ImageView thumbnail = (ImageView) cell.findViewById(R.id.thumbnail);
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // The mask keeps the RGB of the centre pixel and drops alpha, so opaque red prints as
            // #FF0000.
            System.out.printf("  %d: %s, %dx%d bitmap, colour #%06X, %dx%d px on screen%n",
                    grid.getChildAdapterPosition(cell), photos[grid.getChildAdapterPosition(cell)],
                    bitmap.getWidth(), bitmap.getHeight(), bitmap.getPixel(bitmap.getWidth() / 2,
                            bitmap.getHeight() / 2) & 0xFFFFFF, thumbnail.getWidth(), thumbnail.getHeight());
        }
        // Letting the activity fill a RoboMenu shows which navigation entries this screen offers.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        System.out.println("Options menu:");
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  " + menu.getItem(i).getTitle());
        }
    }
}
