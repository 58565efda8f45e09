/*
 * Plans routes from the position stored in MainApplication to the address extra, within the stored
 * city. Transit lines are fetched once in onCreate and kept in mTransitRouteLines, while driving
 * and walking routes are searched again on every tap. Two lists share the screen and only one is
 * visible at a time: showLines shows the transit choices, and showSteps fills the step list with
 * one route and shows it instead.
 */
package com.solvotix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.RouteSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.solvotix.adapter.RouteInfoListAdapter;
import com.solvotix.adapter.TransitRouteListAdapter;
import com.solvotix.common.OrdinaryCommonDefines;
import com.solvotix.utils.SharedPreferenceUtils;

import java.util.List;

/**
 * 路线规划：从当前位置到兼职地址，列出公交路线；点一条公交路线或驾车、步行按钮，列出该路线的每一步。
 */
public class RoutePlanActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Context mContext = this;
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();

	private ImageView mBackImageView;
	private TextView mTitleTextView;
	private TextView mStartTextView;
	private TextView mEndTextView;
	private Button mTransitButton;
	private Button mDrivingButton;
	private Button mWalkingButton;
	private ListView mLineListView;
	private ListView mLineInfoListView;

	private TransitRouteListAdapter mTransitRouteListAdapter;
	private RouteInfoListAdapter mRouteInfoListAdapter;

	private String mCityName;
	private String mAddress;
	private List<TransitRouteLine> mTransitRouteLines;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.activity_routeplan);
		// Address and city are read before initView because initView writes both into the start
		// and end labels.
		mAddress = getIntent().getStringExtra(OrdinaryCommonDefines.ADDRESS);
		mCityName = mSharedPreferenceUtils.getCityName(mContext);
		initView();
		setListener();
		// 先查公交路线
		mTransitRouteLines = RouteSearch.transit(mCityName, MainApplication.lat, MainApplication.lon, mAddress);
		mTransitRouteListAdapter.setSolvoTixList(mTransitRouteLines);
		showLines();
	}

	private void initView() {
		mBackImageView = (ImageView) findViewById(R.id.iv_back);
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mTitleTextView.setText("路线规划");
		mStartTextView = (TextView) findViewById(R.id.start);
		mStartTextView.setText("起点：当前位置（" + mCityName + "）");
		mEndTextView = (TextView) findViewById(R.id.end);
		mEndTextView.setText("终点：" + mAddress);
		// btn_more, btn_way and btn_info are the transit, driving and walking buttons, as onClick
		// maps them.
		mTransitButton = (Button) findViewById(R.id.btn_more);
		mDrivingButton = (Button) findViewById(R.id.btn_way);
		mWalkingButton = (Button) findViewById(R.id.btn_info);
		mLineListView = (ListView) findViewById(R.id.map_line);
		mTransitRouteListAdapter = new TransitRouteListAdapter(mContext);
		mLineListView.setAdapter(mTransitRouteListAdapter);
		mLineInfoListView = (ListView) findViewById(R.id.map_line_info);
		mRouteInfoListAdapter = new RouteInfoListAdapter(mContext);
		mLineInfoListView.setAdapter(mRouteInfoListAdapter);
	}

	private void setListener() {
		mBackImageView.setOnClickListener(this);
		mTransitButton.setOnClickListener(this);
		mDrivingButton.setOnClickListener(this);
		mWalkingButton.setOnClickListener(this);
		mLineListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		// 公交
		case R.id.btn_more:
			// Transit only switches back to the lines kept from onCreate and does not search
			// again.
			showLines();
			break;
		// 驾车
		case R.id.btn_way:
			// Each tap runs a new search with the current lat and lon, and nothing is kept between
			// taps.
			showSteps(RouteSearch.driving(mCityName, MainApplication.lat, MainApplication.lon, mAddress));
			break;
		// 步行
		case R.id.btn_info:
			showSteps(RouteSearch.walking(mCityName, MainApplication.lat, MainApplication.lon, mAddress));
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mTransitRouteLines, the same list given to the transit adapter in
		// onCreate.
		showSteps(mTransitRouteLines.get(position));
	}

	private void showLines() {
		mLineListView.setVisibility(View.VISIBLE);
		mLineInfoListView.setVisibility(View.GONE);
	}

	/**
	 * Takes any RouteLine, so transit, driving and walking results share one step adapter.
	 */
	private void showSteps(RouteLine route) {
		mRouteInfoListAdapter.setSolvoTixList(route);
		mLineListView.setVisibility(View.GONE);
		mLineInfoListView.setVisibility(View.VISIBLE);
	}
}
