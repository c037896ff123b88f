/*
 * Maps adapter positions onto an ordered list of sections by subtracting section sizes in turn. A
 * section's index is its view type, so onCreateViewHolder asks that same section for a holder.
 * onBindViewHolder then hands that holder an item of the matching type. Sizes are read live from
 * each section's list, so the RecyclerView must still be notified when a list changes.
 */
package com.zensavo.music.view.EnhancedAdapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items of its sections one after another, each section with its own view type. When
 * every section is empty, the empty state's single item is shown instead.
 */
public class HeterogeneousAdapter extends RecyclerView.Adapter<EnhancedViewHolder> {

    /**
     * Lies below every section index, so it never clashes with a section's view type.
     */
    private static final int EMPTY_TYPE = -1;

    private final List<Section<?>> mSections = new ArrayList<>();
    private EmptyState mEmptyState;

    public void addSection(Section<?> section) {
        mSections.add(section);
    }

    public void setEmptyState(EmptyState emptyState) {
        mEmptyState = emptyState;
    }

    private int getDataCount() {
        int count = 0;
        for (Section<?> section : mSections) {
            count += section.getSize();
        }
        return count;
    }

    private boolean showsEmptyState() {
        // Without an empty state, an adapter whose sections are empty has no items.
        return mEmptyState != null && getDataCount() == 0;
    }

    @Override
    public int getItemCount() {
        return showsEmptyState() ? 1 : getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyState()) {
            return EMPTY_TYPE;
        }
        // With section sizes 2 and 3, position 3 becomes 1 after the first section and -2 after
        // the second, so the type is 1.
        for (int type = 0; type < mSections.size(); type++) {
            position -= mSections.get(type).getSize();
            if (position < 0) {
                return type;
            }
        }
        // Reached only for a position past the last item.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public EnhancedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_TYPE) {
            return mEmptyState.createViewHolder(this, parent);
        }
        return mSections.get(viewType).createViewHolder(this, parent);
    }

    /**
     * The raw update call relies on each holder having been made by the section at its view-type
     * index, so sections must not be reordered once holders exist.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(EnhancedViewHolder holder, int position) {
        if (showsEmptyState()) {
            // The empty state's holder gets a null item.
            holder.update(null, position);
            return;
        }
        for (Section<?> section : mSections) {
            if (position < section.getSize()) {
                // The position passed on is the index within the section, not the adapter
                // position.
                holder.update(section.get(position), position);
                return;
            }
            position -= section.getSize();
        }
    }

    /**
     * A run of items of one kind, read from the list that it was given on every bind.
     */
    public abstract static class Section<Type> {

        private final List<Type> mData;

        public Section(List<Type> data) {
            mData = data;
        }

        public abstract EnhancedViewHolder<Type> createViewHolder(HeterogeneousAdapter adapter,
                                                                  ViewGroup parent);

        public int getSize() {
            return mData.size();
        }

        public Type get(int position) {
            return mData.get(position);
        }
    }
}
