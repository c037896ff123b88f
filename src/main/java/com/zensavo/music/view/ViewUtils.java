/*
 * Derives the album grid's column count from the screen width.
 */
package com.zensavo.music.view;

import android.content.Context;
import android.content.res.Resources;

import com.zensavo.music.R;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * How many album tiles of the least width fit across the screen, at least one.
     */
    public static int getNumberOfGridColumns(Context context) {
        Resources res = context.getResources();
        // With a width of 1080 px, padding 16 and tile width 300, (1080 - 32) / 300 = 3.49, which
        // is truncated to 3.
        float width = res.getDisplayMetrics().widthPixels
                - 2 * res.getDimension(R.dimen.global_padding);
        return Math.max(1, (int) (width / res.getDimension(R.dimen.grid_width)));
    }
}
