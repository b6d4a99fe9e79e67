/*
 * Callbacks for moving a list item or dismissing one at a position.
 */
package com.torsabex.wolonge.helper;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
