/*
 * Emails a resume to an address the user types. send() checks the address, takes the resume id
 * from the "resume_info" extra or else from preferences, and posts it through the same
 * ResumeExec.execApplyResume used for job applications. mHandler hides the spinner first on every
 * reply and finishes the screen only on success.
 */
package com.solvotix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotix.bean.ResumeInfo;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.net.execution.ResumeExec;
import com.solvotix.utils.SharedPreferenceUtils;

/**
 * 把简历("resume_info")发送到输入的邮箱，可附留言
 */
public class SendResumeActivity extends Activity implements View.OnClickListener {

	private Context mContext = this;
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	private ImageView mBackImageView;
	//标题栏右侧"发送"
	private TextView mSendTextView;
	private EditText mEmailEditText, mContentEditText;
	private ProgressBar mProgressBar;
	private ResumeInfo mResumeInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.activity_send_resume);
		mResumeInfo = getIntent().getParcelableExtra("resume_info");
		initView();
		setListener();
	}

	private void initView() {
		mBackImageView = (ImageView) findViewById(R.id.iv_back);
		mSendTextView = (TextView) findViewById(R.id.tv_change_city);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
		mEmailEditText = (EditText) findViewById(R.id.tv_email);
		mContentEditText = (EditText) findViewById(R.id.et_beizhu);
	}

	private void setListener() {
		mBackImageView.setOnClickListener(this);
		mSendTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.tv_change_city:
			send();
			break;
		}
	}

	//--------------发送简历--------------//
	private void send() {
		String email = mEmailEditText.getText().toString().trim();
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			Toast.makeText(mContext, "请输入正确的邮箱地址", 1000).show();
			return;
		}
		//简历未加载成功时用保存的简历id
		int resumeId = mResumeInfo != null ? mResumeInfo.getmResumeId() : mSharedPreferenceUtils.getJianLiId(mContext);
		mProgressBar.setVisibility(View.VISIBLE);
		// The two 0 arguments fill the company id and job id places that SendActivity fills from
		// the job.
		ResumeExec.getInstance().execApplyResume(mHandler, 0, email,
				mContentEditText.getText().toString().trim(), 0, resumeId);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, so codes with no case below end the spinner without a toast.
			mProgressBar.setVisibility(View.GONE);
			switch (msg.what) {
			case NetworkAsyncCommonDefines.APPLY_JOB_SUCCESS:
				Toast.makeText(mContext, "发送成功", 1000).show();
				finish();
				break;
			// The server's no-data answer keeps the screen open so another address can be tried.
			case NetworkAsyncCommonDefines.APPLY_JOB_NODATA:
				Toast.makeText(mContext, "简历已发送过或不存在", 1000).show();
				break;
			case NetworkAsyncCommonDefines.APPLY_JOB_ERROR:
				Toast.makeText(mContext, "发送失败，请稍后重试", 1000).show();
				break;
			}
		}
	};
}
