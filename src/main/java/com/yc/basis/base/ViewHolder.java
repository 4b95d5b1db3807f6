/*
 * Tags its row view with itself, which is how CommonAdapter finds the holder again when a row is
 * recycled.
 */
package com.yc.basis.base;

import android.view.View;

public class ViewHolder {
    public final View rootView;

    public ViewHolder(View rootView) {
        this.rootView = rootView;
        rootView.setTag(this);
    }

    public <T extends View> T getView(int id) {
        return rootView.findViewById(id);
    }
}
