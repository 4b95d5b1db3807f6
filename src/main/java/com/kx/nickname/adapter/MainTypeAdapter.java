/*
 * Renders the horizontal tab labels. The item at index gets the selected color, bottom drawable
 * and medium weight, and every other item gets the unselected style. convert only reads index, so
 * callers change it and then must refresh the adapter.
 */
package com.kx.nickname.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.kx.nickname.R;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DrawableUtil;

import java.util.List;

public class MainTypeAdapter extends CommonRecyclerAdapter<String> {
    private int colorY;
    private int colorN;
    private Drawable dY;
    private Drawable dN;
    /**
     * Position of the highlighted tab; starts on the first item.
     */
    public int index = 0;

    public MainTypeAdapter(Context context, List<String> mData) {
        super(context, mData, R.layout.activity_main_item);
        colorY = context.getResources().getColor(R.color.main_color);
        colorN = context.getResources().getColor(R.color.color_ACBEFE);
        dY = DrawableUtil.getDrawable(R.drawable.size_main_y);
        dN = DrawableUtil.getDrawable(R.drawable.size_main_n);
    }

    @Override
    public void convert(RecyclerViewHolder holder, String o, int position) {
        TextView name = holder.getView(R.id.tv_main_item_name);
        name.setText(o);
        // Both branches set color, drawable and weight, so a recycled view never keeps the
        // highlight of the item it showed before.
        if (index == position) {
            name.setTextColor(colorY);
            DrawableUtil.drawableBottom(name, dY);
            DataUtils.textMedium(name, 1);
        } else {
            name.setTextColor(colorN);
            DrawableUtil.drawableBottom(name, dN);
            DataUtils.textMedium(name, 0);
        }
    }

}
