/*
 * Fetches the city list once on start, sorts it by sort letters, and shows it through
 * CityListAdapter, filtered by the search box. mAreaList holds the full sorted list and is not
 * changed by filtering. filterData builds a new sublist each time the text changes and again after
 * the data arrives. A tap returns the Area the adapter currently shows at that position.
 */
package com.solvotix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solvotix.adapter.CityListAdapter;
import com.solvotix.bean.Area;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.net.execution.OtherExec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the cities by their sort letters; a tap returns the city under Area.AREA to
 * ClassifyActivity (request 100). Backing out returns nothing.
 */
public class CityChoiceActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Context mContext = this;
	private ImageView mBackImageView;
	private EditText mSearchEditText;
	private ProgressBar mProgressBar;
	private ListView mListView;
	private CityListAdapter mCityListAdapter;
	private ArrayList<Area> mAreaList = new ArrayList<Area>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.activity_city_choice);
		initView();
		initData();
	}

	private void initData() {
		mProgressBar.setVisibility(View.VISIBLE);
		// The progress bar stays visible until mHandler gets a success, error or cancel message.
		OtherExec.getInstance().execCityList(mHandler, 0);
	}

	private void initView() {
		mBackImageView = (ImageView) findViewById(R.id.iv_back);
		mSearchEditText = (EditText) findViewById(R.id.et_search);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
		mCityListAdapter = new CityListAdapter(mContext);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setAdapter(mCityListAdapter);
		setListener();
	}

	private void setListener() {
		mBackImageView.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mSearchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every text change. Before the list arrives it filters the empty initial
				// list, so nothing is shown.
				filterData(s.toString().trim());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 按城市名筛选，空内容显示全部
	 */
	private void filterData(String name) {
		ArrayList<Area> filterList = new ArrayList<Area>();
		for (Area area : mAreaList) {
			// contains is case-sensitive and matches anywhere in the title. An empty query matches
			// every area, and the result keeps the sorted order of mAreaList.
			if (area.getmAreaTitle().contains(name)) {
				filterList.add(area);
			}
		}
		mCityListAdapter.setSolvoTixList(filterList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 取当前显示（可能已筛选）的那一项
		Intent intent = new Intent();
		// Reads from the adapter rather than mAreaList, because after filtering the position
		// refers to the filtered list. For example, with three cities and a filter that leaves
		// two, position 1 is the second city shown, not the second city overall.
		intent.putExtra(Area.AREA, (Area) mCityListAdapter.getItem(position));
		setResult(RESULT_OK, intent);
		finish();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NetworkAsyncCommonDefines.GET_AREA_SUCCESS:
				// Replaces the empty starting list, sorts it in place, then reapplies whatever is
				// already typed, so a search entered while loading still applies.
				mAreaList = msg.getData().getParcelableArrayList(Area.AREA_LIST);
				Collections.sort(mAreaList, new Comparator<Area>() {
					@Override
					public int compare(Area lhs, Area rhs) {
						return lhs.getSortLetters().compareTo(
								rhs.getSortLetters());
					}
				});
				filterData(mSearchEditText.getText().toString().trim());
				mProgressBar.setVisibility(View.GONE);
				break;
			// All three failure codes share one toast. A cancel only hides the progress bar.
			case NetworkAsyncCommonDefines.GET_AREA_ERROR:
			case NetworkAsyncCommonDefines.GET_AREA_NULL:
			case NetworkAsyncCommonDefines.GET_AREA_EXECPT:
				Toast.makeText(mContext, "获取城市列表失败", 1000).show();
				mProgressBar.setVisibility(View.GONE);
				break;
			case NetworkAsyncCommonDefines.GET_AREA_CANCLE:
				mProgressBar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
}
