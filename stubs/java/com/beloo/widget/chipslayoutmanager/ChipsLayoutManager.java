package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.AlignSelf;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

/**
 * Stand-in for ChipsLayoutManager (not served): the members the app calls, handing the chip flow to
 * Flexbox's FlexboxLayoutManager. Orientation 1 lays rows that scroll vertically; a centred child
 * gravity centres each row, the last one too, so the row strategy and last-row flag change nothing;
 * a row breaks after maxViewsInRow items; the resolver's gravity aligns each item in its row.
 */
public class ChipsLayoutManager extends FlexboxLayoutManager {
    private boolean scrollingEnabled = true;
    private int maxViewsInRow;
    private IChildGravityResolver gravityResolver;

    private ChipsLayoutManager(Context context, int orientation) {
        super(context, orientation == 1 ? FlexDirection.ROW : FlexDirection.COLUMN, FlexWrap.WRAP);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollingEnabled && super.canScrollHorizontally();
    }

    @Override
    public View getFlexItemAt(int index) {
        View view = super.getFlexItemAt(index);
        if (view != null) {
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.setWrapBefore(maxViewsInRow > 0 && index > 0 && index % maxViewsInRow == 0);
            if (gravityResolver != null) {
                params.setAlignSelf(align(gravityResolver.getItemGravity(index)));
            }
        }
        return view;
    }

    private static int align(int gravity) {
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                return AlignSelf.FLEX_START;
            case Gravity.BOTTOM:
                return AlignSelf.FLEX_END;
            default:
                return AlignSelf.CENTER;
        }
    }

    public static class Builder {
        private final Context context;
        private int gravity = Gravity.START;
        private boolean scrollingEnabled = true;
        private int maxViewsInRow;
        private IChildGravityResolver gravityResolver;
        private int orientation = 1;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setChildGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean scrollingEnabled) {
            this.scrollingEnabled = scrollingEnabled;
            return this;
        }

        public Builder setMaxViewsInRow(int maxViewsInRow) {
            this.maxViewsInRow = maxViewsInRow;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver gravityResolver) {
            this.gravityResolver = gravityResolver;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setRowStrategy(int rowStrategy) {
            return this;
        }

        public Builder withLastRow(boolean withLastRow) {
            return this;
        }

        public ChipsLayoutManager build() {
            ChipsLayoutManager manager = new ChipsLayoutManager(context, orientation);
            manager.scrollingEnabled = scrollingEnabled;
            manager.maxViewsInRow = maxViewsInRow;
            manager.gravityResolver = gravityResolver;
            manager.setAlignItems(AlignItems.CENTER);
            // Only the horizontal part of the child gravity is read here, to place whole rows,
            // while items are centred vertically unless the resolver sets them. In
            // ChipsLayoutManager, child gravity instead sets the items' vertical gravity within a
            // row.
            manager.setJustifyContent((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL
                    ? JustifyContent.CENTER : JustifyContent.FLEX_START);
            return manager;
        }
    }
}
