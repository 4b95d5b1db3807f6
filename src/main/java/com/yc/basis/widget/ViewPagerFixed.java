/*
 * A ViewPager with the two standard constructors; the AttributeSet one is the one layout inflation
 * calls. It also offers a nested listener base.
 */
package com.yc.basis.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A page change listener that overrides only what it uses.
     */
    public static class pageChangeListener extends SimpleOnPageChangeListener {
    }
}
