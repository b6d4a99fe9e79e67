/*
 * Click callback receiving both the clicked view and its position.
 */
package com.torsabex.wolonge.myinterface;

import android.view.View;

public interface OnItem2paramClickListener {

	public abstract void onItemclick(View v, int position);
}
