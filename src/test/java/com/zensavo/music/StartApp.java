/*
 * Fills the host media store through addSong, builds MainActivity and waits out the boost screen's
 * 2 s delayed set-up. Then, for each screen, it idles the main looper so the fragment transaction
 * runs, walks the container's views to print their texts, and draws the whole window into a PNG.
 * MainActivityTest reuses addSong to stock the store.
 */
package com.zensavo.music;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensavo.music.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app on the Robolectric host as a user would, with a few songs in the media store, and
 * shows the boost, albums and artists screens in turn: the texts of each are printed and a picture
 * of each is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Puts a song in the host's media store, as a device's media scanner would. */
    public static void addSong(String title, long albumId, String album, long artistId, String artist) {
        ContentValues song = new ContentValues();
        song.put(MediaStore.Audio.Media.TITLE, title);
        song.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
        song.put(MediaStore.Audio.Media.ALBUM, album);
        song.put(MediaStore.Audio.Media.ARTIST_ID, artistId);
        song.put(MediaStore.Audio.Media.ARTIST, artist);
        // IS_MUSIC set to 1 lets the row pass the scan's filter, which drops rows whose flag is 0.
        song.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
    }

    @Test
    public void start() throws Exception {
        // Two of the songs share album id 1 and artist id 1, so the screens show two albums and
        // two artists.
        addSong("Morning", 1, "Blue Hours", 1, "Ada Lake");
        addSong("Evening", 1, "Blue Hours", 1, "Ada Lake");
        addSong("Tide", 2, "Salt Roads", 2, "The Harbour Band");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the delayed work posted by the boost screen run before that screen is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        show(activity, "boost");
        // performClick only commits the fragment swap; show idles the looper so the new screen is
        // in place before it is read.
        activity.findViewById(R.id.show_albums).performClick();
        show(activity, "albums");
        activity.findViewById(R.id.show_artists).performClick();
        show(activity, "artists");
    }

    private static void show(MainActivity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " screen:");
        printTexts(activity.findViewById(R.id.container));

        // The bitmap takes the decor view's laid-out size, and native graphics mode is what makes
        // draw put real pixels into it.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens under the working directory if it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file);
    }

    private static void printTexts(View view) {
        // Buttons are TextViews, so their labels print too; other leaf views print nothing.
        if (view instanceof TextView) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
