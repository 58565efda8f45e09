/*
 * Callback interface that receives the clicked view and the grid item behind it.
 */
package com.solvotix.caltime;

import android.view.View;

public interface OnCellItemClick {
	void onCellClick(View v, CardGridItem itemTimeTable);
}
