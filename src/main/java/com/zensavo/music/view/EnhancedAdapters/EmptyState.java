/*
 * Lets an adapter show a placeholder through a normal view holder. Subclasses build the view in
 * createView and refresh it in update. createViewHolder wraps that view in an EmptyViewHolder that
 * keeps a link back to this state. Binding the holder ignores the item and position and hands its
 * view to the state's update.
 */
package com.zensavo.music.view.EnhancedAdapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class EmptyState {

    public abstract View createView(RecyclerView.Adapter<EnhancedViewHolder> parent, ViewGroup container);

    public final EmptyViewHolder createViewHolder(RecyclerView.Adapter<EnhancedViewHolder> parent,
                                                  ViewGroup viewGroup) {
        return new EmptyViewHolder(createView(parent, viewGroup), this);
    }

    public abstract void update(View v);

    public static final class EmptyViewHolder
            extends EnhancedViewHolder<Void> {

        private EmptyState mState;

        /**
         * The constructor is private, so holders can only come from createViewHolder, already
         * paired with their state.
         */
        private EmptyViewHolder(View v, EmptyState state) {
            super(v);
            mState = state;
        }

        @Override
        public void update(Void ignored, int i) {
            mState.update(itemView);
        }
    }
}
