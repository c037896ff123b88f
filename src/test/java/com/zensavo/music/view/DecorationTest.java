/*
 * Renders a laid-out RecyclerView into a bitmap under Robolectric's native graphics mode, so item
 * decorations leave real pixels to check. Each test builds a fresh two-row list with list(), adds
 * one decoration, draws it through draw() and then reads pixels or the drawable's bounds. One test
 * checks that an inset decoration fills a band at the top; the other checks that a drag shadow
 * appears only around a tagged row, follows its translation and stays beneath the row.
 */
package com.zensavo.music.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavo.music.instances.Artist;
import com.zensavo.music.instances.section.ArtistSection;
import com.zensavo.music.view.EnhancedAdapters.DragDropAdapter;
import com.zensavo.music.view.EnhancedAdapters.DragDropDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecorationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A 200 x 200 list of two artist rows, laid out. */
    private RecyclerView list() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        DragDropAdapter adapter = new DragDropAdapter();
        adapter.addSection(new ArtistSection(Arrays.asList(new Artist("Ada Lake"), new Artist("Cleo Fern"))));
        list.setAdapter(adapter);
        // Measuring and laying out by hand makes the list create its rows without a window, so
        // getChildAt(0) has a row to return.
        int size = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 200, 200);
        return list;
    }

    private static Bitmap draw(RecyclerView list) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void insetPaintsDrawableAcrossTopBand() {
        RecyclerView list = list();
        list.addItemDecoration(new InsetDecoration(new ColorDrawable(Color.RED), 10));
        Bitmap bitmap = draw(list);
        // A 10-pixel band spans y 0 to 9 across the full width, so (0,0) and (199,9) are red and y
        // 10 is not.
        assertEquals(Color.RED, bitmap.getPixel(0, 0));
        assertEquals(Color.RED, bitmap.getPixel(199, 9));
        assertNotEquals(Color.RED, bitmap.getPixel(100, 10));
    }

    @Test
    public void dragShadowSurroundsOnlyTaggedRowWhichIsDrawnOverIt() {
        RecyclerView list = list();
        NinePatchDrawable shadow = (NinePatchDrawable) context.getDrawable(android.R.drawable.alert_light_frame);
        Rect padding = new Rect();
        shadow.getPadding(padding);
        list.addItemDecoration(new DragDropDecoration(shadow));
        View row = list.getChildAt(0);
        row.setBackgroundColor(Color.BLUE);
        draw(list);
        // With no marker tag set, the shadow's bounds must still be the empty default.
        assertTrue(shadow.getBounds().isEmpty());

        row.setTag(new DragDropAdapter.DragMarker());
        // A translation of 3.6 is expected to move the bounds by 4, so the offset is rounded, not
        // truncated to 3.
        row.setTranslationY(3.6f);
        Bitmap bitmap = draw(list);
        assertEquals(new Rect(-padding.left, row.getTop() - padding.top + 4,
                row.getRight() + padding.right, row.getBottom() + padding.bottom + 4), shadow.getBounds());
        // Blue in the middle of the moved row shows that the row is drawn over the shadow.
        assertEquals(Color.BLUE, bitmap.getPixel(100, row.getTop() + 4 + row.getHeight() / 2));
    }
}
