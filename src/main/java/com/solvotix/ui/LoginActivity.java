/*
 * Logs in with phone and password through UserExec, or with the uid returned by an OAuth step
 * through the Umeng social service; both paths report to mHandler. mPassword records which path
 * started the request: it holds the password for phone login and is null for third-party login.
 * The handler uses it to decide whether to update the remembered password. On success, the
 * returned user fields are saved to SharedPreferenceUtils and the page finishes.
 */
package com.solvotix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotix.bean.UserInfo;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.net.execution.UserExec;
import com.solvotix.utils.SharedPreferenceUtils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 登录：手机号密码登录或第三方(QQ、新浪、人人)登录，成功后保存用户并返回
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private Context mContext = this;
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	private ImageView mBackImageView, mLookImageView, mQQImageView, mSinaImageView, mRenrenImageView;
	private EditText mPhoneEditText, mPswEditText;
	private CheckBox mRememberCheckBox;
	private Button mLoginButton;
	private TextView mRegisterTextView, mForgetTextView;
	private ProgressBar mProgressBar;
	//是否可见
	private boolean mIsDisplayPsw = false;
	//手机号登录时的密码，第三方登录时为null
	private String mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.activity_login);
		//初始化控件对象
		initView();
		//设置按钮的监听器
		setListener();
	}

	//初始化控件对象
	private void initView() {
		mBackImageView = (ImageView) findViewById(R.id.iv_back);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
		mPhoneEditText = (EditText) findViewById(R.id.et_name);
		mPswEditText = (EditText) findViewById(R.id.et_password);
		mLookImageView = (ImageView) findViewById(R.id.iv_look);
		mRememberCheckBox = (CheckBox) findViewById(R.id.rb_remeber);
		mLoginButton = (Button) findViewById(R.id.btn_user);
		mForgetTextView = (TextView) findViewById(R.id.tv_forget_psw);
		mRegisterTextView = (TextView) findViewById(R.id.tv_register);
		mQQImageView = (ImageView) findViewById(R.id.iv_qq);
		mSinaImageView = (ImageView) findViewById(R.id.iv_sina);
		mRenrenImageView = (ImageView) findViewById(R.id.iv_renren);
		//记住密码时填入上次的手机号和密码
		boolean isRemember = mSharedPreferenceUtils.getIsRbPsw(mContext);
		mRememberCheckBox.setChecked(isRemember);
		if (isRemember) {
			mPhoneEditText.setText(mSharedPreferenceUtils.getUserTel(mContext));
			mPswEditText.setText(mSharedPreferenceUtils.getUserPasswrod(mContext));
		}
	}

	//设置按钮的监听器
	private void setListener() {
		mBackImageView.setOnClickListener(this);
		mLookImageView.setOnClickListener(this);
		mLoginButton.setOnClickListener(this);
		mForgetTextView.setOnClickListener(this);
		mRegisterTextView.setOnClickListener(this);
		mQQImageView.setOnClickListener(this);
		mSinaImageView.setOnClickListener(this);
		mRenrenImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.iv_back:
			onBackPressed();
			break;
		//--------------密码可见--------------//
		case R.id.iv_look:
			// Switches between plain and masked text, and mIsDisplayPsw tracks the current mode so
			// the next tap reverses it.
			if (!mIsDisplayPsw) {
				mPswEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				mPswEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			mIsDisplayPsw = !mIsDisplayPsw;
			mPswEditText.postInvalidate();
			break;
		//--------------登录--------------//
		case R.id.btn_user:
			login();
			break;
		//--------------注册--------------//
		case R.id.tv_register:
			startActivity(new Intent(mContext, DuanxinRegisterActivity.class));
			break;
		//--------------忘记密码--------------//
		case R.id.tv_forget_psw:
			startActivity(new Intent(mContext, ForgetPswVerifyPhoneActivity.class));
			break;
		//--------------第三方登录--------------//
		case R.id.iv_qq:
			otherLogin("qq");
			break;
		case R.id.iv_sina:
			otherLogin("sina");
			break;
		case R.id.iv_renren:
			otherLogin("renren");
			break;
		}
	}

	//--------------手机号密码登录--------------//
	private void login() {
		String phone = mPhoneEditText.getText().toString().trim();
		String password = mPswEditText.getText().toString().trim();
		// Both values are trimmed first, so a password made of spaces counts as empty and no
		// request is sent.
		if (phone.equals("") || password.equals("")) {
			Toast.makeText(mContext, "手机号和密码不能为空", 1000).show();
			return;
		}
		// Kept before the request so the handler can store it if remember is checked when the
		// reply arrives.
		mPassword = password;
		mProgressBar.setVisibility(View.VISIBLE);
		UserExec.getInstance().execUserLogin(mHandler, phone, password);
	}

	//--------------第三方授权后登录--------------//
	private void otherLogin(String platform) {
		// The platform strings qq, sina and renren come from onClick. On success the uid is saved
		// as the open id and used for the login request.
		UMServiceFactory.getUMSocialService("com.umeng.login").doOauthVerify(mContext, platform,
				new UMSocialService.Listener() {
					@Override
					public void onComplete(String platform, String uid) {
						mSharedPreferenceUtils.setOpenId(mContext, uid);
						// Cleared so a password typed earlier is not saved after a third-party
						// login.
						mPassword = null;
						mProgressBar.setVisibility(View.VISIBLE);
						UserExec.getInstance().execOtherLogin(mHandler, uid);
					}

					@Override
					public void onError(String platform, String message) {
						// An authorization failure only shows a toast. No request is sent, and the
						// progress bar was never shown.
						Toast.makeText(mContext, "授权登录失败", 1000).show();
					}
				});
	}

	//---------------------登录结果---------------------//
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Hidden for every reply, so the spinner never stays visible after a result.
			mProgressBar.setVisibility(View.GONE);
			switch (msg.what) {
			//登录成功，保存用户信息
			case NetworkAsyncCommonDefines.USER_LOGIN_SUCCESS:
				// Each user field is written to preferences. The phone slot is filled from
				// getmUserName, and that value is what the form prefills next time when remember
				// is on.
				UserInfo userInfo = msg.getData().getParcelable("user_info");
				mSharedPreferenceUtils.setIsLogin(mContext, true);
				mSharedPreferenceUtils.setUserId(mContext, userInfo.getmUserId());
				mSharedPreferenceUtils.setUserTel(mContext, userInfo.getmUserName());
				mSharedPreferenceUtils.setUserName(mContext, userInfo.getmName());
				mSharedPreferenceUtils.setJianLiId(mContext, userInfo.getmJianLiId());
				mSharedPreferenceUtils.setUserSex(mContext, userInfo.getmSex());
				mSharedPreferenceUtils.setUserHeadIcon(mContext, userInfo.getmUserAvatar());
				//记住密码
				if (mPassword != null) {
					// Runs only for phone login. For example, with remember unchecked it saves
					// false and an empty password, so the next visit prefills nothing. A
					// third-party login leaves both settings unchanged.
					mSharedPreferenceUtils.setIsRbPsw(mContext, mRememberCheckBox.isChecked());
					mSharedPreferenceUtils.setUserPasswrod(mContext, mRememberCheckBox.isChecked() ? mPassword : "");
				}
				finish();
				break;
			// A login error keeps the form so the user can correct it and retry. Exception, null
			// and cancel results share one network message.
			case NetworkAsyncCommonDefines.USER_LOGIN_ERROR:
				Toast.makeText(mContext, "用户名或密码错误", 1000).show();
				break;
			case NetworkAsyncCommonDefines.USER_LOGIN_EXECPT:
			case NetworkAsyncCommonDefines.USER_LOGIN_NULL:
			case NetworkAsyncCommonDefines.USER_LOGIN_CANCLE:
				Toast.makeText(mContext, "网络异常，请稍后重试", 1000).show();
				break;
			}
		}
	};
}
