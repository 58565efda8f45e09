/*
 * Settings screen offering a push toggle, password change, update check, about page, image cache
 * clearing and logout. The push checkbox starts from the stored preference, and each change both
 * resumes or stops JPush and saves the new state. The update check shows a progress dialog and
 * asks VersionExec for the server version; mHandler dismisses the dialog on each handled result,
 * and on success checkVersion opens VersionDialog only when isUpgrade finds the server version
 * newer. Login state decides whether the logout row shows and whether the password row opens
 * ModifyPswActivity or LoginActivity.
 */
package com.solvotix.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.solvotix.bean.Config;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.dialog.VersionDialog;
import com.solvotix.net.execution.VersionExec;
import com.solvotix.utils.HelperUtils;
import com.solvotix.utils.SharedPreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MoreActivity extends Activity implements View.OnClickListener{

	private Context mContext = this;
	private ImageView mBackImageView;
	/**
	 * Fetched only when the cache row is clicked.
	 */
	private ImageLoader mImageDownloader;
	private RelativeLayout mLoginOutRelativeLayout,mPswRelativeLayout,mUpdateRelativeLayout,
							mAboutRelativeLayout,mClearRelativeLayout,mSetRelativeLayout;
	
	private CheckBox mSwitchTo;
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	/**
	 * Created in initView and shown only while the version request is pending.
	 */
	private ProgressDialog mProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.activity_more);
		//初始化控件对象
		initView();
		//设置按钮的监听器对象
		setListener();
	}
	//设置按钮的监听器
	private void setListener(){
		mBackImageView.setOnClickListener(this);
		mPswRelativeLayout.setOnClickListener(this);
		mUpdateRelativeLayout.setOnClickListener(this);
		mAboutRelativeLayout.setOnClickListener(this);
		mClearRelativeLayout.setOnClickListener(this);
		mLoginOutRelativeLayout.setOnClickListener(this);
		mSetRelativeLayout.setOnClickListener(this);
	}	
	//初始化控件对象
	private void initView(){
		mBackImageView = (ImageView) findViewById(R.id.iv_back);
		mSwitchTo = (CheckBox) findViewById(R.id.switch_to);
		// The checked state is set before the listener is attached, so this initial value does not
		// call JPush or rewrite the preference.
		if(mSharedPreferenceUtils.getIsPush(mContext)){
			mSwitchTo.setChecked(true);  
		}else{
			mSwitchTo.setChecked(false); 
		}		
		mSwitchTo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {//true：表示打开了开关   
					// The preference is saved alongside the JPush call so the checkbox shows the
					// same state next time this screen opens.
					JPushInterface.resumePush(mContext);//开启推送
					mSharedPreferenceUtils.setIsPush(mContext,true);
				} else {//false:表示关闭推送
					JPushInterface.stopPush(mContext);
					mSharedPreferenceUtils.setIsPush(mContext,false);
				}
			}
		});
		
		mSetRelativeLayout = (RelativeLayout) findViewById(R.id.rl_set);
		mProgressDialog = new ProgressDialog(mContext);
		mPswRelativeLayout = (RelativeLayout) findViewById(R.id.rl_modify_psw);
		mUpdateRelativeLayout = (RelativeLayout) findViewById(R.id.rl_update);
		mAboutRelativeLayout = (RelativeLayout) findViewById(R.id.rl_about);
		mClearRelativeLayout = (RelativeLayout) findViewById(R.id.rl_clear);
		mLoginOutRelativeLayout = (RelativeLayout) findViewById(R.id.rl_login);
		//是否登录?显示 : 隐藏
		if(mSharedPreferenceUtils.getIsLogin(mContext)){
			// Read only in onCreate, so a login made while this screen stays open does not show
			// the row until it is created again.
			mLoginOutRelativeLayout.setVisibility(View.VISIBLE);
		}else{
			mLoginOutRelativeLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.iv_back:
			onBackPressed();
			break;
		//-------------修改密码-------------//
		case R.id.rl_modify_psw:
			//是否登录?跳到修改密码页面 : 跳到登录页面
			if(mSharedPreferenceUtils.getIsLogin(mContext)){
				Intent intent = new Intent(mContext, ModifyPswActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.putExtra("tab_index", "user_activity");
				startActivity(intent);
			}
			break;
		//-------------版本更新-------------//
		case R.id.rl_update:
			// The dialog stays up until mHandler receives one of the four update results.
			mProgressDialog.show();
			VersionExec.getInstance().execServerVersion(mHandler);
			break;
		//-------------关于我们-------------//
		case R.id.rl_about:
			Intent intent2 = new Intent(mContext, AboutActivity.class);
			startActivity(intent2);
			break;
		//-------------清理缓存-------------//
		case R.id.rl_clear:
			// 获取ImageLoader 
			mImageDownloader = ImageLoader.getInstance();
			mImageDownloader.clearMemoryCache();//清理内存缓存  
			mImageDownloader.clearDiskCache();//清理磁盘缓存 
			Toast.makeText(mContext, "清理缓存成功", 1000).show();
			break;
		//-------------退出登录-------------//	
		case R.id.rl_login:
			// Resets the login flag, id, name, setJianLiId and sex; the stored phone number is not
			// cleared.
			mSharedPreferenceUtils.setIsLogin(mContext,false);
			//用户数据清空
			mSharedPreferenceUtils.setUserId(mContext,0);
			mSharedPreferenceUtils.setUserName(mContext, "");
			mSharedPreferenceUtils.setJianLiId(mContext, 0);
			mSharedPreferenceUtils.setUserSex(mContext, "");
			Intent intent3 = new Intent(mContext, LoginActivity.class);
			startActivity(intent3);
			//结束activity
			finish();
			// finish removes this screen so going back from login does not return to the old
			// settings page.
			break;
		}
	}
	//--------------检查版本更新--------------//
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//检查版本更新成功
			case NetworkAsyncCommonDefines.UPDATE_SUCCESS:
				//获取从服务器返回的版本信息
				Bundle bundle = msg.getData();
				// With no bundle nothing is compared, but the dialog is still dismissed below.
				if (bundle != null) {
					Config mConfig = bundle
							.getParcelable("server_config");
					HelperUtils.getVersionName(mContext);
					//进行版本比较						
					checkVersion(mConfig);
				}
				mProgressDialog.dismiss();
				break;
			//检查版本更新失败（102：网络异常）
			case NetworkAsyncCommonDefines.UPDATE_FAILED:
			// UPDATE_FAILED and UPDATE_ERROR share one branch; UPDATE_NO_DATA shows the same
			// toast.
			case NetworkAsyncCommonDefines.UPDATE_ERROR:
				Toast.makeText(mContext, "稍后重试", 1000).show();
				mProgressDialog.dismiss();
				break;
				//检查版本更新失败
			case NetworkAsyncCommonDefines.UPDATE_NO_DATA:
				Toast.makeText(mContext, "稍后重试", 1000).show();
				mProgressDialog.dismiss();
				break;
			}
		}
	};
	//-------------版本比较-----------//
	public boolean checkVersion(Config version){
		// Returns whether an upgrade dialog was shown; a null or empty version on either side is
		// treated as already up to date.
		boolean isUpgrade = false;
		//获取本地的版本号
		String localVersion = HelperUtils.getVersionName(mContext);
		//获取服务器上最新的版本号
		String serverVersion = version.getmVersionCode();
		//判断是否有数据
		if (localVersion == null || serverVersion == null || localVersion.equals("") || serverVersion.equals("")) {
			Toast.makeText(mContext, "已是最新版本", 1000).show();
		}else {
			//判断本地的版本号是否与服务器上的版本号相等
			if (localVersion.equals(serverVersion)) {
				//相等则提示已是最新版本
				Toast.makeText(mContext, "已是最新版本", 1000).show();
			}else {
				//判断是否升级			
				isUpgrade = isUpgrade(localVersion, serverVersion);
				//可以升级
				if (isUpgrade) {
					//显示自定义对话框，传入版本信息
					showUpdateDialog(version);
				//提示已是最新版本
				}else {
					Toast.makeText(mContext, "已是最新版本", 1000).show();		
				}
			}		
		}
		// Stays false on every path except the one that opened the dialog.
		return isUpgrade;
	}
	//------------显示版本升级对话框-------------//
	public void showUpdateDialog(Config version) {
		// Passes this activity as the dialog's context together with the server Config.
		VersionDialog  versionDialog = new VersionDialog(this,version);
		versionDialog.show();
	}
	//--------------判断是否升级---------------//
	private boolean isUpgrade(String localVersion,String serverVersion){
		//默认不用升级
		boolean isUpgrade = false;
		//将本地版本号和服务器版本号按照"."转成数组
		String[] localVersionArray = localVersion.split("[.]");
		// split takes a regex, so "[.]" matches a literal dot: "1.2.10" becomes ["1", "2", "10"].
		String[] sererVersionArray = serverVersion.split("[.]");
		//遍历数组从最高位依次比较，x.y.z
		for (int i = 0; i < sererVersionArray.length; i++) {
			//本地版本号位数不足时按0处理
			int localVersionNumber = i < localVersionArray.length ? Integer.valueOf(localVersionArray[i]) : 0;
			// Segments are compared as numbers from the left and the first difference decides;
			// missing local segments count as 0. Local 1.2 against server 1.2.1 gives 1=1, 2=2,
			// then 1>0, so an upgrade. Local 1.10 against server 1.9 stops at 9<10 with none. A
			// non-numeric segment makes Integer.valueOf throw NumberFormatException.
			int serverVersionNumber = Integer.valueOf(sererVersionArray[i]);
			//服务器版本大，可以升级
			if (serverVersionNumber > localVersionNumber) {
				isUpgrade = true;//可以升级
				break;
			}
			//服务器版本小，不用升级
			else if (serverVersionNumber < localVersionNumber) {
				isUpgrade = false;//不用升级
				break;
			}
		}
		// False when every compared segment is equal, and extra local segments are ignored, so
		// local 1.2.1 against server 1.2 gives no upgrade.
		return isUpgrade;
	}
}
