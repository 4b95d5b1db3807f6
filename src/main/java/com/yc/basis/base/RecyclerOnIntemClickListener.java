/*
 * Gets the tapped row's view and that row's position from CommonRecyclerAdapter.
 */
package com.yc.basis.base;

import android.view.View;

public interface RecyclerOnIntemClickListener {
    void onClick(View view, int position);
}
