/*
 * Callback that receives a checkable layout and the grid item it renders.
 */
package com.solvotix.caltime;

public interface OnItemRender {
	void onRender(CheckableLayout layout, CardGridItem itemTimeTable);
	
}
