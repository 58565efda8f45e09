/*
 * Shows jobs for one city, filtered by category, area and time, and fetches the list again
 * whenever a filter or the city changes. Each filter dialog hands back its whole item list. The
 * selected ids are joined into a comma-terminated string kept in a field, and the names go into
 * that filter's header label. initData normalizes the three id strings, shows a progress dialog
 * and asks SolvoTixExec for the list; the reply reaches mHandler, which fills the adapter and
 * dismisses the dialog. The city is read from preferences at start and replaced, with the area
 * filter reset, when CityChoiceActivity returns.
 */
package com.solvotix.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotix.adapter.SolvoTixListAdapter;
import com.solvotix.bean.Area;
import com.solvotix.bean.Job;
import com.solvotix.bean.SolvoTixCategory;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.dialog.AreaDialog;
import com.solvotix.dialog.CategoryDialog;
import com.solvotix.dialog.TimeDialog;
import com.solvotix.net.execution.SolvoTixExec;
import com.solvotix.utils.SharedPreferenceUtils;

import java.util.ArrayList;

/**
 * Handles clicks on its own header labels and list rows. The three filter dialogs report back
 * through the two nested listener interfaces.
 */
public class ClassifyActivity extends AgainOutActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Context mContext = this;
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	private ProgressBar mProgressBar;
	private TextView mCityTextView, mAreaTextView, mCategoryTextView,
			mTimeTextView;
	private ListView mListView;
	private SolvoTixListAdapter mSolvoTixListAdapter;
	private ArrayList<Job> mJobList;
	private ProgressDialog mProgressDialog;
	/**
	 * Last full lists returned by the area and time dialogs, passed back in when the dialog is
	 * opened again. They are null until the first choice, and mAreaArray is set to null again on a
	 * city change.
	 */
	private ArrayList<Area> mAreaArray, mTimeArray;
	private ArrayList<SolvoTixCategory> mCategoryArray;
	private String mCityName;
	private Area mArea;
	private String mCityCode;
	/**
	 * Selected names joined with trailing commas, for example "X,Y,". They are used only to build
	 * the header labels.
	 */
	private String mAreas, mCategory, mTime;
	/**
	 * Page size and page number sent with every list request. mPage stays 1 in this class, so each
	 * request asks for the first 50 jobs.
	 */
	private int mNum = 50;
	private int mPage = 1;
	/**
	 * Comma-terminated id lists, for example "3,5,". They stay "0" until the user picks something,
	 * and initData passes "0" through unchanged.
	 */
	private String mTimeString = "0";
	private String mCategoryString = "0";
	private String mAreaString = "0";
	private int mUserId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.activity_classifys);
		// Read before initView, because initView writes mCityName into the city label.
		mCityName = mSharedPreferenceUtils.getCityName(mContext);
		mCityCode = mSharedPreferenceUtils.getCityCode(mContext);
		mJobList = new ArrayList<Job>();
		mUserId = mSharedPreferenceUtils.getUserId(mContext);
		initView();
		// The first load runs with all three filters at "0" and the stored city code.
		initData(mCategoryString, mAreaString, mTimeString, mCityCode);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData(String category, String areaId, String timeId,
			String cityCode) {
		// The inline bar is hidden. The blocking progress dialog covers the load and is dismissed
		// in mHandler.
		mProgressBar.setVisibility(View.GONE);
		mProgressDialog = ProgressDialog.show(this, "", "请稍候...");
		// Each filter is a comma-terminated id list; a leading "0" or an empty list means "all"
		if (category != null && !category.equals("")) {
			// Only the first character is checked, then the trailing comma is dropped. For
			// example, "3,5," becomes "3,5", and "0,3," becomes "0".
			if (category.substring(0, 1).equals("0")) {
				category = "0";
			} else {
				category = category.substring(0, category.length() - 1);
			}
		} else {
			category = "0";
		}
		if (areaId != null && !areaId.equals("")) {
			if (areaId.substring(0, 1).equals("0")) {
				areaId = "0";
			} else {
				areaId = areaId.substring(0, areaId.length() - 1);
			}
		} else {
			areaId = "0";
		}
		if (timeId != null && !timeId.equals("")) {
			if (timeId.substring(0, 1).equals("0")) {
				timeId = "0";
			} else {
				timeId = timeId.substring(0, timeId.length() - 1);
			}
		} else {
			timeId = "0";
		}
		// The result arrives later as a message on mHandler, not as a return value.
		SolvoTixExec.getInstance().execSolvoTixList(mHandler, category, areaId,
				timeId, cityCode, mNum, mPage, "",mUserId);
	}

	private void initView() {
		mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
		mCityTextView = (TextView) findViewById(R.id.tv_change_city);
		mCityTextView.setText(mCityName);
		mCityTextView.setOnClickListener(this);
		mTimeTextView = (TextView) findViewById(R.id.tv_time);
		mTimeTextView.setOnClickListener(this);
		mCategoryTextView = (TextView) findViewById(R.id.tv_category);
		mCategoryTextView.setOnClickListener(this);
		mAreaTextView = (TextView) findViewById(R.id.tv_area);
		mAreaTextView.setOnClickListener(this);
		mSolvoTixListAdapter = new SolvoTixListAdapter(mContext);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setAdapter(mSolvoTixListAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_change_city:
			Intent intent = new Intent(mContext, CityChoiceActivity.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.tv_time:
			TimeDialog timeDialog = new TimeDialog(mContext,mTimeArray,
					new OnAreaClickListener() {

						@Override
						public void onClick(ArrayList<Area> select) {
							mTimeArray = select;
							StringBuffer sbId = new StringBuffer();
							StringBuffer sbName = new StringBuffer();
							// Only items whose select flag is 1 count. For example, with ids 2 and
							// 4 selected and named X and Y, mTimeString becomes "2,4," and mTime
							// becomes "X,Y,".
							for (Area area : select) {
								if (area.getmSelect() == 1) {
									sbId.append(area.getmAreaId() + ",");
									sbName.append(area.getmAreaTitle() + ",");
								}
							}
							mTime = sbName.toString();
							mTimeString = sbId.toString();
							if (mTime != null && !mTime.equals("")) {
								// "全选," is three characters long, so +3 starts the label right
								// after it and keeps the trailing comma, for example "全选,X,Y,"
								// becomes "X,Y,". Otherwise only the last comma is cut.
								if (mTime.contains("全选,")) {
									mTimeTextView.setText(mTime.substring(
											mTime.indexOf("全选,") + 3,
											mTime.length()));
								} else {
									mTimeTextView.setText(mTime.substring(0, mTime.length() - 1));
								}
							} else {
								mTimeTextView.setText("请选择");
							}
							// Old results are cleared before the new request. mHandler then
							// replaces mJobList with the list it receives.
							if (mJobList != null && mJobList.size() > 0) {
								mJobList.removeAll(mJobList);
							}
							// The other two filters keep their last values, so all three filters
							// combine in each request.
							initData(mCategoryString, mAreaString, mTimeString,
									mCityCode);
						}
					});
			timeDialog.show();
			break;
		case R.id.tv_category:
			CategoryDialog categoryDialog = new CategoryDialog(mContext,
					mCategoryArray, new OnSureClickListener() {

						@Override
						public void onClick(ArrayList<SolvoTixCategory> select) {
							mCategoryArray = select;
							StringBuffer sbId = new StringBuffer();
							StringBuffer sbName = new StringBuffer();
							// Same steps as the time filter, but reading the category select flag,
							// id and title.
							for (SolvoTixCategory solvoTixCategory : select) {
								if (solvoTixCategory.getmCategorySelect() == 1) {
									sbId.append(solvoTixCategory.getmCategoryId()
											+ ",");
									sbName.append(solvoTixCategory
											.getmCategoryTitle() + ",");
								}
							}
							mCategory = sbName.toString();
							mCategoryString = sbId.toString();
							if (mCategory != null && !mCategory.equals("")) {
								// Same label rule as the time filter: text after "全选," or the
								// names without their final comma.
								if (mCategory.contains("全选,")) {
									mCategoryTextView.setText(mCategory
											.substring(
													mCategory.indexOf("全选,") + 3,
													mCategory.length()));
								} else {
									mCategoryTextView.setText(mCategory
											.substring(0,
													mCategory.length() - 1));
								}
							} else {
								mCategoryTextView.setText("请选择");
							}
							if (mJobList != null && mJobList.size() > 0) {
								mJobList.removeAll(mJobList);
							}
							initData(mCategoryString, mAreaString, mTimeString,
									mCityCode);

						}
					});
			categoryDialog.show();
			break;
		case R.id.tv_area:
			AreaDialog areaDialog = new AreaDialog(mContext, mAreaArray,
					new OnAreaClickListener() {
						@Override
						public void onClick(ArrayList<Area> select) {
							mAreaArray = select;
							StringBuffer sbId = new StringBuffer();
							StringBuffer sbName = new StringBuffer();
							// Same steps as the time filter, applied to the area list.
							for (Area area : select) {
								if (area.getmSelect() == 1) {
									sbId.append(area.getmAreaId() + ",");
									sbName.append(area.getmAreaTitle() + ",");
								}
							}
							mAreas = sbName.toString();
							mAreaString = sbId.toString();
							if (mAreas != null && !mAreas.equals("")) {
								if (mAreas.contains("全选,")) {
									mAreaTextView.setText(mAreas.substring(
											mAreas.indexOf("全选,") + 3,
											mAreas.length()));
								} else {
									mAreaTextView.setText(mAreas.substring(0,
											mAreas.length() - 1));
								}
							} else {
								mAreaTextView.setText("请选择");
							}
							if (mJobList != null && mJobList.size() > 0) {
								mJobList.removeAll(mJobList);
							}
							initData(mCategoryString, mAreaString, mTimeString,
									mCityCode);
						}
					});
			areaDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			if (data != null) {
				// Request code 100 matches the city picker started in onClick. resultCode is not
				// checked, so any non-null data is applied.
				mArea = data.getParcelableExtra("area");
				mCityTextView.setText(mArea.getmAreaTitle());
				if (mJobList != null) {
					mJobList.removeAll(mJobList);
				}
				mCityCode = mArea.getmAreaCode();
				// Area ids belong to the old city, so the area filter and its label go back to
				// their defaults before the new load. Category and time are kept.
				mAreaArray = null;
				mAreaString = "0";
				mAreaTextView.setText("按区域");
				initData(mCategoryString, mAreaString, mTimeString,
						mArea.getmAreaCode());
				// Saved so that the next onCreate starts with this city.
				mSharedPreferenceUtils.setCityCode(mContext,
						mArea.getmAreaCode());
				mSharedPreferenceUtils.setCityName(mContext,
						mArea.getmAreaTitle());
			}
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext, SolvoTixInfoActivity.class);
		// position indexes mJobList, the same list mHandler last gave to the adapter.
		intent.putExtra("job_info", mJobList.get(position));
		startActivity(intent);
	}

	/**
	 * Created on the UI thread, so replies from SolvoTixExec are handled there and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			Bundle bundle;
			switch (msg.what) {
			case NetworkAsyncCommonDefines.JOB_LIST_SUCCESS:
				bundle = msg.getData();
				if (bundle != null) {
					// The received list replaces mJobList, so the adapter and onItemClick use the
					// same list.
					mJobList = bundle.getParcelableArrayList("job_list");
					if (mJobList != null && mJobList.size() > 0) {
						mSolvoTixListAdapter.setSolvoTixList(mJobList);
					} else {
						// An empty result is still passed to the adapter, and a toast is shown as
						// well.
						mSolvoTixListAdapter.setSolvoTixList(mJobList);
						Toast.makeText(mContext, "暂无数据", 1000).show();
					}
				}
				// Dismissed whether or not a bundle arrived.
				mProgressDialog.dismiss();
				break;
			case NetworkAsyncCommonDefines.JOB_LIST_EXECPT_UNKOWNHOST:
				Toast.makeText(mContext, "服务器超时，稍后再试", 500).show();
				mProgressDialog.dismiss();
				break;
			// JOB_LIST_CANCLE and JOB_LIST_ERROR only close the progress dialog and leave the list unchanged.
			case NetworkAsyncCommonDefines.JOB_LIST_CANCLE:
				mProgressDialog.dismiss();
				break;
			case NetworkAsyncCommonDefines.JOB_LIST_ERROR:
				mProgressDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Callback used by CategoryDialog. It receives the full category list with its select flags.
	 */
	public interface OnSureClickListener {
		void onClick(ArrayList<SolvoTixCategory> select);
	}

	/**
	 * Callback used by TimeDialog and AreaDialog. It receives the full list with each item's
	 * select flag.
	 */
	public interface OnAreaClickListener {
		void onClick(ArrayList<Area> select);
	}
}
