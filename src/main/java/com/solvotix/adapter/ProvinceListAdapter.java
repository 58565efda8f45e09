/*
 * Shows each Area's title as one row of the adapter_province layout, in its cb_city view.
 * setSolvoTixList swaps in a list and triggers a redraw. getView inflates a row only when none is
 * recycled and caches its view lookup in a ViewHolder tag, then bindView copies the title for that
 * position.
 */
package com.solvotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvotix.bean.Area;
import com.solvotix.bean.SolvoTixCategory;
import com.solvotix.ui.R;

import java.util.List;

public class ProvinceListAdapter extends BaseAdapter {

	// Context
	private Context mContext = null;
	/**
	 * Fetched once in the constructor from the context's system service; getContentView reuses it
	 * for every new row.
	 */
	private LayoutInflater mLayoutInflater = null;
	/**
	 * Holds the caller's list reference as given, so later changes by the caller show on the next
	 * notifyDataSetChanged.
	 */
	private List<Area> mAreaList = null;
	private OnSelectClickListener mOnSelectClickListener = null;
	private boolean flag = false;

	public ProvinceListAdapter(Context context) {
		super();
		mContext = context;
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	public void setOnSelectClickListener(
			OnSelectClickListener onSelectClickListener) {
		mOnSelectClickListener = onSelectClickListener;
	}

	/**
	 * Replaces the backing list and asks the attached list view to query getCount and getView
	 * again; passing null empties the list.
	 */
	public void setSolvoTixList(List<Area> areaList) {
		mAreaList = areaList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Zero rows while no list is set, so getView and bindView are not asked for a row and
		// never touch the null list.
		return mAreaList != null ? mAreaList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mAreaList != null ? mAreaList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object viewHolder = null;
		// Recycled rows are assumed to carry the ViewHolder set here, which bindView casts
		// to.
		if (convertView == null) {
			// A fresh row gets its holder stored as the tag, so recycled rows skip findViewById on
			// later binds.
			convertView = getContentView(position);
			viewHolder = getViewHolder(convertView, position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = convertView.getTag();
		}
		bindView(viewHolder, position);
		return convertView;
	}

	private void bindView(Object holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		Area area = mAreaList.get(position);
		// Reads the list directly, so the position must be below the current list size.
		viewHolder.mTitleTextView.setText(area.getmAreaTitle());
	}

	private Object getViewHolder(View convertView, int position) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mTitleTextView = (TextView) convertView
				.findViewById(R.id.cb_city);
		return viewHolder;
	}

	private View getContentView(int position) {
		// Inflating with a null root means the parent's layout params are not applied to the row's
		// root view.
		View contentView = mLayoutInflater.inflate(R.layout.adapter_province,
				null);
		return contentView;
	}

	public class ViewHolder {
		public TextView mTitleTextView;
	}

	public interface OnSelectClickListener {
		public void onSelectClick(List<SolvoTixCategory> solvoTixCategoryList,
				boolean flag);
	}
}
