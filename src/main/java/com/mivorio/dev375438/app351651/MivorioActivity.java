/*
 * Gives each screen a common life cycle: onCreate applies the detail style before the superclass
 * builds the window, then lets the subclass set its layout and shows or hides the action bar.
 * onResume reports a screen view. The options menu lists the top-level entries with their array
 * index as the item id, so a selection maps back into getParentClassNamesArray(). Up finishes the
 * screen rather than starting its parent.
 */
package com.mivorio.dev375438.app351651;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of the app's screens: action bar, detail styling, Up, screen-view reports and the
 * navigation menu of the top-level entries.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Group of the navigation entries in the options menu; an entry's id is its index in
     * getParentClassNamesArray().
     */
    private static final int NAVIGATION_GROUP = 100;

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    /**
     * The full class names of the app's top-level entries.
     */
    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The overlay has to be applied before super.onCreate, so that the window and views built
        // there and by setContentView already see the detail styling.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        // Null when the theme has no action bar; then neither the Up setting nor the hide applies.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.show();
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackEvent("Screen", getActivityTypeForAnalytics(), getActivityTitleForAnalytics());
    }

    protected void setToolbarTitle(int resId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(resId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!isDetailActivity()) {
            String[] classNames = getParentClassNamesArray();
            String[] titles = getResources().getStringArray(R.array.activity_000_titles);
            // The index serves as both id and order, and the screen's own entry is skipped,
            // leaving a gap. For example, on the entry at index 0 the items get ids 1, 2 and so
            // on. titles needs at least as many entries as classNames.
            for (int i = 0; i < classNames.length; i++) {
                if (!classNames[i].equals(getClass().getName())) {
                    menu.add(NAVIGATION_GROUP, i, i, titles[i]);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up counts only on a screen that is not a top-level entry; otherwise the event falls
        // through to the superclass.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            finish();
            return true;
        }
        if (item.getGroupId() == NAVIGATION_GROUP) {
            openEntry(getParentClassNamesArray()[item.getItemId()]);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts an entry that is a screen; runs one that is a link.
     */
    private void openEntry(String className) {
        try {
            Class<?> entryClass = Class.forName(className);
            if (Activity.class.isAssignableFrom(entryClass)) {
                Navigator.startActivity(this, new Intent(this, entryClass));
            } else {
                // A non-activity entry is made with its no-argument constructor and needs a public
                // runIntent(Context). Any reflective failure becomes an IllegalStateException.
                entryClass.getMethod("runIntent", Context.class)
                        .invoke(entryClass.newInstance(), this);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot open " + className, e);
        }
    }

    public static class ActivityHelper {

        /**
         * True for a screen that is not one of its own top-level entries.
         */
        public boolean isParentReachable(MivorioActivity activity, String navigationStyle) {
            // navigationStyle is not read; the answer depends only on whether this screen's class
            // name is in the entry list.
            return !Arrays.asList(activity.getParentClassNamesArray())
                    .contains(activity.getClass().getName());
        }
    }
}
