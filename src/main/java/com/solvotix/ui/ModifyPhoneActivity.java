/*
 * Lets the user replace the stored phone number after proving ownership with an SMS code. Clicking
 * send checks the typed number, starts a one-second Timer countdown whose ticks are posted to
 * mHandler, and runs SendCodeRunnable on a background thread. That runnable generates a six-digit
 * code, stores it in shared preferences, sends it and posts a status message to the same handler.
 * Commit compares the typed code with the stored one and the typed number with mCodePhone, then
 * saves the number and returns it with result code 102. getCode must run first, because until then
 * mCodePhone is null and the commit check cannot pass.
 */
package com.solvotix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotix.utils.HelperUtils;
import com.solvotix.utils.SharedPreferenceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ModifyPhoneActivity extends Activity implements View.OnClickListener{
	
	private Context mContext = this;
	private ImageView mBackImageView;
	private TextView mCommitTextView;
	private EditText mPhoneEditText;
	private Button mSendButton;
	private EditText mCodeEditText;
	/**
	 * Shared by the UI thread and SendCodeRunnable's thread: the runnable writes the code that
	 * commit later reads back with getVertifyCode.
	 */
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone);
		//初始化控件
		initView();
	}
	private void initView(){
		mBackImageView = (ImageView) findViewById(R.id.iv_back);
		mCommitTextView = (TextView) findViewById(R.id.tv_change_city);
		mPhoneEditText = (EditText) findViewById(R.id.et_phone);
		mCodeEditText = (EditText) findViewById(R.id.et_verifycode);
		mSendButton = (Button) findViewById(R.id.btn_sendmessage);
		setListener();
	}
	private void setListener(){
		mBackImageView.setOnClickListener(this);
		mCommitTextView.setOnClickListener(this);
		mSendButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回键
		case R.id.iv_back:
			onBackPressed();
			break;
		//提交按钮
		case R.id.tv_change_city:
			commit();
			break;
		//获取验证码按钮
		case R.id.btn_sendmessage:
			//发送短信验证码
			getCode(v);
			break;
		default:
			break;
		}
	}	
	
	//提交按钮
	private void commit(){
		//获取到输入框中的手机号码
		String userName = mPhoneEditText.getText().toString().trim();
		//获取到输入框中的验证码
		String verifyCode = mCodeEditText.getText().toString().trim();
		//获取到存储的验证码
		String code = mSharedPreferenceUtils.getVertifyCode(mContext);
		//判断验证码是否正确
		if (verifyCode!=null && verifyCode.equals(code) && userName.equals(mCodePhone)) {
			//---------------保存输入的手机号码-----------------
			mSharedPreferenceUtils.setUserTel(mContext,userName);
			
			//回到上一个activity
			Intent intent = new Intent();
			// Reached only when the code matches and the number equals the one the code was sent
			// to; the number goes back under the "phone" extra.
			intent.putExtra("phone", userName);
			setResult(102, intent);
			// setResult is called before finish so the result code 102 and the extra are delivered
			// to the calling activity.
			finish();
		//否则提示输入的验证码不正确
		}else {
			// A wrong code, a code never requested and a number edited after sending all end here
			// with the same message.
			Toast.makeText(mContext, "验证码不正确", 1000).show();
		}
	}
	//--------------------发送短信验证码------------------//
	private void getCode(View v) {
		//获取到输入的手机号码
		String phone = mPhoneEditText.getText().toString();
		//首先不能为空
		if (phone != null && (phone == null || phone.length() != 0)) {
			//判断是否为11位数字
			if (phone.length() != 11) {
				// Only the length is tested, not the characters, and it is measured before
				// trimming, so a number with a trailing space counts as 12 and is rejected.
				HelperUtils.getInstance().showToast(mContext,"请输入11位手机号");
			}else {
				//判断是否是旧号码
				if (phone.equals(mSharedPreferenceUtils.getUserTel(mContext))) {
					// Compared with the number saved by setUserTel, so sending a code to the
					// current number is refused.
					HelperUtils.getInstance().showToast(mContext,"输入的是旧号码");
				}else {
					//按钮不可获取焦点
					mSendButton.setFocusable(false);
					//倒计时结束前不可再次发送
					mSendButton.setEnabled(false);
					// Remembered at send time so commit can require the submitted number to equal
					// the one the code went to; editing the field afterwards makes commit fail.
					mCodePhone = phone.trim();
					//60秒倒计时，每秒发送一次剩余秒数
					timer = new Timer();
					// Fires at once and then every 1000 ms on the Timer's own thread, posting the
					// seconds left and then decrementing: messages 60, 59, down to 0, where the 0
					// case resets the button and cancels this timer.
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							mHandler.sendEmptyMessage(jishi--);
						}
					}, 0, 1000);
					
					// Keeps the network send off the main thread; its outcome comes back to
					// mHandler as message 71, 72 or 73.
					new Thread(new SendCodeRunnable()).start();//发送验证码线程
					
					//输入完成后隐藏键盘
					InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					// Uses the clicked button's window token, which belongs to the same window as
					// the phone field.
					im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}else {
			HelperUtils.getInstance().showToast(mContext,"手机号不能为空!");
		}
	}
	/**
	 * Created anew on each send; cancelled by the zero tick or in onDestroy.
	 */
	private Timer timer ;
	//验证码发往的手机号，提交时手机号须与之相同
	private String mCodePhone;
	//倒计时剩余秒数
	int jishi = 60;//六十秒倒计时    
	  //更新UI    
	private Handler mHandler = new Handler(){
	     // Serves both the countdown and the send status: 0 ends the countdown, 71 to 73 are send
	     // results, and any other value is shown as seconds left, e.g. 42 becomes "等待42秒".
	     @Override    
	     public void handleMessage(Message msg) {
	         //如果是最后一个了，就取消倒计时    
	         switch(msg.what) {
			 // 倒计数结束   
			 case 0:
				 mSendButton.setEnabled(true);
				 mSendButton.setText("发送验证码");
				 jishi = 60;//重置为60秒，这样第二次点击就从60开始了     
				 timer.cancel();    
				 break;
			 case 71:
				 Toast.makeText(mContext, "发送验证短信成功！", Toast.LENGTH_LONG).show();
				 break;
			 case 72:	    	
			 case 73:	    	
				 Toast.makeText(mContext, "发送验证短信失败", Toast.LENGTH_LONG).show();
				 break;
		     default:    
				 //再次设置按钮上的文字为倒计时的时间    
				 mSendButton.setText("等待"+msg.what+"秒");    
		         break;    
		      }    
		     }    
	};    
	                                                    
	@Override   
	protected void onDestroy() {
		//退出activity时取消倒计时,要不然你退出了，他在“进行”，结束后 回调handle，还是会刷新mSendButton页面，可能会报错 
		if (timer != null) { //判断timer是否为空
			timer.cancel();
		}
		super.onDestroy();
	}                                        			
	//-------------发送验证码线程--------------//
	class SendCodeRunnable implements Runnable{
		@Override
		public void run() {
			// A new Message is built on each run because a Message object is handed to the queue
			// once.
			Message message = new Message();
			//获取六位验证码
			int sixCode = HelperUtils.getSixNum();
			//将验证码存入share        
			mSharedPreferenceUtils.setVertifyCode(mContext,sixCode);
			//短信内容           
			String msg = "您本次生成的6位安全验证码为："+sixCode+"，【示例公司】";    
			// Any exception from sending or parsing is reported as message 73, the same failure
			// toast as an unrecognised status.
			try {
				// Sends to the field's current trimmed text, read on this worker thread.
				String result = HelperUtils.send(msg,mPhoneEditText.getText().toString().trim());    
				//获取状态码    
				String rString = result.substring(result.indexOf("stat")+5,result.indexOf("stat")+8);
				// 100 maps to 71, 101 to 72 and anything else to 73; 72 and 73 show the same
				// failure toast.
				if (rString.equals("100")) {//返回为100表示发送成功 
					//提示发送验证短信成功！    
					message.what = 71;  
				}else if (rString.equals("101")) {    
					message.what = 72;  
				}else {
					//其他返回码    
					message.what = 73;  
				}
				mHandler.sendMessage(message);//发送给界面显示  
		   } catch (Exception e) {    
			   mHandler.sendEmptyMessage(73);
			   e.printStackTrace();    
		   } 	
		}       		
	}
}
