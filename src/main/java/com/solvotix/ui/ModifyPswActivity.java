/*
 * Changes the logged-in user's password in two network steps chained through one Handler. sendPsw
 * checks that the new password is non-empty and typed the same twice, keeps it with the saved
 * phone number and user id, and submits a login with the old password through UserExec. Only when
 * the handler receives USER_LOGIN_SUCCESS does it send the modify request, so mUserName,
 * mNewPassword and mUserId must be set before the login is issued. Each handled failure hides the
 * progress bar; success finishes the activity.
 */
package com.solvotix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.net.execution.UserExec;
import com.solvotix.utils.SharedPreferenceUtils;

public class ModifyPswActivity extends Activity implements View.OnClickListener{
	
	//上下文
	private Context mContext = this;
	private ImageView mBackImageView;
	//输入内容
	private EditText mOldEditText,mNewEditText,mAgainEditText;
	//按钮
	private Button mSubmitButton;
	private ProgressBar mProgressBar;
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	/**
	 * Filled from the stored phone number and used as the login name for both requests.
	 */
	private String mUserName;
	private int mUserId;
	//原密码校验通过后提交的新密码
	private String mNewPassword;
	//是否可见
	private boolean mIsDisplayPsw = false; 
	/**
	 * Toggles display of the new-password field only; the old and repeat fields are not touched.
	 */
	private Button mLookButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//添加activity到应用实例
		MainApplication.addActivity(this);
		setContentView(R.layout.activity_modify_psw);
		//初始化控件对象
		initView();
		//设置按钮的监听器
		setListener();
	}
	//设置按钮的监听器
	private void setListener(){
		mBackImageView.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);
		mLookButton.setOnClickListener(this);
	}
	//初始化控件对象
	private void initView(){
		mLookButton = (Button) findViewById(R.id.iv_look);
		mBackImageView = (ImageView) findViewById(R.id.iv_back);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
		mOldEditText = (EditText) findViewById(R.id.et_old_psw);
		mNewEditText = (EditText) findViewById(R.id.et_new_psw);
		mAgainEditText = (EditText) findViewById(R.id.et_new_psw_again);
		mSubmitButton = (Button) findViewById(R.id.btn_sendmessage);
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回按钮
		case R.id.iv_back:
			onBackPressed();
			break;
		//--------------密码可见--------------//
		case R.id.iv_look:
			//判断输入的密码是否可见
			if (!mIsDisplayPsw) {
				// HideReturnsTransformationMethod shows the text plainly and
				// PasswordTransformationMethod masks it; the flag is flipped afterwards, so it
				// always records the state just applied.
				mNewEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else {
				mNewEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			//点击后取反
			mIsDisplayPsw = !mIsDisplayPsw;
			//刷新
			mNewEditText.postInvalidate();
			break;
		//--------------提交新密码--------------//
		case R.id.btn_sendmessage:
			sendPsw();
			break;
		}
	}
	
	//--------------提交新密码--------------//
	private void sendPsw(){
		//获取密码和二次输入密码
		String password = mNewEditText.getText().toString().trim();
		// Both inputs are trimmed, so entries differing only in surrounding spaces count as equal
		// and an all-space entry counts as empty.
		String password2 = mAgainEditText.getText().toString().trim();
		//判断密码不为空且两次输入一致
		if (password!=null && !password.equals("") && password.equals(password2)) {
			//显示加载进度
			mProgressBar.setVisibility(View.VISIBLE);
			//------------------获取用户数据-------------//
			mUserName = mSharedPreferenceUtils.getUserTel(mContext);
			mUserId = mSharedPreferenceUtils.getUserId(mContext);
			// Held for the second step, which the handler starts only after the login round-trip
			// succeeds.
			mNewPassword = password;
			//---------------先用原密码登录校验，通过后再提交新密码-----------//
			UserExec.getInstance().execUserLogin(mHandler,mUserName,mOldEditText.getText().toString().trim());
		//否则提示两次输入密码不一致	
		}else {
			// Also shown for an empty password, since both cases share this branch.
			Toast.makeText(mContext, "密码不一致", 1000).show();
		}
	}
	
	//---------------------更新界面UI---------------------//
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//----------------原密码正确，将用户名和新密码提交服务器--------------//
			case NetworkAsyncCommonDefines.USER_LOGIN_SUCCESS:
				// Second step, reusing the same handler so its outcome returns to the cases below.
				UserExec.getInstance().execModifyPassword(mHandler,mUserName,mNewPassword,mUserId);
				break;
			//----------------原密码错误--------------//
			case NetworkAsyncCommonDefines.USER_LOGIN_ERROR:
				Toast.makeText(mContext, "原密码错误", 1000).show();
				mProgressBar.setVisibility(View.GONE);
				break;
			//----------------提交密码成功--------------//
			case NetworkAsyncCommonDefines.PASSWORD_MODIFY_SUCCESS:
				//提示修改密码成功
				Toast.makeText(mContext, "修改密码成功了", 1000).show();
				//返回上一个界面
				finish();
				//隐藏加载进度
				mProgressBar.setVisibility(View.GONE);
				break;
			//----------------提交密码失败--------------//
			case NetworkAsyncCommonDefines.PASSWORD_MODIFY_CANCLE:
				// Hides the progress bar without telling the user anything.
				mProgressBar.setVisibility(View.GONE);
				break;
			//----------------提示两次密码不能相同--------------//
			case NetworkAsyncCommonDefines.PASSWORD_MODIFY_XIANGTONG:
				// Result for a new password the server treats as equal to the current one;
				// progress is hidden like the other failures.
				Toast.makeText(mContext, "两次密码不能相同", 1000).show();
				mProgressBar.setVisibility(View.GONE);
				break;
			}
		}
	};
}
