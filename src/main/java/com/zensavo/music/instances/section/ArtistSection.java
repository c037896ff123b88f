/*
 * Supplies the artist part of a HeterogeneousAdapter: it makes one row per Artist in the list
 * given to the constructor and sets the row's text to the artist's name.
 */
package com.zensavo.music.instances.section;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensavo.music.R;
import com.zensavo.music.instances.Artist;
import com.zensavo.music.view.EnhancedAdapters.EnhancedViewHolder;
import com.zensavo.music.view.EnhancedAdapters.HeterogeneousAdapter;

import java.util.List;

/**
 * Artist rows: the artist's name.
 */
public class ArtistSection extends HeterogeneousAdapter.Section<Artist> {

    public ArtistSection(List<Artist> data) {
        super(data);
    }

    @Override
    public EnhancedViewHolder<Artist> createViewHolder(HeterogeneousAdapter adapter, ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.instance_artist, parent, false));
    }

    static final class ViewHolder extends EnhancedViewHolder<Artist> {

        /**
         * Keeps no view references, because the row itself is the text view.
         */
        ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The layout's root view must be a TextView, or the cast in the body fails.
         */
        @Override
        public void update(Artist artist, int position) {
            ((TextView) itemView).setText(artist.getArtistName());
        }
    }
}
