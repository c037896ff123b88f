/*
 * Queries the media store for music rows and keeps one Album per album id and one Artist per
 * artist id, in static lists that scan clears and refills. Screens hold the lists that getAlbums
 * and getArtists return and register a refresh listener. scan calls that listener after every
 * refill, so the screens can redraw from the same list objects.
 */
package com.zensavo.music.instances;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The albums and artists of the device's music. Each list is refilled in place by scan, so the
 * screens can keep the list that they were given.
 */
public final class Library {

    private static final List<Album> albums = new ArrayList<>();
    private static final List<Artist> artists = new ArrayList<>();
    private static final List<LibraryRefreshListener> listeners = new ArrayList<>();

    private Library() {
    }

    public static List<Album> getAlbums() {
        return albums;
    }

    public static List<Artist> getArtists() {
        return artists;
    }

    public static void addRefreshListener(LibraryRefreshListener listener) {
        // A listener added twice is still called only once per scan.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeRefreshListener(LibraryRefreshListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reads the songs of the media store and keeps their distinct albums and artists, by id, then
     * tells every listener.
     */
    public static void scan(Context context) {
        // Clearing happens first, so a query that throws leaves both lists empty and tells no
        // listener.
        albums.clear();
        artists.clear();
        Set<Long> albumIds = new HashSet<>();
        Set<Long> artistIds = new HashSet<>();
        // The column order fixes the cursor indexes below: 0 is the album id, 1 the album name, 2
        // the artist id and 3 the artist name.
        String[] projection = {MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ARTIST};

        try (Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, null)) {
            // A null cursor skips the loop, and try-with-resources does not close a null resource.
            while (cursor != null && cursor.moveToNext()) {
                // Set.add returns false for an id already seen, so the first song of an album
                // gives its name and artist: songs with album ids 1, 1 and 2 make two albums.
                if (albumIds.add(cursor.getLong(0))) {
                    albums.add(new Album(cursor.getString(1), cursor.getString(3)));
                }
                if (artistIds.add(cursor.getLong(2))) {
                    artists.add(new Artist(cursor.getString(3)));
                }
            }
        }

        // Iterates over a copy, so a listener may add or remove listeners while it is being
        // called.
        for (LibraryRefreshListener listener : new ArrayList<>(listeners)) {
            listener.onLibraryRefreshed();
        }
    }

    public interface LibraryRefreshListener {
        void onLibraryRefreshed();
    }
}
