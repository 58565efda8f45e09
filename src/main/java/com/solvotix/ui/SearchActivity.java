/*
 * Sends the trimmed keyword, together with the stored city code and user id, to SolvoTixExec and
 * lists what comes back. Each search asks for page mPage with up to mNum jobs; neither value ever
 * changes, so every search returns the first page of 50. mHandler stores the reply in mJobList and
 * the adapter, and item taps open the detail screen with the Job at the tapped position.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solvotix.adapter.SolvoTixListAdapter;
import com.solvotix.bean.Job;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.net.execution.SolvoTixExec;
import com.solvotix.utils.SharedPreferenceUtils;

import java.util.ArrayList;

/**
 * Searches the stored city's jobs by keyword, in all categories, areas and times.
 */
public class SearchActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Context mContext = this;
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	private ImageView mBackImageView;
	private EditText mSearchEditText;
	private Button mSearchButton;
	private ProgressBar mProgressBar;
	private ListView mListView;
	private SolvoTixListAdapter mSolvoTixListAdapter;
	/**
	 * Null until the first successful reply; rows, and therefore item taps, exist only after it.
	 */
	private ArrayList<Job> mJobList;
	private int mNum = 50;
	private int mPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.activity_search);
		initView();
	}

	private void initView() {
		mBackImageView = (ImageView) findViewById(R.id.iv_back);
		mSearchEditText = (EditText) findViewById(R.id.et_search);
		mSearchButton = (Button) findViewById(R.id.btn_search);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
		mSolvoTixListAdapter = new SolvoTixListAdapter(mContext);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setAdapter(mSolvoTixListAdapter);
		setListener();
	}

	private void setListener() {
		mBackImageView.setOnClickListener(this);
		mSearchButton.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * An empty keyword sends nothing.
	 */
	private void initData(String keyWord) {
		// The caller trims first, so a keyword made only of spaces sends nothing and shows the
		// hint.
		if (keyWord != null && !keyWord.equals("")) {
			mProgressBar.setVisibility(View.VISIBLE);
			SolvoTixExec.getInstance().execSolvoTixList(mHandler, "0", "0",
					"0", mSharedPreferenceUtils.getCityCode(mContext), mNum,
					mPage, keyWord, mSharedPreferenceUtils.getUserId(mContext));
		} else {
			Toast.makeText(mContext, "请输入搜索关键字", 1000).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.btn_search:
			initData(mSearchEditText.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext, SolvoTixInfoActivity.class);
		// Uses the list from the latest reply, which is also the list the adapter shows.
		intent.putExtra("job_info", mJobList.get(position));
		startActivity(intent);
	}

	/**
	 * Created with the instance, before onCreate, so it exists by the time initData passes it to
	 * the request.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 搜索结果，空结果也交给适配器以清掉旧的行
			case NetworkAsyncCommonDefines.JOB_LIST_SUCCESS:
				mJobList = msg.getData().getParcelableArrayList("job_list");
				mSolvoTixListAdapter.setSolvoTixList(mJobList);
				// getParcelableArrayList gives null when the key is absent, so a null list and an
				// empty list both count as no data.
				if (mJobList == null || mJobList.size() == 0) {
					Toast.makeText(mContext, "暂无数据", 1000).show();
				}
				mProgressBar.setVisibility(View.GONE);
				break;
			// An unknown host gets its own timeout hint, while the other failure codes fall
			// through to the generic search-failed toast below.
			case NetworkAsyncCommonDefines.JOB_LIST_EXECPT_UNKOWNHOST:
				Toast.makeText(mContext, "服务器超时，稍后再试", 500).show();
				mProgressBar.setVisibility(View.GONE);
				break;
			case NetworkAsyncCommonDefines.JOB_LIST_ERROR:
			case NetworkAsyncCommonDefines.JOB_LIST_NULL:
			case NetworkAsyncCommonDefines.JOB_LIST_EXECPT:
				Toast.makeText(mContext, "搜索失败，稍后再试", 1000).show();
				mProgressBar.setVisibility(View.GONE);
				break;
			// A cancelled request only hides the spinner and shows no toast.
			case NetworkAsyncCommonDefines.JOB_LIST_CANCLE:
				mProgressBar.setVisibility(View.GONE);
				break;
			// Any other code leaves the spinner as it is.
			default:
				break;
			}
		}
	};
}
