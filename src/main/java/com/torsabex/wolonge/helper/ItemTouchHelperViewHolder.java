/*
 * Callbacks a row implements for being selected and for being cleared.
 */
package com.torsabex.wolonge.helper;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
