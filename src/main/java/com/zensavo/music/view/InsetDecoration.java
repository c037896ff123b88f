/*
 * Draws one drawable across the full width of the RecyclerView at its top edge, mHeight pixels
 * tall, over the items after they are drawn.
 */
package com.zensavo.music.view;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

public class InsetDecoration extends RecyclerView.ItemDecoration {

    private Drawable mInset;
    private int mHeight;

    public InsetDecoration(Drawable d, int height) {
        mInset = d;
        mHeight = height;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The bounds are recomputed on every draw, so the strip follows the list's current width
        // and stays at the top whatever the scroll position.
        mInset.setBounds(0, 0, parent.getWidth(), mHeight);
        mInset.draw(c);
    }
}
