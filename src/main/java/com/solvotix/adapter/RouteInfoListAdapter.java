/*
 * Lists the steps of a Baidu map RouteLine, one row per step of the adapter_lines_info layout,
 * showing that step's instruction text. setSolvoTixList stores the route and triggers a redraw.
 * getView reuses recycled rows through a ViewHolder tag, and bindView picks the instruction getter
 * that matches the step's concrete class.
 */
package com.solvotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.solvotix.ui.R;

public class RouteInfoListAdapter extends BaseAdapter {

	// Context
	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	/**
	 * The raw RouteLine type lets the same adapter take driving, walking or transit routes.
	 */
	private RouteLine mRouteLine = null;

	public RouteInfoListAdapter(Context context) {
		super();
		mContext = context;
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	/**
	 * Despite its name this takes a whole route; passing null shows no rows.
	 */
	public void setSolvoTixList(RouteLine route) {
		mRouteLine = route;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The row count is the step count, asked from getAllStep on every call rather than cached.
		return mRouteLine != null ? mRouteLine.getAllStep().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mRouteLine != null ? mRouteLine.getAllStep().get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are only stable while the same route is shown.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object viewHolder = null;
		// Recycled rows are assumed to carry the ViewHolder set here, which bindView casts
		// to.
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

	private void bindView(Object holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		// Kept as Object because the raw RouteLine yields steps of whichever subtype the route was
		// built from.
		Object object = mRouteLine.getAllStep().get(position);
		String instructions = null;
		// Only the three listed step classes set a text; a step of any other class leaves
		// instructions null, and the TextView then shows empty text.
		if(object instanceof DrivingRouteLine.DrivingStep) {
			DrivingRouteLine.DrivingStep drivingStep = (DrivingRouteLine.DrivingStep)object;
			instructions = drivingStep.getInstructions();
		} else if(object instanceof WalkingRouteLine.WalkingStep) {
			WalkingRouteLine.WalkingStep walkingStep = (WalkingRouteLine.WalkingStep)object;
			instructions = walkingStep.getInstructions();
		} else if(object instanceof TransitRouteLine.TransitStep) {
			TransitRouteLine.TransitStep transitStep = (TransitRouteLine.TransitStep)object;
			instructions = transitStep.getInstructions();
		}
		// Every row is rebound, so a recycled row never keeps the previous step's text.
		viewHolder.mTitleTextView.setText(instructions);
	}

	private Object getViewHolder(View convertView, int position) {
		ViewHolder viewHolder = new ViewHolder();
		// The row layout must contain a TextView with id tv_title, or bindView fails on a null
		// holder field.
		viewHolder.mTitleTextView = (TextView) convertView.findViewById(R.id.tv_title);
		return viewHolder;
	}

	private View getContentView(int position) {
		View contentView = mLayoutInflater.inflate(R.layout.adapter_lines_info,
				null);
		return contentView;
	}

	public class ViewHolder {
		public TextView mTitleTextView;
	}
}
