/*
 * Device stand-in for the tests and the start example: Robolectric's equalizer reports a band level
 * range of [0, 0], so every level would be 0. This one reports -1500..1500 millibels, as a device
 * does; setBandLevel and getBandLevel then keep real values. robolectric.properties installs it.
 */
package com.zensavo.music.stubs;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

@Implements(Equalizer.class)
public class RangedEqualizerShadow extends ShadowEqualizer {

    private static final ByteBuffer LEVEL_RANGE =
            ByteBuffer.wrap(AudioEffect.intToByteArray(Equalizer.PARAM_LEVEL_RANGE));

    /**
     * Only the level-range query differs from Robolectric's ShadowEqualizer; all other parameters
     * keep its defaults.
     */
    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        if (LEVEL_RANGE.equals(parameter)) {
            ByteBuffer range = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
            range.putShort((short) -1500).putShort((short) 1500).rewind();
            return Optional.of(range);
        }
        return super.getDefaultParameter(parameter);
    }
}
