/*
 * Immutable pair of an album's name and its artist's name, filled by the library scan and shown on
 * album tiles.
 */
package com.zensavo.music.instances;

public class Album {

    private final String mAlbumName;
    private final String mArtistName;

    public Album(String albumName, String artistName) {
        mAlbumName = albumName;
        mArtistName = artistName;
    }

    public String getAlbumName() {
        return mAlbumName;
    }

    public String getArtistName() {
        return mArtistName;
    }
}
