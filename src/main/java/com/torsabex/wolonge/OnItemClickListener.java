/*
 * Declares one callback that receives the int position of a clicked item.
 */
package com.torsabex.wolonge;

public interface OnItemClickListener {
    void onItemclick(int position);
}
