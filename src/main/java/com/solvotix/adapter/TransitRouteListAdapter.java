/*
 * Shows Baidu transit route results as rows giving the line names to ride, an approximate distance
 * and an approximate duration. getView inflates adapter_lines and caches its three text views in a
 * tag only for new rows, and bindView fills them from the route at that position. setSolvoTixList
 * replaces the whole list and triggers a redraw.
 */
package com.solvotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.solvotix.ui.R;

import java.util.List;

public class TransitRouteListAdapter extends BaseAdapter {

    private List<TransitRouteLine> mTransitRouteLineList = null;
    private Context mContext = null;
    private LayoutInflater mLayoutInflater = null;

    /**
     * The inflater is fetched from the given context's system services and kept for all later
     * rows.
     */
    public TransitRouteListAdapter(Context context) {
        mContext = context;

        if (mLayoutInflater == null) {
            mLayoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * Stores the list reference as given; while it is null the adapter reports no rows.
     */
    public void setSolvoTixList(List<TransitRouteLine> transitRouteLineList) {
        mTransitRouteLineList = transitRouteLineList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTransitRouteLineList != null ? mTransitRouteLineList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mTransitRouteLineList != null ? mTransitRouteLineList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object objHolder = null;
        if (convertView == null) {
            convertView = getContentView(position);
            objHolder = getViewHolder(convertView, position);
            convertView.setTag(objHolder);
        } else {
            objHolder = convertView.getTag();
        }

        bindView(objHolder, position);

        return convertView;
    }

    private void bindView(Object objHolder, int position) {

        ViewHolder viewHolder = (ViewHolder) objHolder;
        TransitRouteLine transitRouteLine = mTransitRouteLineList.get(position);
        // Collects one name per riding step. For each TransitStep whose instruction contains "乘坐",
        // the text after those two characters up to the first ASCII comma is appended with a "-".
        // For example, steps "乘坐A路,…" and "乘坐B路,…" give "A路-B路-".
        StringBuffer lineSb = new StringBuffer();
        for (int i = 0; i < transitRouteLine.getAllStep().size(); i++) {
            Object step = transitRouteLine.getAllStep().get(i);
            if (step instanceof TransitRouteLine.TransitStep) {
                String nodeTitle = ((TransitRouteLine.TransitStep) step).getInstructions();
                if (nodeTitle.contains("乘坐")) {
                    lineSb.append((nodeTitle).substring(nodeTitle.indexOf("乘坐") + 2, nodeTitle.indexOf(",")) + "-");
                }
            }
        }
        String line = lineSb.toString();
        // Drops the trailing "-" added after the last line name; a walking-only route has none.
        viewHolder.mTitleTextView.setText(line.length() > 0 ? line.substring(0, line.length() - 1) : line);
        // Divides by 1000 and rounds to two decimals: 12345 becomes 12.345, Math.round(1234.5)
        // gives 1235, and the row shows "约12.35公里".
        double distance = transitRouteLine.getDistance() / 1000.0;
        double dis = Math.round(distance * 100) / 100.0;
        viewHolder.mDistanceTextView.setText("约" + dis + "公里");
        // The duration is split as seconds: 3725 gives 1 hour and 125 / 60 = 2 minutes, shown as
        // "约1小时2分". Leftover seconds are dropped.
        int hour = transitRouteLine.getDuration() / 3600;
        int minute = transitRouteLine.getDuration() % 3600 / 60;
        viewHolder.mTimeTextView.setText("约" + hour + "小时" + minute + "分");
    }

    private Object getViewHolder(View convertView, int position) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mTitleTextView = (TextView) convertView.findViewById(R.id.tv_title);
        viewHolder.mTimeTextView = (TextView) convertView.findViewById(R.id.tv_time);
        viewHolder.mDistanceTextView = (TextView) convertView.findViewById(R.id.tv_distance);
        return viewHolder;
    }

    private View getContentView(int position) {

        View view = mLayoutInflater.inflate(R.layout.adapter_lines, null);

        return view;
    }


    public class ViewHolder {
        public TextView mTitleTextView;
        public TextView mTimeTextView;
        public TextView mDistanceTextView;
    }
}
