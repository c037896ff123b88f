/*
 * Keeps one fixed colour value, computed once when the class loads, and returns it for elevated
 * list backgrounds.
 */
package com.zensavo.music.utils;

import android.graphics.Color;

/**
 * The colours that the lists are painted with.
 */
public final class Themes {

    private static final int BACKGROUND_ELEVATED = Color.rgb(0xF5, 0xF5, 0xF5);

    private Themes() {
    }

    public static int getBackgroundElevated() {
        return BACKGROUND_ELEVATED;
    }
}
