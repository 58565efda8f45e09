/*
 * Shows a checkbox list of SolvoTixCategory entries with the same select-all behaviour as the area
 * list. Row 0 sets or clears every entry, any other row changes only its own entry, and each
 * selection is stored in the entry's mCategorySelect value. Every change is reported to the
 * OnSelectClickListener together with the whole list. setSolvoTixList must supply the list, and
 * setOnSelectClickListener must register the listener before a box is tapped, because both
 * handlers call it directly. Rows are recycled through a ViewHolder kept in the view tag and
 * rebound on every getView call.
 */
package com.solvotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solvotix.bean.SolvoTixCategory;
import com.solvotix.ui.R;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {

	private List<SolvoTixCategory> mCategoryList = null;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private OnSelectClickListener mOnSelectClickListener = null;
	private boolean flag = false;

	public interface OnSelectClickListener {
		/**
		 * The list argument is the adapter's own list, already updated. The boolean tells whether
		 * the last change checked (true) or cleared (false) a box.
		 */
		public void onSelectClick(List<SolvoTixCategory> categoryList, boolean selected);
	}

	public CategoryListAdapter(Context context) {
		this.mContext = context;
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	public void setOnSelectClickListener(
			OnSelectClickListener onSelectClickListener) {
		this.mOnSelectClickListener = onSelectClickListener;
	}

	public void setSolvoTixList(List<SolvoTixCategory> categoryList) {
		// Keeps the caller's list reference, so the selection values written by the rows land in
		// the caller's objects.
		this.mCategoryList = categoryList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reports 0 rows, so no bind runs before setSolvoTixList.
		return mCategoryList != null ? mCategoryList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mCategoryList != null ? mCategoryList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		View view = convertView;
		Object objHolder;
		// A new row is inflated and its CheckBox found once; a recycled row reuses the holder from
		// its tag.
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
		SolvoTixCategory category = mCategoryList.get(position);
		viewHolder.mCheckBox.setText(category.getmCategoryTitle());
		// Replaced on every bind so the captured position matches the current item. Because the
		// box toggles before this runs, a tap on row 0 has already passed through the
		// checked-change listener below, and the callback then fires a second time from here.
		viewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// the first row selects or clears all rows
				if (position == 0) {
					if (viewHolder.mCheckBox.isChecked()) {
						// Every entry, row 0 included, takes the new state of the select-all box.
						for (int i = 0; i < mCategoryList.size(); i++) {
							mCategoryList.get(i).setmCategorySelect(1);
							notifyDataSetChanged();

						}
						mOnSelectClickListener.onSelectClick(mCategoryList, true);
					} else {
						for (int i = 0; i < mCategoryList.size(); i++) {
							mCategoryList.get(i).setmCategorySelect(0);
							notifyDataSetChanged();
						}
						mOnSelectClickListener.onSelectClick(mCategoryList, false);
					}
				}

			}
		});
		// The box gets its state before this listener is attached (the recycled row's old one taken
		// off first), so binding never runs a listener. 0 means unchecked, and any other value
		// means checked.
		viewHolder.mCheckBox.setOnCheckedChangeListener(null);
		if (category.getmCategorySelect() == 0) {
			viewHolder.mCheckBox.setChecked(false);
		} else {
			viewHolder.mCheckBox.setChecked(true);
		}
		viewHolder.mCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton view,
							boolean isChecked) {
						// Checking a row marks only that entry and does not redraw, so row 0 stays
						// unchecked even when all other rows are checked.
						if (viewHolder.mCheckBox.isChecked()) {
							mCategoryList.get(position).setmCategorySelect(1);
							mOnSelectClickListener.onSelectClick(mCategoryList,
									true);
						} else {
							// Clearing any row also clears row 0 and redraws, so the select-all
							// box shows unchecked.
							mCategoryList.get(position).setmCategorySelect(0);
							mCategoryList.get(0).setmCategorySelect(0);
							notifyDataSetChanged();
							mOnSelectClickListener.onSelectClick(mCategoryList,
									false);
						}

					}
				});
	}

	private Object getViewHolder(View view, final int position) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mCheckBox = (CheckBox) view.findViewById(R.id.cb_city);
		return viewHolder;
	}

	private View getContentView(final int position) {
		// Inflated with no parent, so the row is returned unattached.
		View view = mLayoutInflater.inflate(R.layout.adapter_category, null);
		return view;
	}

	public class ViewHolder {
		public CheckBox mCheckBox;
	}

}
