/*
 * Adds the same spacing on the left, right and bottom of every RecyclerView child, and on top only
 * for the child at position 0, so neighbouring cards are separated by one gap rather than two.
 */
package me.belvetra.booster.ui.junk.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Class that encapsulates a spacing for the space between cards in RecyclerView.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        if (parent.getChildPosition(view) == 0) {
            outRect.top = spacing;
        }
    }

}
