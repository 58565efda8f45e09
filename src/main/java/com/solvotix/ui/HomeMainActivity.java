/*
 * Home screen that requests the advert banner list once at creation. When the list arrives, the
 * handler fills the gallery adapter, builds one dot per banner and starts a 15-second
 * auto-advance. The gallery's selection listener keeps the dots in step with the banner shown,
 * whether the user or the timer moved it. Tapping a banner opens a job detail or a vote page
 * depending on its type. The search icon and three shortcut panels open other screens, and
 * onDestroy removes the pending timer callback.
 */
package com.solvotix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solvotix.adapter.AdvertGalleryAdapter;
import com.solvotix.bean.BannerModel;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.net.execution.OtherExec;
import com.solvotix.utils.SharedPreferenceUtils;
import com.solvotix.view.BannerGallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class HomeMainActivity extends AgainOutActivity implements
		View.OnClickListener {

	private Context mContext = this;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	private BannerGallery mBannerGallery = null;
	private AdvertGalleryAdapter mGalleryAdapter = null;
	private RelativeLayout mCategoryRelativeLayout;
	private RelativeLayout mAreaRelativeLayout;
	private RelativeLayout mTimeRelativeLayout;
	private LinearLayout mDotsLinearLayout;
	private Handler mTimerHandler = null;
	private Runnable mTimerRunnable = null;
	private int mTimerPosition = 0;
	private ArrayList<BannerModel> mBannerModelList;
	private int mBannerListSize;
	private ImageView mSearchImageView;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.activity_home_main);
		// Shows a placeholder while loading and for an empty URI and a separate image on failure,
		// caches in memory and on disk, and rounds corners with radius 20.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_head4)
				.showImageForEmptyUri(R.drawable.default_head4)
				.showImageOnFail(R.drawable.imgloadingfalse).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		initView();
		// initView must run first, because the handler that answers this request uses the adapter,
		// dot layout and progress bar it looks up.
		initAdvertData();
	}

	private void initView() {

		mCategoryRelativeLayout = (RelativeLayout) findViewById(R.id.rl_category);
		mAreaRelativeLayout = (RelativeLayout) findViewById(R.id.rl_area);
		mTimeRelativeLayout = (RelativeLayout) findViewById(R.id.rl_time);
		mCategoryRelativeLayout.setOnClickListener(this);
		mAreaRelativeLayout.setOnClickListener(this);
		mTimeRelativeLayout.setOnClickListener(this);
		mSearchImageView = (ImageView) findViewById(R.id.tv_search);
		mSearchImageView.setOnClickListener(this);
		mBannerGallery = (BannerGallery) findViewById(R.id.gl_banner_temp);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
		mDotsLinearLayout = (LinearLayout) findViewById(R.id.ll_position_temp);
		mGalleryAdapter = new AdvertGalleryAdapter(mContext);
		mBannerGallery.setAdapter(mGalleryAdapter);
		mBannerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Banners whose type is neither job nor hd do nothing when tapped.
				BannerModel bannerModel = mBannerModelList.get(position);
				if ("job".equals(bannerModel.getmTypeId())) {
					Intent intent = new Intent(mContext,
							SolvoTixInfosActivity.class);
					intent.putExtra("job_id",
							mBannerModelList.get(position).getmJobId());
					startActivity(intent);
				} else if ("hd".equals(bannerModel
						.getmTypeId())) {
					Intent intent = new Intent(mContext, ToupiaoActivity.class);
					startActivity(intent);
				}

			}
		});

		mBannerGallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// Skips dot updates until a non-empty list has loaded.
						if (mBannerModelList != null
								&& mBannerModelList.size() > 0) {
							changePositionImage(mDotsLinearLayout, position,
									mBannerModelList.size());
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	private void initAdvertData() {
		// The reply comes back to mHandler as ADVERT_BANNER_SUCCESS or ADVERT_BANNER_ERROR; any
		// other code is ignored.
		OtherExec.getInstance().execAdvertList(mHandler);
	}

	/**
	 * Marks the dot at position as shown and every other dot in 0 to num-1 as not shown. A
	 * position with no child view simply gets no highlight.
	 */
	public void changePositionImage(LinearLayout positionLinearLayout,
			int position, int num) {
		ImageView positionImageView = (ImageView) positionLinearLayout
				.getChildAt(position);
		if (positionImageView != null) {
			positionImageView.setImageResource(R.drawable.doc_show);
		}
		for (int i = 0; i < num; i++) {
			if (i != position) {
				ImageView imageView = (ImageView) positionLinearLayout.getChildAt(i);
				imageView.setImageResource(R.drawable.doc_unshow);
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case NetworkAsyncCommonDefines.ADVERT_BANNER_SUCCESS:
				// If the bundle or list is missing or empty, the adapter, dots and timer stay
				// untouched, but the progress bar is hidden either way.
				Bundle advertBundle = msg.getData();
				if (advertBundle != null) {
					mBannerModelList = advertBundle
							.getParcelableArrayList("banner_model_list");
					if (mBannerModelList != null && mBannerModelList.size() > 0) {
						mGalleryAdapter.setBannerModelList(mBannerModelList);
						// mBannerListSize fixes the timer's range at the size of this list.
						mBannerListSize = mBannerModelList.size();
						mGalleryAdapter.setBannerModelList(mBannerModelList);
						loadPositionImage(mDotsLinearLayout,
								mBannerModelList.size());
						// The auto-advance starts only when the list is non-empty.
						setTimer();
					}
				}
				mProgressBar.setVisibility(View.GONE);
				break;
			case NetworkAsyncCommonDefines.ADVERT_BANNER_ERROR:
				mProgressBar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Each tick selects the next banner until the index reaches the list size; that tick only
	 * resets the index to 0 without moving. With 3 banners, the ticks select 0, 1 and 2, then
	 * pause one period, then select 0 again. The first tick comes 15000 ms after this call.
	 */
	private void setTimer() {
		mTimerHandler = new Handler();
		mTimerRunnable = new Runnable() {
			@Override
			public void run() {

				if (mTimerPosition < mBannerListSize) {
					mBannerGallery.setSelection(mTimerPosition, true);
					mTimerPosition++;
				} else {
					mTimerPosition = 0;
				}
				// Every tick re-posts itself, including the reset tick, so the loop runs until
				// onDestroy removes it.
				mTimerHandler.postDelayed(this, 15000L);
			}
		};
		mTimerHandler.postDelayed(mTimerRunnable, 15000L);
	}

	@Override
	protected void onDestroy() {
		// 离开首页时停止广告轮播
		if (mTimerHandler != null) {
			// This works because the runnable re-posts itself, so the pending post is always the
			// same mTimerRunnable instance.
			mTimerHandler.removeCallbacks(mTimerRunnable);
		}
		super.onDestroy();
	}

	/**
	 * Rebuilds the indicator. Clearing the old dots keeps repeated loads from stacking. It then
	 * adds num dots of 10 by 10 pixels with 2-pixel margins, and only the first is shown.
	 */
	protected void loadPositionImage(LinearLayout positionLinearLayout, int num) {
		ImageView positionImageView;
		LinearLayout.LayoutParams params;
		positionLinearLayout.removeAllViews();
		for (int i = 0; i < num; i++) {
			positionImageView = new ImageView(mContext);
			params = new LinearLayout.LayoutParams(10, 10);
			params.setMargins(2, 2, 2, 2);
			positionImageView.setLayoutParams(params);
			positionImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (i == 0) {
				positionImageView.setImageResource(R.drawable.doc_show);
			} else {
				positionImageView.setImageResource(R.drawable.doc_unshow);
			}
			positionLinearLayout.addView(positionImageView);
		}
	}

	/**
	 * All three panels open MainTabActivity with the same tab_index of 1; only the search icon
	 * goes elsewhere.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			Intent intent = new Intent(mContext, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_category:
			Intent intent2 = new Intent(mContext, MainTabActivity.class);
			intent2.putExtra("tab_index", 1);
			startActivity(intent2);
			break;
		case R.id.rl_area:
			Intent intent3 = new Intent(mContext, MainTabActivity.class);
			intent3.putExtra("tab_index", 1);
			startActivity(intent3);
			break;
		case R.id.rl_time:
			Intent intent4 = new Intent(mContext, MainTabActivity.class);
			intent4.putExtra("tab_index", 1);
			startActivity(intent4);
			break;
		}
	}

}
