/*
 * Converts the dp spacing to pixels once, when constructed, and then gives every item that many
 * pixels of offset on all four sides.
 */
package com.mivorio.dev375438.app351651;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves the same space, given in dp, on every side of each cell.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingDecoration(Context context, float dp) {
        // The cast truncates, so 3 dp at density 1.5 gives 4.5 and becomes 4 px.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
