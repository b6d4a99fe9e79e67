/*
 * Callback that receives a user id through onAtClick.
 */
package com.torsabex.wolonge.myinterface;

public interface OnATClickListener {

	public abstract void onAtClick(String user_id);

}
