/*
 * A FrameLayout that keeps its own checked flag and shows it as a background color, switching
 * between mCheckedColor and grid_bg. It also exposes state_checked in its drawable states. Every
 * state change goes through setChecked, which repaints the background and refreshes the drawable
 * state.
 */
package com.solvotix.caltime;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.solvotix.ui.R;

/**
 * 可选中的格子，第0个子View是它的 TextView；选中时背景为选中色，否则为 grid_bg
 */
public class CheckableLayout extends FrameLayout implements Checkable {

	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	private boolean mChecked;
	private int mCheckedColor;

	public CheckableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCheckedColor = getResources().getColor(R.color.block_column_1);
		setBackgroundColor(getResources().getColor(R.color.grid_bg));
	}

	public void setCheckedColor(int color) {
		mCheckedColor = color;
		// Reapplies the current state so a new color takes effect at once on a cell that is
		// already checked.
		setChecked(mChecked);
	}

	@Override
	public void setChecked(boolean checked) {
		mChecked = checked;
		setBackgroundColor(checked ? mCheckedColor : getResources().getColor(R.color.grid_bg));
		refreshDrawableState();
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Asks for one extra slot so state_checked can be merged in without overflowing the array.
		int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (mChecked) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}
}
