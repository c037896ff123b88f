/*
 * Checks MainActivity's screen switching and the album and artist lists against songs put in the
 * host media store with StartApp.addSong. Each test builds the activity and waits out the boost
 * screen's 2 s set-up. It then opens a screen with open, which clicks and idles so the fragment is
 * in place, and reads rows through text. rescan reruns Library.scan after more songs are added, to
 * check that an open list picks up the refill.
 */
package com.zensavo.music.ui;

import static com.zensavo.music.StartApp.addSong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavo.music.R;
import com.zensavo.music.instances.Library;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    /** Launches the app and lets the boost screen's 2 s set-up run before other screens open. */
    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private RecyclerView open(int button) {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The boost screen has no list view, so this returns null there.
        return activity.findViewById(R.id.list);
    }

    private void rescan() {
        Library.scan(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        // An id of 0 means the row itself is the text view, as it is for artist rows.
        return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
    }

    @Test
    public void startShowsBoostScreenReadsLibraryAndSwitchesScreens() {
        addSong("Morning", 1, "Blue Hours", 1, "Ada Lake");
        start();
        assertNotNull(activity.findViewById(R.id.in_boost));
        // The scan in MainActivity.onCreate has already filled the library by the time the first
        // screen shows.
        assertEquals("Blue Hours", Library.getAlbums().get(0).getAlbumName());

        assertNotNull(open(R.id.show_albums));
        assertNull(activity.findViewById(R.id.in_boost));
        assertEquals("Ada Lake", text(open(R.id.show_artists).getChildAt(0), 0));
        // A null list shows that the boost screen has replaced the list screen.
        assertNull(open(R.id.show_boost));
        assertNotNull(activity.findViewById(R.id.in_boost));
    }

    @Test
    public void albumsScreenShowsEveryAlbumInGridAndFollowsRefresh() {
        addSong("Morning", 1, "Blue Hours", 1, "Ada Lake");
        addSong("Evening", 1, "Blue Hours", 1, "Ada Lake");
        addSong("Tide", 2, "Salt Roads", 2, "The Harbour Band");
        start();
        RecyclerView grid = open(R.id.show_albums);

        // The span count of 2 is the column count that ViewUtils computes for the host screen.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // There are three songs but only two album ids, so there are two tiles, and equal tops put
        // them on one grid row.
        assertEquals(2, grid.getChildCount());
        assertEquals("Salt Roads", text(grid.getChildAt(1), R.id.album_name));
        assertEquals("The Harbour Band", text(grid.getChildAt(1), R.id.album_artist));
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());

        // A new album id with an artist id already seen adds a tile but no artist.
        addSong("Rain", 3, "Grey Days", 2, "The Harbour Band");
        rescan();
        // The grid shows the third album without being reopened, so the refresh must reach the
        // same list.
        assertEquals("Grey Days", text(grid.getChildAt(2), R.id.album_name));
    }

    @Test
    public void artistsScreenListsEveryArtistWithDividersAndFollowsRefresh() {
        addSong("Morning", 1, "Blue Hours", 1, "Ada Lake");
        addSong("Tide", 2, "Salt Roads", 2, "The Harbour Band");
        addSong("Rain", 3, "Grey Days", 2, "The Harbour Band");
        start();
        RecyclerView list = open(R.id.show_artists);

        // Artist id 2 appears twice, so there are two rows.
        assertEquals(2, list.getChildCount());
        assertEquals("The Harbour Band", text(list.getChildAt(1), 0));
        // A bottom decoration of 1 px is the divider's reserved strip on this host.
        assertEquals(1, list.getLayoutManager().getBottomDecorationHeight(list.getChildAt(0)));

        addSong("Dawn", 4, "First Light", 3, "Cleo Fern");
        rescan();
        assertEquals("Cleo Fern", text(list.getChildAt(2), 0));
    }

    @Test
    public void emptyLibraryShowsEmptyStateFullWidthWithoutDivider() {
        // No songs are added, so both lists are empty.
        start();
        RecyclerView grid = open(R.id.show_albums);
        View empty = grid.getChildAt(0);
        assertEquals(1, grid.getChildCount());
        assertEquals(activity.getString(R.string.empty_library), text(empty, R.id.empty_message));
        // The empty row spans both columns, the whole width of the grid.
        assertEquals(2, ((GridLayoutManager.LayoutParams) empty.getLayoutParams()).getSpanSize());

        RecyclerView list = open(R.id.show_artists);
        assertEquals(R.id.empty_layout, list.getChildAt(0).getId());
        // The empty layout must get no bottom offset, so its id must be among the divider's
        // excluded ids.
        assertEquals(0, list.getLayoutManager().getBottomDecorationHeight(list.getChildAt(0)));
    }
}
