/*
 * Drives the boost screen of a freshly built MainActivity and checks what each control changes:
 * the saved degrees under boost and boost2, the percent labels, the equalizer's band levels, the
 * music stream volume, the vibration, the showAD counter, the equalizer prompt and the unsupported
 * toast. Most tests seed preferences through BoosterApplication.prefs before start, so the screen
 * reads them when it opens. The expected numbers follow one mapping: a dial at d degrees shows (d
 * - 60) / 240 as a percent.
 */
package com.zensavo.music.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zensavo.music.BoosterApplication;
import com.zensavo.music.PlayerController;
import com.zensavo.music.R;
import com.zensavo.music.ui.fragments.BoostFragment;
import com.zensavo.music.utils.Prefs;
import com.zensavo.music.view.InnnerCircleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BoostFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private MainActivity activity;

    /** Launches the app and lets the boost screen's 2 s equalizer set-up run. */
    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every band of the boost screen's equalizer is at level. */
    private void assertBands(int level) throws Exception {
        // Reads the fragment's private equalizer field by reflection, so renaming that field
        // breaks these tests.
        Field field = BoostFragment.class.getDeclaredField("equalizer");
        field.setAccessible(true);
        Equalizer equalizer = (Equalizer) field.get(
                activity.getSupportFragmentManager().findFragmentById(R.id.container));
        assertTrue(equalizer.getEnabled());
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            assertEquals(level, equalizer.getBandLevel(band));
        }
    }

    /** Turns a dial 25 degrees clockwise with a drag about its centre. */
    private static void drag(InnnerCircleBar dial) {
        // Uses the width for both centre coordinates, which relies on the dial being square, as
        // dialsMeasureSquareWithinAnExactWidth checks.
        float centre = dial.getWidth() / 2f, radius = centre / 2;
        double angle = Math.toRadians(25);
        // Starts at angle 0, one radius right of the centre, and moves along the same circle to 25
        // degrees; positive y points down on screen.
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, centre + radius, centre, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE,
                (float) (centre + radius * Math.cos(angle)), (float) (centre + radius * Math.sin(angle)), 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void boostDialSavesDegreeAndSetsBandsAndVibrates() throws Exception {
        BoosterApplication.prefs.setFloat("boost", 180);
        start();
        InnnerCircleBar dial = activity.findViewById(R.id.in_boost);
        drag(dial);

        // The saved 180 plus the 25-degree drag gives 205, within half a degree for float
        // rounding.
        assertEquals(205, dial.getDegree(), 0.5);
        assertEquals(dial.getDegree(), BoosterApplication.prefs.getFloat("boost"), 0);
        // (205 - 60) / 240 is 60.4%, which shows as 60%.
        assertEquals("60%", text(R.id.booster_percent));
        // The bands are expected at 1500 * 60 / 100 - 1500 = -600.
        assertBands(1500 * 60 / 100 - 1500);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(25, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void boostDialAndLeavingWorkBeforeEqualizerSetUp() {
        // No idle follows the build, so the drag and the screen switch happen before the 2 s
        // delayed set-up runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        drag(activity.findViewById(R.id.in_boost));
        assertEquals("10%", text(R.id.booster_percent));
        activity.findViewById(R.id.show_albums).performClick();
        // Letting the delay pass after the boost screen has gone must raise no toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void dialsMeasureSquareWithinAnExactWidth() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An exact width of 100 with up to 500 of height: a square dial measures 100 by 100.
        int exact = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        int atMost = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST);
        for (int id : new int[]{R.id.in_boost, R.id.ocb_fg_boost}) {
            View dial = activity.findViewById(id);
            dial.measure(exact, atMost);
            assertEquals(100, dial.getMeasuredWidth());
            assertEquals(100, dial.getMeasuredHeight());
        }
    }

    @Test
    public void volumeDialSavesDegreeAndSetsStreamVolume() {
        // Both dials start at 180, so the volume dial's drag ends at 205.
        BoosterApplication.prefs.setFloat("boost", 180);
        BoosterApplication.prefs.setFloat("boost2", 180);
        start();
        InnnerCircleBar dial = activity.findViewById(R.id.in_boost_2);
        drag(dial);

        assertEquals(dial.getDegree(), BoosterApplication.prefs.getFloat("boost2"), 0);
        assertEquals(205, BoosterApplication.prefs.getFloat("boost2"), 0.5);
        assertEquals("60%", text(R.id.virtualizer_percent));
        // At 60%, the expected stream volume is 15 * 60 / 100 = 9.
        assertEquals(15 * 60 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void presetsMoveVolumeAndBandsAndShowAdOnFourthClick() throws Exception {
        // The presets are clicked in turn on one screen, so the showAD counter carries across the
        // clicks.
        start();
        int[] buttons = {R.id.mute, R.id.normal, R.id.max, R.id.max130, R.id.max160, R.id.maxMax};
        int[] dialPercents = {0, 50, 70, 80, 90, 100};
        String[] labels = {"0%", "50%", "100%", "130%", "160%", "200%"};
        int[] bandPercents = {100, 100, 100, 130, 160, 200};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            InnnerCircleBar dial = activity.findViewById(R.id.in_boost_2);
            // A preset at p percent puts the volume dial at p * 240 / 100 + 60 degrees: 0 gives
            // 60, 50 gives 180 and 100 gives 300.
            assertEquals(dialPercents[i] * 240 / 100f + 60, dial.getDegree(), 0.01);
            // Above normal, the labels differ from the dial percents: max puts the dial at 70% but
            // reads 100%.
            assertEquals(labels[i], text(R.id.virtualizer_percent));
            assertEquals(15 * dialPercents[i] / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            // The bands stay at 0 for the first three presets and rise to 450, 900 and 1500 for
            // 130, 160 and 200 percent.
            assertBands(1500 * bandPercents[i] / 100 - 1500);
            // The fourth click shows the ad, which resets the count; the sixth is the second after.
            assertEquals(new int[]{1, 2, 3, 0, 1, 2}[i], BoosterApplication.prefs.getInteger("showAD"));
        }
    }

    @Test
    public void equalizerPromptStoresPreferenceAndOpensSession() {
        // Registers an equalizer descriptor with the shadow, so Util.hasEqualizer finds one and
        // the screen prompts instead of showing the toast.
        ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(AudioEffect.EFFECT_TYPE_EQUALIZER.toString(),
                UUID.randomUUID().toString(), AudioEffect.EFFECT_INSERT, "Equalizer", "host"));
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The prompt must not be cancelable.
        assertFalse(shadowOf(dialog).isCancelable());

        // Accepting must store prefUseEqualizer as true and broadcast a request to open an effect
        // control session for the player's session id and this package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Prefs.getPrefs(app).getBoolean("prefUseEqualizer", false));
        Intent intent = shadowOf(activity).getBroadcastIntents().get(0);
        assertEquals(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION, intent.getAction());
        assertEquals(PlayerController.getAudioSessionId(), intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0));
        assertEquals(app.getPackageName(), intent.getStringExtra(AudioEffect.EXTRA_PACKAGE_NAME));

        // Resets the shadow's record, so the check below sees only a dialog that is shown after
        // the boost screen is reopened.
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.show_boost).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutEqualizerTheUnsupportedToastShows() {
        // With no equalizer registered with the shadow, the unsupported toast shows and no prompt
        // appears.
        start();
        assertEquals(app.getString(R.string.equalizerUnsupported), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void reopenedScreenShowsSavedDegreesAndFollowsVolumeDial() {
        // 150 degrees reads (150 - 60) / 240 = 37.5%, which shows as 37%, and 204 reads exactly
        // 60%.
        BoosterApplication.prefs.setFloat("boost", 150);
        BoosterApplication.prefs.setFloat("boost2", 204);
        start();
        // Each click makes a new fragment, so the reopened dials must take their degrees from
        // preferences.
        activity.findViewById(R.id.show_albums).performClick();
        activity.findViewById(R.id.show_boost).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(150, ((InnnerCircleBar) activity.findViewById(R.id.in_boost)).getDegree(), 0);
        assertEquals(204, ((InnnerCircleBar) activity.findViewById(R.id.in_boost_2)).getDegree(), 0);
        assertEquals("37%", text(R.id.booster_percent));
        assertEquals("60%", text(R.id.virtualizer_percent));
        assertEquals(15 * 60 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void savedBoostUnderTenPercentAppliesNormalPresetOnce() {
        // A boost of 65 degrees is (65 - 60) / 240, about 2%, which is under ten percent and must
        // apply the normal preset.
        BoosterApplication.prefs.setFloat("boost", 65);
        BoosterApplication.prefs.setFloat("boost2", 300);
        start();
        assertEquals("50%", text(R.id.virtualizer_percent));
        // The normal preset overwrites boost2 from 300 to 180, its 50% degree, and the volume
        // becomes 15 * 50 / 100 = 7.
        assertEquals(180, BoosterApplication.prefs.getFloat("boost2"), 0);
        assertEquals(15 * 50 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Applied this way, the preset leaves the showAD counter at 0, unlike a button click.
        assertEquals(0, BoosterApplication.prefs.getInteger("showAD"));
    }
}
