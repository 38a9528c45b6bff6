/*
 * Base holder for rows of BasicRecycleViewAdapter: it keeps the row's root view, which the adapter
 * uses for click listeners, and leaves binding to bindViewHolder.
 */
package com.braletor.eagle.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * <p>Description: RecyclerView Item的ViewHolder基类</p>
 */
public abstract class ItemRecycleViewHolder<T> extends RecyclerView.ViewHolder {

    private View mView;

    public ItemRecycleViewHolder(View itemView) {
        super(itemView);
        mView = itemView;
    }

    /**
     * 获取View
     */
    public View getItemRecycleView() {
        return mView;
    }

    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, int position);
}
