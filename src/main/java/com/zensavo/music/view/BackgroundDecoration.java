/*
 * Fills the decorated area of each visible row with one colour in onDraw, which runs before the
 * rows draw, so the colour lies behind them.
 */
package com.zensavo.music.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Paints a colour behind every row, over the row's bounds and its decoration offsets.
 */
public class BackgroundDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();

    public BackgroundDecoration(int colour) {
        mPaint.setColor(colour);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Decorated bounds include the offsets that every decoration of the list sets, so the
            // spacing gaps around a grid tile are painted too.
            c.drawRect(layoutManager.getDecoratedLeft(child), layoutManager.getDecoratedTop(child),
                    layoutManager.getDecoratedRight(child), layoutManager.getDecoratedBottom(child),
                    mPaint);
        }
    }
}
