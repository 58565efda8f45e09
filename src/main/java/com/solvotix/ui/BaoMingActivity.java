/*
 * Collects the registration form and a gallery photo, then passes them with the saved user id to
 * UserExec and waits for the outcome on mHandler. The photo path comes from onActivityResult for
 * request PHOTOXIANGCE and must be set before submit sends anything. The progress bar is shown
 * when the request starts and hidden on any reply.
 */
package com.solvotix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.net.execution.UserExec;
import com.solvotix.utils.SharedPreferenceUtils;

/**
 * 投票活动报名：姓名、学校、参赛宣言和一张相册照片
 */
public class BaoMingActivity extends Activity implements View.OnClickListener {

	//相册
	public static final int PHOTOXIANGCE = 4;
	private Context mContext = this;
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	private ImageView mBackImageView;
	private EditText mNameEditText, mSchoolEditText, mXuanyanEditText;
	private TextView mImgTextView;
	private Button mSubmitButton;
	private ProgressBar mProgressBar;
	//选中照片的文件路径
	private String mFilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.activity_baoming);
		initView();
		setListener();
	}

	private void initView() {
		mBackImageView = (ImageView) findViewById(R.id.iv_back);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
		mNameEditText = (EditText) findViewById(R.id.tv_name);
		mSchoolEditText = (EditText) findViewById(R.id.tv_school);
		mXuanyanEditText = (EditText) findViewById(R.id.tv_xuanyan);
		mImgTextView = (TextView) findViewById(R.id.tv_img);
		mSubmitButton = (Button) findViewById(R.id.btn_next);
	}

	private void setListener() {
		mBackImageView.setOnClickListener(this);
		mImgTextView.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		//从相册选择照片
		case R.id.tv_img:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, PHOTOXIANGCE);
			break;
		//提交报名
		case R.id.btn_next:
			submit();
			break;
		}
	}

	private void submit() {
		String name = mNameEditText.getText().toString().trim();
		String school = mSchoolEditText.getText().toString().trim();
		String xuanyan = mXuanyanEditText.getText().toString().trim();
		// Fields are trimmed first, so text made only of spaces counts as empty. The text check
		// runs before the photo check.
		if (name.equals("") || school.equals("") || xuanyan.equals("")) {
			Toast.makeText(mContext, "请填写姓名、学校和参赛宣言", 1000).show();
		} else if (mFilePath == null) {
			Toast.makeText(mContext, "请选择照片", 1000).show();
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
			// The user id comes from SharedPreferenceUtils, and the photo is passed as a file path
			// rather than a Uri.
			UserExec.getInstance().execBaoming(mHandler, mSharedPreferenceUtils.getUserId(mContext),
					name, school, xuanyan, mFilePath);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PHOTOXIANGCE && resultCode == RESULT_OK && data != null) {
			//相册返回的uri转成文件路径，查不到时用uri的路径
			Uri uri = data.getData();
			// Set first so mFilePath stays non-null even when the cursor is null, has no row, or
			// its DATA value is null.
			mFilePath = uri.getPath();
			Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst() && cursor.getString(0) != null) {
					mFilePath = cursor.getString(0);
				}
				// The cursor is closed whether or not a row was found.
				cursor.close();
			}
			mImgTextView.setText("已选择照片");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Hidden before the switch, so any result stops the spinner, including unknown codes.
			// Only success finishes the page, so a failure leaves the form filled for another try.
			mProgressBar.setVisibility(View.GONE);
			switch (msg.what) {
			case NetworkAsyncCommonDefines.BAOMING_SUCCESS:
				Toast.makeText(mContext, "报名成功", 1000).show();
				finish();
				break;
			case NetworkAsyncCommonDefines.BAOMING_FAILED:
				Toast.makeText(mContext, "您已经报过名了", 1000).show();
				break;
			case NetworkAsyncCommonDefines.BAOMING_ERROR:
				Toast.makeText(mContext, "报名失败，请稍后重试", 1000).show();
				break;
			}
		}
	};
}
