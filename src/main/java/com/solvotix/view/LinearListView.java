/*
 * A vertical LinearLayout that mirrors a ListAdapter without scrolling or recycling. Any change or
 * invalidation from the adapter removes every child and asks the adapter for each row again,
 * passing no convertView.
 */
package com.solvotix.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 竖直排列 Adapter 各项的 LinearLayout，数据变化时重建子 View
 */
public class LinearListView extends LinearLayout {

	private ListAdapter mAdapter;

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			setupChildren();
		}

		@Override
		public void onInvalidated() {
			setupChildren();
		}
	};

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering first stops a replaced adapter from rebuilding this layout; a null adapter
		// leaves the layout empty.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		setupChildren();
	}

	private void setupChildren() {
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			addView(mAdapter.getView(i, null, this));
		}
	}
}
