/*
 * Computes each tile's offsets from its column, which is its adapter position modulo the column
 * count.
 */
package com.zensavo.music.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces a grid of numColumns columns evenly: the same gap between the columns, at both edges, and
 * between the rows.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;
    private final int mNumColumns;

    public GridSpacingDecoration(int spacing, int numColumns) {
        mSpacing = spacing;
        mNumColumns = numColumns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % mNumColumns;

        // With spacing 12 and 3 columns, column 0 gets left 12 and right 4, column 1 gets 8 and 8,
        // and column 2 gets 4 and 12. Each gap between columns sums to 12, and every tile loses 16
        // of width.
        outRect.left = mSpacing - column * mSpacing / mNumColumns;
        outRect.right = (column + 1) * mSpacing / mNumColumns;
        outRect.top = position < mNumColumns ? mSpacing : 0;
        outRect.bottom = mSpacing;
    }
}
