/*
 * Click callback receiving only the clicked item's position.
 */
package com.torsabex.wolonge.myinterface;

public interface OnItemClickListener {

	public abstract void onItemclick( int position);

}
