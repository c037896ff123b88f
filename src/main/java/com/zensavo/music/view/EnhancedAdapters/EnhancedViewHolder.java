/*
 * Base view holder whose subclasses refresh their view from one item of type Type and its adapter
 * position.
 */
package com.zensavo.music.view.EnhancedAdapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class EnhancedViewHolder<Type> extends RecyclerView.ViewHolder {

    public EnhancedViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void update(Type type, int position);

}
