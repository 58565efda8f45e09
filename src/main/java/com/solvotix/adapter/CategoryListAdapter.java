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

/**
 * Checkbox list of job categories. Row 0 acts as "select all", and each category's mCategorySelect
 * value (0 or 1) holds its state.
 */
public class CategoryListAdapter extends BaseAdapter {

	private List<SolvoTixCategory> mAreaList = null;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private OnSelectClickListener mOnSelectClickListener = null;
	private boolean flag = false;

	/**
	 * Called with the full list after every change, plus whether the change selected or cleared
	 * items.
	 */
	public interface OnSelectClickListener {
		public void onSelectClick(List<SolvoTixCategory> areaList, boolean selected);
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

	/**
	 * Stores the caller's list itself, not a copy, and redraws.
	 */
	public void setSolvoTixList(List<SolvoTixCategory> bannerModelList) {
		this.mAreaList = bannerModelList;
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
		setBannerModelContentView(objHolder, position);

		return view;
	}

	private void setBannerModelContentView(Object objHolder, final int position) {
		final BannerModelHolder bannerModelHolder = (BannerModelHolder) objHolder;
		SolvoTixCategory area = mAreaList.get(position);
		bannerModelHolder.mCheckBox.setText(area.getmCategoryTitle());
		// Click and check listeners are attached again on every bind because row views are
		// recycled. They capture this bind's position.
		bannerModelHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// the first row selects or clears all rows
				if (position == 0) {
					// By the time onClick runs the box has already toggled, so this reads the new
					// state.
					if (bannerModelHolder.mCheckBox.isChecked()) {
						for (int i = 0; i < mAreaList.size(); i++) {
							mAreaList.get(i).setmCategorySelect(1);
							notifyDataSetChanged();

						}
						mOnSelectClickListener.onSelectClick(mAreaList, true);
					} else {
						for (int i = 0; i < mAreaList.size(); i++) {
							mAreaList.get(i).setmCategorySelect(0);
							notifyDataSetChanged();
						}
						mOnSelectClickListener.onSelectClick(mAreaList, false);
					}
				}

			}
		});
		// The box gets its state before this listener is attached (the recycled row's old one taken
		// off first), so binding never runs a listener. 0 means unchecked, and any other value
		// means checked.
		bannerModelHolder.mCheckBox.setOnCheckedChangeListener(null);
		if (area.getmCategorySelect() == 0) {
			bannerModelHolder.mCheckBox.setChecked(false);
		} else {
			bannerModelHolder.mCheckBox.setChecked(true);
		}
		bannerModelHolder.mCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton view,
							boolean isChecked) {
						if (bannerModelHolder.mCheckBox.isChecked()) {
							mAreaList.get(position).setmCategorySelect(1);
							mOnSelectClickListener.onSelectClick(mAreaList,
									true);
						} else {
							mAreaList.get(position).setmCategorySelect(0);
							// Clearing any one category also clears row 0, so "select all" stays
							// unchecked unless every row is on.
							mAreaList.get(0).setmCategorySelect(0);
							notifyDataSetChanged();
							mOnSelectClickListener.onSelectClick(mAreaList,
									false);
						}

					}
				});
	}

	private Object getViewHolder(View view, final int position) {
		BannerModelHolder subjectHolder = new BannerModelHolder();
		subjectHolder.mCheckBox = (CheckBox) view.findViewById(R.id.cb_city);
		return subjectHolder;
	}

	private View getContentView(final int position) {
		View view = mLayoutInflater.inflate(R.layout.adapter_category, null);
		return view;
	}

	public class BannerModelHolder {
		public CheckBox mCheckBox;
	}

}
