/*
 * Immutable holder of one artist's name, filled by the library scan.
 */
package com.zensavo.music.instances;

public class Artist {

    private final String mArtistName;

    public Artist(String artistName) {
        mArtistName = artistName;
    }

    public String getArtistName() {
        return mArtistName;
    }
}
