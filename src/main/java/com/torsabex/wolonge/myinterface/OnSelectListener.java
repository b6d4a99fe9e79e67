/*
 * Callback handed a SelectResultBean through onSelectChoose.
 */
package com.torsabex.wolonge.myinterface;

import com.torsabex.wolonge.bean.SelectResultBean;

public interface OnSelectListener {
	public abstract void onSelectChoose(SelectResultBean choosebean);

}
