package com.beloo.widget.chipslayoutmanager.gravity;

/**
 * Stand-in, with ChipsLayoutManager: the gravity of the item at a position within its row.
 */
public interface IChildGravityResolver {
    int getItemGravity(int position);
}
