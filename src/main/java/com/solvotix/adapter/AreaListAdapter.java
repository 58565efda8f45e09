/*
 * Shows a checkbox list of Area entries in which row 0 acts as a select-all row. Each entry's
 * selection is kept in its mSelect value and reported to a registered OnAreaSelectClickListener.
 * The caller sets the list with setSolvoTixList and the listener with
 * setOnAreaSelectClickListener; the listener must be set before any box is tapped, because both
 * handlers call it directly. Rows are recycled through a ViewHolder kept in the view tag. bindView
 * reattaches both listeners on every bind so they capture the row's current position.
 */
package com.solvotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solvotix.bean.Area;
import com.solvotix.ui.R;

import java.util.List;

public class AreaListAdapter extends BaseAdapter {

	private List<Area> mAreaList = null;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private OnAreaSelectClickListener mOnAreaSelectClickListener = null;

	public interface OnAreaSelectClickListener {
		/**
		 * Receives the adapter's whole list and whether the last change checked (true) or cleared
		 * (false) a box.
		 */
		public void onSelectClick(List<Area> areaList, boolean selected);
	}

	public AreaListAdapter(Context context) {
		this.mContext = context;
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	public void setOnAreaSelectClickListener(
			OnAreaSelectClickListener onAreaSelectClickListener) {
		this.mOnAreaSelectClickListener = onAreaSelectClickListener;
	}

	public void setSolvoTixList(List<Area> areaList, boolean isCheck) {
		// Stores the caller's list reference, so the selection values the rows write end up in the
		// caller's own Area objects.
		this.mAreaList = areaList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mAreaList != null ? mAreaList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mAreaList != null ? mAreaList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they stay valid only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		View view = convertView;
		Object objHolder;
		if (view == null) {
			view = getContentView(position);
			objHolder = getViewHolder(view, position);
			view.setTag(objHolder);
		} else {
			objHolder = view.getTag();

		}
		bindView(objHolder, position);

		return view;
	}

	private void bindView(Object objHolder, final int position) {
		final ViewHolder viewHolder = (ViewHolder) objHolder;
		Area area = mAreaList.get(position);
		viewHolder.mCheckBox.setText(area.getmAreaTitle());
		// A CheckBox toggles before it calls its click listener. A tap on row 0 therefore runs the
		// checked-change listener below first and this one second, and the callback fires twice.
		viewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// the first row selects or clears all rows
				if (position == 0) {
					// isChecked already holds the new state here, because the toggle has happened
					// before this listener runs.
					if (viewHolder.mCheckBox.isChecked()) {
						for (int i = 0; i < mAreaList.size(); i++) {
							mAreaList.get(i).setmSelect(1);
							notifyDataSetChanged();
						}

						// Passes the same list it just updated, so the receiver sees every row at
						// 1.
						mOnAreaSelectClickListener.onSelectClick(mAreaList,
								true);
					} else {
						for (int i = 0; i < mAreaList.size(); i++) {
							mAreaList.get(i).setmSelect(0);
							notifyDataSetChanged();
						}
						mOnAreaSelectClickListener.onSelectClick(mAreaList,
								false);
					}
				}

			}
		});
		// The box gets its state before this listener is attached (the recycled row's old one taken
		// off first), so binding never runs a listener. mSelect 0 means unchecked, and any other
		// value means checked.
		viewHolder.mCheckBox.setOnCheckedChangeListener(null);
		if (area.getmSelect() == 0) {
			viewHolder.mCheckBox.setChecked(false);
		} else {
			viewHolder.mCheckBox.setChecked(true);
		}
		viewHolder.mCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton view,
							boolean isChecked) {
						// Reads the box rather than isChecked; both carry the new state at this
						// point.
						if (viewHolder.mCheckBox.isChecked()) {
							mAreaList.get(position).setmSelect(1);
							mOnAreaSelectClickListener.onSelectClick(mAreaList,
									true);
						} else {
							// Clearing any row also clears row 0, and the redraw makes the
							// select-all box appear unchecked. Checking a row leaves row 0 as it
							// is, even when every other row ends up checked.
							mAreaList.get(position).setmSelect(0);
							mAreaList.get(0).setmSelect(0);
							notifyDataSetChanged();
							mOnAreaSelectClickListener.onSelectClick(mAreaList,
									false);
						}

					}
				});
	}

	private Object getViewHolder(View view, final int position) {
		ViewHolder viewHolder = new ViewHolder();
		// Uses the cb_city id inside the adapter_category layout, the same row layout the category
		// list inflates.
		viewHolder.mCheckBox = (CheckBox) view.findViewById(R.id.cb_city);
		return viewHolder;
	}

	private View getContentView(final int position) {
		View view = mLayoutInflater.inflate(R.layout.adapter_category, null);
		return view;
	}

	/**
	 * Holds the row's one CheckBox so a recycled row skips findViewById.
	 */
	public class ViewHolder {
		public CheckBox mCheckBox;
	}
}
