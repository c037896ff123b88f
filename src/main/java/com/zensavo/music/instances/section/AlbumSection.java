/*
 * Supplies the album part of a HeterogeneousAdapter. Its view holder inflates the album tile
 * layout and fills the tile's two text views from the Album bound at each position, read from the
 * list given to the constructor.
 */
package com.zensavo.music.instances.section;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensavo.music.R;
import com.zensavo.music.instances.Album;
import com.zensavo.music.view.EnhancedAdapters.EnhancedViewHolder;
import com.zensavo.music.view.EnhancedAdapters.HeterogeneousAdapter;

import java.util.List;

/**
 * Album tiles: the album's name over its artist.
 */
public class AlbumSection extends HeterogeneousAdapter.Section<Album> {

    public AlbumSection(List<Album> data) {
        super(data);
    }

    @Override
    public EnhancedViewHolder<Album> createViewHolder(HeterogeneousAdapter adapter, ViewGroup parent) {
        // The parent is passed only for layout params, and attachToRoot is false because the
        // RecyclerView adds the view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.instance_album, parent, false));
    }

    static final class ViewHolder extends EnhancedViewHolder<Album> {

        private final TextView mAlbumName;
        private final TextView mArtistName;

        ViewHolder(View itemView) {
            super(itemView);
            // The text views are looked up once per holder and reused on every rebind.
            mAlbumName = itemView.findViewById(R.id.album_name);
            mArtistName = itemView.findViewById(R.id.album_artist);
        }

        @Override
        public void update(Album album, int position) {
            mAlbumName.setText(album.getAlbumName());
            mArtistName.setText(album.getArtistName());
        }
    }
}
