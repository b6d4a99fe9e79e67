/*
 * Callback receiving a view and a position through onItemclick.
 */
package com.torsabex.wolonge.myinterface;

import android.view.View;

public interface OnItemClickWithDateListener {

	public abstract void onItemclick(View v, int position);
}
