package com.mivorio.dev375438.app351651;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo pager.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * The view of the page in use; cleared when another page is selected.
     */
    View activePageView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
