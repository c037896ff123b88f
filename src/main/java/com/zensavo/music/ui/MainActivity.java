/*
 * Wires the three buttons to one click handler that swaps a new fragment into the container. The
 * library is scanned before the first screen is created, so the album and artist lists are already
 * filled when they open.
 */
package com.zensavo.music.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zensavo.music.R;
import com.zensavo.music.instances.Library;
import com.zensavo.music.ui.fragments.AlbumFragment;
import com.zensavo.music.ui.fragments.ArtistFragment;
import com.zensavo.music.ui.fragments.BoostFragment;

/**
 * The launcher screen: three buttons over a container that holds the boost, albums or artists
 * screen. The boost screen shows first, and the library is read from the media store at start.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.show_boost).setOnClickListener(this);
        findViewById(R.id.show_albums).setOnClickListener(this);
        findViewById(R.id.show_artists).setOnClickListener(this);

        // Runs on every creation, including re-creation, and refills the shared lists in place.
        Library.scan(this);
        // On re-creation the fragment manager restores the shown fragment, so adding another one
        // here would stack two.
        if (savedInstanceState == null) {
            show(new BoostFragment());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.show_albums) {
            show(new AlbumFragment());
        } else if (id == R.id.show_artists) {
            show(new ArtistFragment());
        } else {
            // Any other id, the boost button included, falls back to the boost screen.
            show(new BoostFragment());
        }
    }

    private void show(Fragment fragment) {
        // replace drops the current fragment and puts nothing on the back stack. commit runs later
        // on the main thread, which is why the tests idle the looper after each click.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
