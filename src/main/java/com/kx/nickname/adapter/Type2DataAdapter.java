/*
 * Shows a flat list of FontEntity rows as either group headers or tappable child rows, choosing
 * the layout from each entry's type. View type 1 inflates the group layout and any other value
 * inflates the child layout. Only child rows forward taps, handing their name view and bound
 * position to the listener given through setRecyclerOnIntemClickListener.
 */
package com.kx.nickname.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kx.nickname.R;
import com.kx.nickname.entity.FontEntity;
import com.yc.basis.base.RecyclerOnIntemClickListener;
import com.yc.basis.base.RecyclerViewHolder;

import java.util.List;

public class Type2DataAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private List<FontEntity> mData;
    private Context context;
    /**
     * Null until set; taps on child rows are ignored while it is null.
     */
    protected RecyclerOnIntemClickListener listener;

    public Type2DataAdapter(Context context, List<FontEntity> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list this returns the group type instead of indexing into the list.
        if (mData.size() == 0){
            return 1;
        }
        return mData.get(position).type;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView;
        // Only type 1 is a header; any other value, for example 0 or 2, gets the child layout and
        // holder.
        if (viewType == 1) {
            rootView = LayoutInflater.from(context).inflate(R.layout.fragment_type_2_item_data_group, parent, false);
            return new GroupHolder(rootView);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_type_2_item_data_son, parent, false);
        return new SonHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        FontEntity bean = mData.get(position);
        if (holder instanceof GroupHolder) {
            GroupHolder h = (GroupHolder) holder;
            h.name.setText(bean.name);
        } else {
            SonHolder h = (SonHolder) holder;
            h.name.setText(bean.name);
            // The listener field is read when the tap happens, not at bind time, so a listener set
            // after binding still receives taps. The captured position is the one the row was
            // bound with.
            h.setOnIntemClickListener(v -> {
                if (listener != null){
                    listener.onClick(h.name, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class GroupHolder extends RecyclerViewHolder {
        TextView name;

        public GroupHolder(View rootView) {
            super(rootView);
            name = getView(R.id.tv_2_data_group);
        }
    }

    class SonHolder extends RecyclerViewHolder {
        TextView name;

        public SonHolder(View rootView) {
            super(rootView);
            name = getView(R.id.tv_2_data_son);
        }
    }

    public void setRecyclerOnIntemClickListener(RecyclerOnIntemClickListener listener) {
        this.listener = listener;
    }

}
