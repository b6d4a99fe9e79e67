/*
 * Callback handed an int state through onLoadStateSuccess.
 */
package com.torsabex.wolonge.myinterface;

public interface OnLoadStateChangeListener {

	public abstract void onLoadStateSuccess(int state);

}
