/*
 * Shows each Area as a checkbox row and keeps each Area's select flag (1 checked, 0 not) in step
 * with the boxes. Every toggle reports the whole list and the new state to the registered
 * listener. Row 0 acts as a select-all entry: checking it sets every flag and redraws, and
 * unchecking any row also clears row 0's flag. bindView re-attaches both listeners on each bind,
 * capturing the row's position.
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

public class TimeListAdapter extends BaseAdapter {

	// Context
	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	private List<Area> mAreaList = null;
	private boolean flag = false;
	/**
	 * Called without a null check from the click and check handlers, so it must be set before the
	 * user can tap a row.
	 */
	private OnAreaSelectClickListener mOnAreaSelectClickListener = null;

	public TimeListAdapter(Context context) {
		super();
		mContext = context;
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	public void setOnAreaSelectClickListener(
			OnAreaSelectClickListener onSelectClickListener) {
		mOnAreaSelectClickListener = onSelectClickListener;
	}

	/**
	 * Takes the list by reference; the handlers below write select flags straight into these Area
	 * objects.
	 */
	public void setSolvoTixList(List<Area> areaList) {
		mAreaList = areaList;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object viewHolder = null;
		if (convertView == null) {
			convertView = getContentView(position);
			viewHolder = getViewHolder(convertView, position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = convertView.getTag();
		}
		bindView(viewHolder, position);
		return convertView;
	}

	private void bindView(Object holder, final int position) {
		final ViewHolder viewHolder = (ViewHolder) holder;
		Area area = mAreaList.get(position);
		viewHolder.mCheckBox.setText(area.getmAreaTitle());
		// A new click listener replaces the old one on each bind, so a recycled box always acts
		// for its current position.
		viewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first entry selects or clears all entries
				if(position == 0) {
					// A CheckBox toggles before its click listener runs, so this reads the new
					// state. The check-change handler below has already fired for row 0 by then.
					if(viewHolder.mCheckBox.isChecked()) {
						// notifyDataSetChanged is called once per item inside the loop; the redraw
						// rebinds every visible box from the updated flags.
						for (int i = 0; i < mAreaList.size(); i++) {
							mAreaList.get(i).setmSelect(1);
							notifyDataSetChanged();
						}
						// The listener gets the same list object this adapter holds, with all
						// flags now equal.
						mOnAreaSelectClickListener.onSelectClick(mAreaList, true);
					} else {
						for (int i = 0; i < mAreaList.size(); i++) {
							mAreaList.get(i).setmSelect(0);
							notifyDataSetChanged();
						}
						mOnAreaSelectClickListener.onSelectClick(mAreaList, false);
					}
				}
			}
		});
		// The box gets its state before the check listener is attached (the recycled box's old one
		// taken off first), so binding never runs a listener.
		viewHolder.mCheckBox.setOnCheckedChangeListener(null);
		if (area.getmSelect() == 0) {
			viewHolder.mCheckBox.setChecked(false);
		} else {
			viewHolder.mCheckBox.setChecked(true);
		}
		// Fires only on user toggles, since it is attached after the box's state is set from the
		// flag.
		viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Reads the box rather than the isChecked parameter; both hold the new state here.
				if(viewHolder.mCheckBox.isChecked()) {
					mAreaList.get(position).setmSelect(1);
					mOnAreaSelectClickListener.onSelectClick(mAreaList, true);
				} else {
					mAreaList.get(position).setmSelect(0);
					// Unchecking any row also clears row 0's flag. For example, with rows [All, A,
					// B] all checked, unchecking B leaves the flags at [0, 1, 0], and the redraw
					// shows All unchecked.
					mAreaList.get(0).setmSelect(0);
					notifyDataSetChanged();
					// Only the uncheck path redraws; a check changes just this row's flag, which
					// its box already shows.
					mOnAreaSelectClickListener.onSelectClick(mAreaList, false);
				}
			}
		});
	}

	private Object getViewHolder(View convertView, int position) {
		ViewHolder viewHolder = new ViewHolder();
		// The adapter_category layout must hold a CheckBox with id cb_city.
		viewHolder.mCheckBox = (CheckBox) convertView
				.findViewById(R.id.cb_city);
		return viewHolder;
	}

	private View getContentView(int position) {
		View contentView = mLayoutInflater.inflate(R.layout.adapter_category,
				null);
		return contentView;
	}

	public class ViewHolder {
		public CheckBox mCheckBox;
	}

	/**
	 * Receives the whole list with its current flags, plus true when the triggering change was a
	 * check and false when it was an uncheck.
	 */
	public interface OnAreaSelectClickListener {
		public void onSelectClick(List<Area> areaList, boolean flag);
	}
}
