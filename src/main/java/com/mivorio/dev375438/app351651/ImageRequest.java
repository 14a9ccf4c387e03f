package com.mivorio.dev375438.app351651;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Hands a loaded image to the view that asked for it, unless the view has been given another
 * path since (a recycled view may show another photo by then).
 */
public class ImageRequest {

    private final ImageView view;
    private final String assetPath;

    public ImageRequest(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    void onImageLoaded(BitmapDrawable drawable) {
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
