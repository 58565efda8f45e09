/*
 * Shows the signed-in user's collected jobs from the server, and the title-bar view toggles an
 * edit mode. Every load and every cancel goes through UserExec with mHandler. The handler replaces
 * mJobList and passes it to the adapter together with mIsDelete, so the rows and the positions
 * used by onItemClick come from the same list. A successful cancel reloads the whole list rather
 * than removing the row locally.
 */
package com.solvotix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotix.adapter.CollectListAdapter;
import com.solvotix.bean.Job;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.net.execution.UserExec;
import com.solvotix.utils.SharedPreferenceUtils;

import java.util.ArrayList;

/**
 * 我的收藏：编辑模式下点击一行取消该收藏，否则打开职位详情
 */
public class MyCollectActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Context mContext = this;
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	private ImageView mBackImageView;
	private TextView mTitleTextView, mEditTextView;
	private ProgressBar mProgressBar;
	private ListView mListView;
	private CollectListAdapter mCollectListAdapter;
	private ArrayList<Job> mJobList = new ArrayList<Job>();
	//是否编辑(删除)模式
	private boolean mIsDelete = false;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This runs before the switch, so every reply ends the spinner, including codes with
			// no case below; after a successful cancel, initData turns it on again.
			mProgressBar.setVisibility(View.GONE);
			switch (msg.what) {
			//收藏列表
			case NetworkAsyncCommonDefines.USER_COLLECT_SUCCESS:
				mJobList = msg.getData().getParcelableArrayList("job_list");
				mCollectListAdapter.setSolvoTixList(mJobList, mIsDelete);
				if (mJobList.size() == 0) {
					Toast.makeText(mContext, "暂无收藏", 1000).show();
				}
				break;
			//取消收藏成功，重新加载
			case NetworkAsyncCommonDefines.CANCEL_COLLECT_SUCCESS:
				initData();
				break;
			//取消收藏失败
			case NetworkAsyncCommonDefines.CANCEL_COLLECT_ERROR:
				Toast.makeText(mContext, "取消收藏失败", 1000).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.activity_my_collect);
		initView();
		setListener();
		initData();
	}

	/**
	 * initView must run first, because this shows mProgressBar and the reply fills
	 * mCollectListAdapter.
	 */
	private void initData() {
		mProgressBar.setVisibility(View.VISIBLE);
		UserExec.getInstance().execUserCollect(mHandler, mSharedPreferenceUtils.getUserId(mContext));
	}

	private void initView() {
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mTitleTextView.setText("我的收藏");
		mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
		mBackImageView = (ImageView) findViewById(R.id.iv_back);
		// The title bar's tv_change_city view serves as the edit/done toggle on this screen.
		mEditTextView = (TextView) findViewById(R.id.tv_change_city);
		mEditTextView.setText("编辑");
		mListView = (ListView) findViewById(R.id.listview);
		mCollectListAdapter = new CollectListAdapter(mContext);
		mListView.setAdapter(mCollectListAdapter);
	}

	private void setListener() {
		mBackImageView.setOnClickListener(this);
		mEditTextView.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		//切换编辑模式
		case R.id.tv_change_city:
			// Only the mode flag flips: the same list is redrawn with or without the delete
			// buttons, and no request is sent.
			mIsDelete = !mIsDelete;
			mEditTextView.setText(mIsDelete ? "完成" : "编辑");
			mCollectListAdapter.setSolvoTixList(mJobList, mIsDelete);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mJobList, the list last handed to the adapter. In edit mode the tap
		// cancels by job id, and the row stays until the reload arrives.
		Job job = mJobList.get(position);
		if (mIsDelete) {
			mProgressBar.setVisibility(View.VISIBLE);
			UserExec.getInstance().execCancelCollect(mHandler, mSharedPreferenceUtils.getUserId(mContext), job.getmJobId());
		} else {
			Intent intent = new Intent(mContext, SolvoTixInfoActivity.class);
			intent.putExtra("job_info", job);
			startActivity(intent);
		}
	}
}
