/*
 * Reserves a strip of divider height under each row in getItemOffsets and paints that strip in
 * onDraw. Both steps ask hasDivider, so a row with an excluded id gets neither the space nor the
 * line. The colour and height are read from resources once, at construction.
 */
package com.zensavo.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zensavo.music.R;

/**
 * Draws a thin line under every row, except rows whose root view has one of the excluded ids.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;
    private final int[] mExcludedIds;

    public DividerDecoration(Context context, int... excludedIds) {
        mPaint.setColor(context.getResources().getColor(R.color.divider, context.getTheme()));
        mHeight = context.getResources().getDimensionPixelSize(R.dimen.divider_height);
        mExcludedIds = excludedIds;
    }

    private boolean hasDivider(View view) {
        // With no excluded ids, every row has a divider.
        for (int id : mExcludedIds) {
            if (view.getId() == id) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = hasDivider(view) ? mHeight : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child)) {
                // The strip starts at the child's bottom edge, inside the offset reserved for it,
                // so it does not overlap the next row.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom() + mHeight, mPaint);
            }
        }
    }
}
