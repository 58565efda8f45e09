/*
 * Shows the signed-in user's job applications in a list and opens a job's detail screen when a row
 * is tapped. On creation the views are bound, the progress bar is shown and one request is sent
 * through ResumeExec with the user id from SharedPreferenceUtils, a page size and a page number.
 * The reply comes back to mHandler. On success it stores the parcelable job list in mJobList and
 * hands it to CollectListAdapter, so list rows and mJobList share positions. A tap reads the job
 * at the tapped position from mJobList and passes it to the detail screen as the "job_info" extra.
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
import com.solvotix.net.execution.ResumeExec;
import com.solvotix.utils.SharedPreferenceUtils;

import java.util.ArrayList;

public class MyShenqingActivity extends Activity implements View.OnClickListener ,AdapterView.OnItemClickListener{

	private Context mContext = this;
	
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	
	private ImageView mBackImageView;
	
	private TextView mTitleTextView;
	
	private TextView mDeleteTextView;
	
	private ProgressBar mProgressBar;;
	
	private ListView mListView;
	
	private CollectListAdapter mCollectListAdapter;
	
	private ArrayList<Job> mJobList;
	
	/**
	 * Page size sent with the request; together with mPage = 1, only the first 50 applications are
	 * asked for, and no code here requests a later page.
	 */
	private int mPageNum = 50;
	
	private int mPage = 1;
	
	private int mUserId;
	
	/**
	 * Created during field initialisation on the main thread, so replies from ResumeExec are
	 * handled on the UI thread where the views can be touched.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NetworkAsyncCommonDefines.MY_APPLY_SUCCESS:
				mProgressBar.setVisibility(View.GONE);
				Bundle bundle = msg.getData();
				if(bundle != null){
					// mJobList is only assigned here, so until a successful reply it stays null
					// and the list stays empty.
					mJobList = bundle.getParcelableArrayList("job_list");
					if(mJobList != null && mJobList.size() > 0){
						mCollectListAdapter.setSolvoTixList(mJobList, false);
					}else{
						// Reached when the bundle carries no list or an empty one; the adapter
						// keeps whatever it showed before.
						Toast.makeText(mContext, "暂无职位申请", 1000).show();
					}
				}
				break;
			case NetworkAsyncCommonDefines.MY_APPLY_NO_DATA:
				Bundle resultBundle = msg.getData();
				if(resultBundle != null){
					String result = resultBundle.getString("resutl_message");
					Toast.makeText(mContext, result, 1000).show();
				}
				mProgressBar.setVisibility(View.GONE);
				break;
			case NetworkAsyncCommonDefines.MY_APPLY_ERROR:
				mProgressBar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.activity_my_collect);
		initView();
		initData();
	}

	/**
	 * Runs after initView, because it uses mProgressBar, which is only assigned there.
	 */
	private void initData() {
		mProgressBar.setVisibility(View.VISIBLE);
		mUserId = mSharedPreferenceUtils.getUserId(mContext);
		ResumeExec.getInstance().execUserShenqing(mHandler,mUserId,mPageNum,mPage);
	}

	private void initView() {
		
		mTitleTextView = (TextView)findViewById(R.id.tv_title);
		mTitleTextView.setText("我的申请");
		
		mProgressBar = (ProgressBar)findViewById(R.id.pb_loading);
		
		mBackImageView = (ImageView)findViewById(R.id.iv_back);
		
		mDeleteTextView = (TextView)findViewById(R.id.tv_change_city);
		mDeleteTextView.setVisibility(View.GONE);
		
		mListView = (ListView)findViewById(R.id.listview);
		mCollectListAdapter = new CollectListAdapter(mContext);
		mListView.setAdapter(mCollectListAdapter);
		
		mBackImageView.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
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
		// Position indexes mJobList directly, which works because the adapter was filled from this
		// same list in the same order.
		Job job = mJobList.get(position);
		Intent intent = new Intent(mContext,SolvoTixInfoActivity.class);
		intent.putExtra("job_info", job);
		startActivity(intent);
	}
	
	
}
