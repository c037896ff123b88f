/*
 * Runs a sound booster screen with two dials. One dial sets the gain of every band of an audio
 * equalizer attached to the player's session, and the other sets the system music volume. Dial
 * positions are degrees from 60 to 300, saved in BoosterApplication.prefs under "boost" and
 * "boost2" and shown as 0 to 100 percent. Equalizer setup and the preset buttons are wired in a
 * task run 2000 ms after the view is created, and only when the player has a non-zero audio
 * session; onDestroyView cancels that task and releases the equalizer. Preset clicks are counted
 * so that an interstitial ad shows at most on every fourth click.
 */
package com.zensavo.music.ui.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zensavo.music.BoosterApplication;
import com.zensavo.music.PlayerController;
import com.zensavo.music.R;
import com.zensavo.music.utils.Prefs;
import com.zensavo.music.utils.Util;
import com.zensavo.music.view.InnnerCircleBar;
import com.zensavo.music.view.OutterCircleBar;

public class BoostFragment extends Fragment {

    /**
     * Loaded when the view is created and reloaded after each close, so ifShow has an ad ready
     * once loading finishes.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Null until the delayed setup runs with a non-zero session id; onDestroyView releases it only
     * if it was created.
     */
    private Equalizer equalizer;
    /**
     * inBoost is the draggable dial for equalizer gain and outBoost mirrors its degree; inVolume
     * and outVolume play the same roles for the system volume.
     */
    private InnnerCircleBar inBoost;
    private InnnerCircleBar inVolume;
    private OutterCircleBar outBoost;
    private OutterCircleBar outVolume;
    /**
     * One wrapper per equalizer band. It starts empty, so the dial listener's loops do nothing
     * until the equalizer exists.
     */
    private EqualizerRate[] sliders = new EqualizerRate[0];
    private Vibrator vibrate;
    private Button mute;
    private Button normal;
    private Button max;
    private Button max130;
    private Button max160;
    private Button maxMax;
    private SharedPreferences prefs;
    /**
     * Built with the thread that constructs the fragment, so the delayed setup runs on that
     * thread's looper, where it can touch the views.
     */
    private final Handler handler = new Handler();

    private TextView boosterPercent;
    private TextView virtualizerPercent;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable   ViewGroup parent, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_boost, parent, false);
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {

        mute = view.findViewById(R.id.mute);
        normal = view.findViewById(R.id.normal);
        max = view.findViewById(R.id.max);
        max130 = view.findViewById(R.id.max130);
        max160 = view.findViewById(R.id.max160);
        maxMax = view.findViewById(R.id.maxMax);
        prefs = Prefs.getPrefs(getActivity());

        // Equalizer setup waits 2000 ms and runs only if the player reports a non-zero audio
        // session id. Until it runs, sliders is empty and the preset buttons have no listeners.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PlayerController.getAudioSessionId() != 0) {
                    // Priority 0 on the player's own session, so the effect applies to that
                    // playback only.
                    equalizer = new Equalizer(0, PlayerController.getAudioSessionId());
                    equalizer.setEnabled(true);
                    final short numBands = equalizer.getNumberOfBands();
                    // The band count depends on the device. The array is replaced here, so the
                    // listeners read the new bands from this point on.
                    sliders = new EqualizerRate[numBands];

                    for (short i = 0; i < numBands; i++) {
                        sliders[i] = new EqualizerRate(equalizer, i);
                    }

                    if (Util.hasEqualizer()) {
                        // The dialog appears only until the user taps Ok once, because Ok stores
                        // prefUseEqualizer as true.
                        if (!prefs.getBoolean("prefUseEqualizer", false)) {
                            AlertDialog.Builder b = new AlertDialog.Builder(getContext());
                            b.setTitle("Equalizer");
                            b.setMessage("Turn on Equalizer");
                            b.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    prefs.edit().putBoolean("prefUseEqualizer", true).apply();
                                    // The platform's broadcast announcing an effect control
                                    // session for this audio session and package, so other effect
                                    // apps can attach to it.
                                    Intent intent = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
                                    intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, PlayerController.getAudioSessionId());
                                    intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getActivity().getPackageName());
                                    getActivity().sendBroadcast(intent);
                                }
                            });
                            // Not cancelable, so the dialog closes only through Ok.
                            b.setCancelable(false);
                            b.show();
                        }
                    } else Toast.makeText(getActivity(), R.string.equalizerUnsupported, Toast.LENGTH_LONG).show();

                    // Each preset sets both volume dials to a share of the 240-degree arc above
                    // 60, resets every equalizer band and counts the click toward an ad.
                    mute.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // convertToDegree(0, 240) is 60 degrees, the dial's 0% position.
                            inVolume.setDegree(convertToDegree(0, 240));
                            outVolume.setDegree(convertToDegree(0, 240));

                            inVolume.requestChange();

                            // The label is set from a literal rather than from the new degree.
                            virtualizerPercent.setText("0%");

                            for (EqualizerRate slider : sliders) {
                                // With update(100), each band lands at maxLevel minus |minLevel|,
                                // which is 0 for a symmetric range such as -1500..1500 millibels.
                                slider.update(100);
                            }
                            ifShow();
                        }
                    });

                    normal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 50% of 240 is 120, and adding 60 gives 180 degrees, which
                            // convertToPercent turns back into 50.
                            inVolume.setDegree(convertToDegree(50, 240));
                            outVolume.setDegree(convertToDegree(50, 240));

                            inVolume.requestChange();

                            virtualizerPercent.setText("50%");

                            for (EqualizerRate slider : sliders) {
                                slider.update(100);
                            }
                            ifShow();
                        }
                    });

                    max.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inVolume.setDegree(convertToDegree(70, 240));
                            outVolume.setDegree(convertToDegree(70, 240));

                            inVolume.requestChange();

                            virtualizerPercent.setText("100%");

                            for (EqualizerRate slider : sliders) {
                                slider.update(100);
                            }
                            ifShow();
                        }
                    });

                    max130.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inVolume.setDegree(convertToDegree(80, 240));
                            outVolume.setDegree(convertToDegree(80, 240));

                            inVolume.requestChange();

                            virtualizerPercent.setText("130%");

                            for (EqualizerRate slider : sliders) {
                                // update(130) on a -1500..1500 range gives 1950 - 1500 = 450
                                // millibels per band.
                                slider.update(130);
                            }
                            ifShow();
                        }
                    });

                    max160.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inVolume.setDegree(convertToDegree(90, 240));
                            outVolume.setDegree(convertToDegree(90, 240));

                            inVolume.requestChange();

                            virtualizerPercent.setText("160%");

                            for (EqualizerRate slider : sliders) {
                                slider.update(160);
                            }
                            ifShow();
                        }
                    });

                    maxMax.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inVolume.setDegree(convertToDegree(100, 240));
                            outVolume.setDegree(convertToDegree(100, 240));

                            inVolume.requestChange();

                            virtualizerPercent.setText("200%");

                            for (EqualizerRate slider : sliders) {
                                // update(200) on the same range gives 3000 - 1500 = 1500, the top
                                // of the range.
                                slider.update(200);
                            }
                            ifShow();
                        }
                    });

                    // If the saved boost dial reads under 10%, the normal preset is applied at
                    // startup. For example, degree 80 gives 100 * 20 / 240 = 8.
                    if (convertToPercent(100, BoosterApplication.prefs.getFloat("boost")) < 10) {
                        normal.performClick();
                    }
                    // Resets the ad counter, so counting starts from zero each time the screen
                    // sets up the equalizer.
                    BoosterApplication.prefs.setInteger("showAD", 0);
                }
            }
        }, 2000);

        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_post_ad_unit_id_start));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest adRequest = new AdRequest.Builder().build();
                // Requests a fresh ad after each close, so the next ifShow has one to show.
                mInterstitialAd.loadAd(adRequest);
            }
        });

        // Final so the volume dial's listener can capture it.
        final AudioManager manager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        vibrate = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        inBoost = view.findViewById(R.id.in_boost);
        inVolume = view.findViewById(R.id.in_boost_2);
        outBoost = view.findViewById(R.id.ocb_fg_boost);
        outVolume = view.findViewById(R.id.ocb_fg_boost_2);

        boosterPercent = view.findViewById(R.id.booster_percent);
        virtualizerPercent = view.findViewById(R.id.virtualizer_percent);

        // Dials and labels start from the saved degrees.
        inBoost.setDegree(BoosterApplication.prefs.getFloat("boost"));
        outBoost.setDegree(BoosterApplication.prefs.getFloat("boost"));
        outVolume.setDegree(BoosterApplication.prefs.getFloat("boost2"));
        inVolume.setDegree(BoosterApplication.prefs.getFloat("boost2"));
        boosterPercent.setText(convertToPercent(100, BoosterApplication.prefs.getFloat("boost")) + "%");
        virtualizerPercent.setText(convertToPercent(100, BoosterApplication.prefs.getFloat("boost2")) + "%");

        // Applies the saved volume percent to the music stream, so opening the screen resets the
        // system music volume to it.
        setVolume(manager, convertToPercent(100, BoosterApplication.prefs.getFloat("boost2")));

        inBoost.setOnChangeListener(new InnnerCircleBar.ChangeListener() {
            @Override
            public final void onChange() {
                float val = inBoost.getDegree();
                // Each change is saved at once, so the position survives leaving the screen.
                BoosterApplication.prefs.setFloat("boost", val);
                outBoost.setDegree(val);

                boosterPercent.setText(convertToPercent(100, val) + "%");

                for (int i = 0; i < sliders.length; i++) {
                    if (sliders.length - 1 > i) {
                        // For 4 bands at 40%, bands 0 to 2 get 150 - 40, 150 - 20 and 150 - 13,
                        // that is 110, 130 and 137, and the last band gets 100 - 40 / 1 = 60.
                        sliders[i].update(150 - convertToPercent(100, val) / (i + 1));
                    } else {
                        sliders[i].update(100 - convertToPercent(100, val) / (sliders.length - i));
                    }
                }

                for (EqualizerRate slider : sliders) {
                    // Every band then gets update with the dial's own percent.
                    slider.update(convertToPercent(100, val));
                }

                try {
                    if (vibrate != null) {
                        // Vibrates 25 ms at multiples of 10 percent, as a tick. The percent is
                        // truncated, so several neighbouring degrees give the same value: every
                        // degree from 84 up to just under 86.4 gives 10 and vibrates.
                        if (convertToPercent(100, val) % 10 == 0) {
                            vibrate.vibrate(25);
                        }
                    }
                } catch (Exception e) {
                    // A failure to vibrate is logged, and the rest of the dial update has already
                    // been applied.
                    e.printStackTrace();
                }
            }

            @Override
            public final void onRelease() {

            }
        });

        inVolume.setOnChangeListener(new InnnerCircleBar.ChangeListener() {
            @Override
            public void onChange() {
                float val = inVolume.getDegree();
                BoosterApplication.prefs.setFloat("boost2", val);
                outVolume.setDegree(val);

                virtualizerPercent.setText(convertToPercent(100, val) + "%");

                // The system volume follows every drag step, not only the release.
                setVolume(manager, convertToPercent(100, val));

                try {
                    if (vibrate != null) {
                        if (convertToPercent(100, val) % 10 == 0) {
                            vibrate.vibrate(25);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onRelease() {

            }
        });

        inBoost.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                // Stops parent views from taking over the drag as a scroll; returning false leaves
                // the event for the dial's own handling.
                inBoost.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        inVolume.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                // Same as for the boost dial: the parent may not steal the drag, and the dial
                // still gets the event.
                inVolume.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending setup task if the view goes away within the 2000 ms, so it never
        // touches destroyed views. The equalizer is released so the session no longer carries its
        // effect.
        handler.removeCallbacksAndMessages(null);
        if (equalizer != null) equalizer.release();
    }

    private void ifShow() {
        // showAD counts preset clicks: it goes 0, 1, 2, 3 over the first three clicks, and the
        // fourth shows a loaded ad and resets to 0. If no ad is loaded the count stays at 3 and
        // the next click tries again.
        if (BoosterApplication.prefs.getInteger("showAD") > 2) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                BoosterApplication.prefs.setInteger("showAD", 0);
            }
        } else {
            BoosterApplication.prefs.setInteger("showAD", BoosterApplication.prefs.getInteger("showAD") + 1);
        }
    }

    private static void setVolume(AudioManager manager, int percent) {
        int maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer math truncates: a maximum of 15 at 50% gives 7. Flags 0 change the volume
        // without showing the system volume panel.
        int volume = maxVolume * percent / 100;
        manager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    private static float convertToDegree(int scale, float max) {
        // Maps 0..100 onto degrees 60..300 when max is 240; for example, 90 gives 216 + 60 = 276.
        return (scale * max / 100.0F) + 60.0F;
    }

    private static int convertToPercent(int scale, float degree) {
        // Inverse of convertToDegree: degree 276 gives 100 * 216 / 240 = 90, and the int cast
        // truncates fractional results toward zero.
        return (int) (scale * (degree - 60) / 240);
    }

    /**
     * Wraps one equalizer band and reads the device's band level range once, at construction.
     */
    class EqualizerRate {

        final short minLevel;
        final short maxLevel;
        private short bandNumber;
        private Equalizer equalizer;

        EqualizerRate(Equalizer equalizer, short bandNumber) {
            this.bandNumber = bandNumber;
            this.equalizer = equalizer;

            // getBandLevelRange returns the minimum and maximum band level in millibels.
            short[] bandLevelRange = equalizer.getBandLevelRange();
            this.minLevel = bandLevelRange[0];
            this.maxLevel = bandLevelRange[1];
        }

        void update(int percent) {
            // Scales maxLevel by percent, then subtracts |minLevel|. With a -1500..1500 range,
            // percent 0 gives -1500, 100 gives 0 and 200 gives 1500.
            int calcLevel = maxLevel * percent / 100;

            equalizer.setBandLevel(bandNumber, (short) (calcLevel - Math.abs(minLevel)));
        }
    }

}
