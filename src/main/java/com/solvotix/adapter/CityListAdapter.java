/*
 * Shows each Area's title as a plain text row, with no selection state or callbacks.
 * setSolvoTixList stores the list and redraws. getView recycles rows by keeping the TextView in a
 * ViewHolder stored as the view's tag.
 */
package com.solvotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvotix.bean.Area;
import com.solvotix.ui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class CityListAdapter extends BaseAdapter {

	private List<Area> mAreaList = null;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private DisplayImageOptions options;

	public CityListAdapter(Context context) {
		this.mContext = context;
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_head4)
				.showImageForEmptyUri(R.drawable.default_head4)
				.showImageOnFail(R.drawable.default_head4).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	public void setSolvoTixList(List<Area> areaList) {
		// Stores the caller's list reference rather than a copy.
		this.mAreaList = areaList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reports 0 rows, so getView is not called before a list is set.
		return mAreaList != null ? mAreaList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mAreaList != null ? mAreaList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not values taken from the Area.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		View view = convertView;
		Object objHolder;
		// Only a new row is inflated and searched for its TextView; a recycled row brings its
		// holder in the tag.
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
		ViewHolder viewHolder = (ViewHolder) objHolder;
		Area area = mAreaList.get(position);
		// The title is set on every bind, so a recycled row never keeps the previous item's text.
		viewHolder.mTitleTextView.setText(area.getmAreaTitle());
	}

	private Object getViewHolder(View view, final int position) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mTitleTextView = (TextView) view
				.findViewById(R.id.tv_city);
		return viewHolder;
	}

	private View getContentView(final int position) {
		// Inflated with no parent, so the row is returned unattached for the list to add.
		View view = mLayoutInflater.inflate(R.layout.adapter_city, null);
		return view;
	}

	public class ViewHolder {
		public TextView mTitleTextView;
	}

}
