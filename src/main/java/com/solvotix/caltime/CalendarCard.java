/*
 * Builds a grid of 3 rows by 7 columns of toggleable cells under a header. It keeps two parallel
 * lists, mCells and mItems, where index i holds cell number i, computed as row * 7 + col. A tap
 * toggles the cell, then calls the render listener and then the click listener with that cell and
 * its item. setData checks exactly the cells whose numbers are in the list. render repaints the
 * text colors and replays the render listener over every cell, so a listener set later still sees
 * the current state.
 */
package com.solvotix.caltime;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotix.ui.R;

import java.util.ArrayList;

/**
 * 空闲时间表：表头周一~周日，下面 3 行（上午、下午、晚上）x 7 格，格子按行编号 0~20。
 * 每行第一格（0、7、14）显示行名，选中后文字透明。
 */
public class CalendarCard extends LinearLayout {

	private static final String[] ROW_NAMES = { "上午", "下午", "晚上" };
	private static final int[] ROW_COLORS = { R.color.block_column_1, R.color.block_column_2,
			R.color.block_column_3 };

	private ArrayList<CheckableLayout> mCells = new ArrayList<CheckableLayout>();
	private ArrayList<CardGridItem> mItems = new ArrayList<CardGridItem>();
	private OnCellItemClick mOnCellItemClick;
	private OnItemRender mOnItemRender;

	public CalendarCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View card = inflater.inflate(R.layout.card_view, this, true);
		LinearLayout grid = (LinearLayout) card.findViewById(R.id.cardGrid);
		// Row r, column c gets number r * 7 + c, so row 1, column 3 is 1 * 7 + 3 = 10. setData
		// relies on mCells being filled in this same order.
		for (int row = 0; row < 3; row++) {
			LinearLayout rowLayout = (LinearLayout) inflater.inflate(R.layout.card_row, grid, false);
			grid.addView(rowLayout);
			for (int col = 0; col < 7; col++) {
				final CheckableLayout cell = (CheckableLayout) inflater.inflate(R.layout.card_cell,
						rowLayout, false);
				final CardGridItem item = new CardGridItem(row * 7 + col);
				cell.setCheckedColor(getResources().getColor(ROW_COLORS[row]));
				((TextView) cell.getChildAt(0)).setText(col == 0 ? ROW_NAMES[row] : "");
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tap path does not call render, so the row-name text color changes on
						// a tap only if the render listener changes it.
						cell.toggle();
						if (mOnItemRender != null) {
							mOnItemRender.onRender(cell, item);
						}
						if (mOnCellItemClick != null) {
							mOnCellItemClick.onCellClick(cell, item);
						}
					}
				});
				rowLayout.addView(cell);
				mCells.add(cell);
				mItems.add(item);
			}
		}
		render();
	}

	/**
	 * 选中 numbers 中的格子（编号字符串），其余不选
	 */
	public void setData(ArrayList<String> numbers) {
		// Each string must parse as an integer, or parseInt throws. Numbers outside 0 to 20 match
		// no cell and are ignored, duplicates do no harm, and an empty list unchecks every cell.
		ArrayList<Integer> nums = new ArrayList<Integer>();
		for (String number : numbers) {
			nums.add(Integer.parseInt(number));
		}
		for (int i = 0; i < mCells.size(); i++) {
			mCells.get(i).setChecked(nums.contains(i));
		}
		render();
	}

	public void setOnCellItemClick(OnCellItemClick onCellItemClick) {
		mOnCellItemClick = onCellItemClick;
	}

	public void setOnItemRender(OnItemRender onItemRender) {
		mOnItemRender = onItemRender;
		// Runs render at once so the new listener is applied to the current state of all 21 cells.
		render();
	}

	// 行名格选中时文字透明，与 KongxianTimeActivity 点击时的处理一致
	private void render() {
		for (int i = 0; i < mCells.size(); i++) {
			CheckableLayout cell = mCells.get(i);
			((TextView) cell.getChildAt(0)).setTextColor(cell.isChecked() ? Color.TRANSPARENT : Color.BLACK);
			if (mOnItemRender != null) {
				mOnItemRender.onRender(cell, mItems.get(i));
			}
		}
	}
}
