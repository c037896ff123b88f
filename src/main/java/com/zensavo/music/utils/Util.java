/*
 * Checks the device's audio effects for an equalizer.
 */
package com.zensavo.music.utils;

import android.media.audiofx.AudioEffect;

public final class Util {

    private Util() {
    }

    /**
     * True when the device offers an equalizer effect.
     */
    public static boolean hasEqualizer() {
        // Returns at the first descriptor whose type UUID is the equalizer type; an empty list
        // gives false.
        for (AudioEffect.Descriptor effect : AudioEffect.queryEffects()) {
            if (AudioEffect.EFFECT_TYPE_EQUALIZER.equals(effect.type)) {
                return true;
            }
        }
        return false;
    }
}
