/*
 * Draws a nine-patch highlight behind each RecyclerView child tagged with
 * DragDropAdapter.DragMarker, and then redraws that child on top so it sits above the highlight
 * and its neighbours. The drawable's padding makes the highlight larger than the child, and the
 * child's current translation is added so the highlight follows a child that is being moved.
 */
package com.zensavo.music.view.EnhancedAdapters;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DragDropDecoration extends RecyclerView.ItemDecoration {

    private NinePatchDrawable mDecoration;
    private Rect mDecorationPadding;

    public DragDropDecoration(NinePatchDrawable d) {
        mDecoration = d;

        mDecorationPadding = new Rect();
        // The padding is copied once here and then reused for every draw.
        mDecoration.getPadding(mDecorationPadding);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int childCount = parent.getChildCount();

        if (childCount == 0) {
            return;
        }

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            Object tag = child.getTag();
            if (tag instanceof DragDropAdapter.DragMarker) {

                // Adding 0.5 before the int cast rounds positive translations to the nearest
                // pixel. For example, 3.6 becomes 4.
                final int translationX = (int) (ViewCompat.getTranslationX(child) + 0.5f);
                final int translationY = (int) (ViewCompat.getTranslationY(child) + 0.5f);

                mDecoration.setBounds(child.getLeft() - mDecorationPadding.left + translationX,
                        child.getTop() - mDecorationPadding.top + translationY,
                        child.getRight() + mDecorationPadding.right + translationX,
                        child.getBottom() + mDecorationPadding.bottom + translationY);
                mDecoration.draw(c);

                // child.draw paints in the child's own coordinates, so the canvas is first moved
                // to the child's position. The second translate undoes that move, so later
                // children and decorations land in the right place.
                c.translate(child.getLeft() + child.getTranslationX(),
                        child.getTop() + child.getTranslationY());
                child.draw(c);
                c.translate(-child.getLeft() - child.getTranslationX(),
                        -child.getTop() - child.getTranslationY());
            }
        }
    }
}
