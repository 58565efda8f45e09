/*
 * Submits an application for one job. onCreate takes the Job from the "job_info" extra, and
 * initView shows the stored user's name and phone along with the job's company and email. A tap on
 * the title-bar view calls initData, which sends the company id, company email, message, job id
 * and stored resume id through ResumeExec. mHandler ends the spinner on each handled reply and
 * closes the screen only on success.
 */
package com.solvotix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotix.bean.Job;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.net.execution.ResumeExec;
import com.solvotix.utils.SharedPreferenceUtils;

/**
 * Applies in the app for the job of the "job_info" extra with the stored resume, and an optional
 * message to the company.
 */
public class SendActivity extends Activity implements View.OnClickListener {
	private Context mContext = this;
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	private ImageView mBackImageView;
	private TextView mSubmitTextView;
	private TextView mUserInfoTextView, mReceiverTextView;
	private EditText mContentEditText;
	private ProgressBar mProgressBar;
	private Job mJob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.activity_send);
		// Must stay before initView, which reads mJob for the receiver line; the screen cannot
		// open without this extra.
		mJob = getIntent().getParcelableExtra("job_info");
		initView();
	}

	private void initView() {
		mBackImageView = (ImageView) findViewById(R.id.iv_back);
		// This view acts as the submit button despite its id.
		mSubmitTextView = (TextView) findViewById(R.id.tv_change_city);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
		mUserInfoTextView = (TextView) findViewById(R.id.tv_userinfo);
		// Both values are read from preferences when the screen opens, so a change made elsewhere
		// appears only when the screen is opened again.
		mUserInfoTextView.setText(mSharedPreferenceUtils.getUserName(mContext)
				+ "  " + mSharedPreferenceUtils.getUserTel(mContext));
		mReceiverTextView = (TextView) findViewById(R.id.tv_receiver);
		mReceiverTextView.setText(mJob.getmCompanyName() + "  "
				+ mJob.getmCompanyEmail());
		mContentEditText = (EditText) findViewById(R.id.et_beizhu);
		setListener();
	}

	private void setListener() {
		mBackImageView.setOnClickListener(this);
		mSubmitTextView.setOnClickListener(this);
	}

	/**
	 * 留言可以为空
	 */
	private void initData(String content) {
		mProgressBar.setVisibility(View.VISIBLE);
		// Unlike SendResumeActivity, this passes the job's real company and job ids. The resume id
		// is the stored one, not one taken from an extra.
		ResumeExec.getInstance().execApplyResume(mHandler,
				mJob.getmCompanyId(), mJob.getmCompanyEmail(), content,
				mJob.getmJobId(), mSharedPreferenceUtils.getJianLiId(mContext));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.tv_change_city:
			initData(mContentEditText.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NetworkAsyncCommonDefines.APPLY_JOB_SUCCESS:
				Toast.makeText(mContext, "申请成功", 1000).show();
				mProgressBar.setVisibility(View.GONE);
				// Closing only here keeps the screen open after every failure, so the message can
				// be edited and sent again.
				SendActivity.this.finish();
				break;
			// 服务器拒绝：已申请过该职位
			case NetworkAsyncCommonDefines.APPLY_JOB_NODATA:
				Toast.makeText(mContext, "您已申请过该职位", 1000).show();
				mProgressBar.setVisibility(View.GONE);
				break;
			case NetworkAsyncCommonDefines.APPLY_JOB_ERROR:
			// These three failures share one retry toast.
			case NetworkAsyncCommonDefines.APPLY_JOB_NULL:
			case NetworkAsyncCommonDefines.APPLY_JOB_EXECPT:
				Toast.makeText(mContext, "申请失败，稍后再试", 1000).show();
				mProgressBar.setVisibility(View.GONE);
				break;
			case NetworkAsyncCommonDefines.APPLY_JOB_CANCLE:
				mProgressBar.setVisibility(View.GONE);
				break;
			// Unknown codes leave the spinner showing.
			default:
				break;
			}
		}
	};
}
