/*
 * Builds the single row that a HeterogeneousAdapter shows when all of its sections are empty: it
 * inflates the empty-state layout and sets the layout's message to the no-music text.
 */
package com.zensavo.music.instances.section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensavo.music.R;
import com.zensavo.music.view.EnhancedAdapters.EmptyState;
import com.zensavo.music.view.EnhancedAdapters.EnhancedViewHolder;

/**
 * Says that no music was found on the device.
 */
public class LibraryEmptyState extends EmptyState {

    private final Context mContext;

    public LibraryEmptyState(Context context) {
        mContext = context;
    }

    @Override
    public View createView(RecyclerView.Adapter<EnhancedViewHolder> parent, ViewGroup container) {
        // Inflates with the stored context, not the container's; the container only supplies
        // layout params.
        return LayoutInflater.from(mContext).inflate(R.layout.empty_state, container, false);
    }

    @Override
    public void update(View v) {
        ((TextView) v.findViewById(R.id.empty_message)).setText(R.string.empty_library);
    }
}
