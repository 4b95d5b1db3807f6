/*
 * A RecyclerView adapter over a list kept by reference. Every row is inflated from the same layout
 * and bound by convert, and each bind gives the row a fresh click listener. The listener field is
 * read at tap time, so it may be set before or after binding.
 */
package com.yc.basis.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One layout a row; convert binds it. A row tap goes to the listener with the row's position.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context context;
    protected List<T> mData;
    private int layoutId;
    protected RecyclerOnIntemClickListener listener;

    public CommonRecyclerAdapter(Context context, List<T> mData, int layoutId) {
        this.context = context;
        this.mData = mData;
        this.layoutId = layoutId;
    }

    public abstract void convert(RecyclerViewHolder holder, T item, int position);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        convert(holder, mData.get(position), position);
        // The position captured here is the one from this bind. A row moved without a rebind still
        // reports its earlier position.
        holder.setOnIntemClickListener(v -> {
            if (listener != null) {
                listener.onClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setRecyclerOnIntemClickListener(RecyclerOnIntemClickListener listener) {
        this.listener = listener;
    }
}
