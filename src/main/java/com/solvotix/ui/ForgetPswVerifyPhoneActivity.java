/*
 * Verifies a phone number by SMS before a password reset. getCode checks the typed number, records
 * it in mCodePhone, starts a one-second countdown timer and a background SendCodeTask. The task
 * stores the code from HelperUtils.getSixNum in shared preferences, sends it, and reports the
 * outcome to mHandler, which also drives the countdown label on the UI thread. commit accepts only
 * when the typed code matches the stored one and the phone field still equals mCodePhone; it then
 * saves that number and moves on to ForgetModifyPswActivity.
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

public class ForgetPswVerifyPhoneActivity extends Activity implements
		View.OnClickListener {

	private ImageView mBackImageView;
	private TextView mCommitTextView;
	private Context mContext = this;
	private EditText mPhoneEditText;
	private EditText mCodeEditText;
	private Button mSendButton;
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	// Remaining seconds of the resend countdown
    int jishi = 60;
	// 验证码发往的手机号，提交时手机号须与之相同
	private String mCodePhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verrify_phone);
		initView();
	}

	private void initView() {
		mBackImageView = (ImageView) findViewById(R.id.iv_back);
		mCommitTextView = (TextView) findViewById(R.id.tv_change_city);
		mPhoneEditText = (EditText) findViewById(R.id.et_phone);
		mCodeEditText = (EditText) findViewById(R.id.et_verifycode);
		mSendButton = (Button) findViewById(R.id.btn_sendmessage);
		setListener();
	}

	private void setListener() {
		mBackImageView.setOnClickListener(this);
		mCommitTextView.setOnClickListener(this);
		mSendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.onBackPressed();
			break;
		case R.id.tv_change_city:
			commit();
			break;
		case R.id.btn_sendmessage:
			getCode(v);
			break;						
		}
	}

	/**
	 * Needs a prior send: until getCode succeeds, mCodePhone is null, phone.equals(null) is false,
	 * and the error toast shows even when the typed code matches the stored one.
	 */
	private void commit() {
		String code1 = mCodeEditText.getText().toString().trim();
		String code = mSharedPreferenceUtils.getVertifyCode(mContext);
		String phone = mPhoneEditText.getText().toString().trim();
		if (code1 != null && code1.equals(code) && phone.equals(mCodePhone)) {
			mSharedPreferenceUtils.setUserTel(mContext, phone);
			Intent intent = new Intent(mContext, ForgetModifyPswActivity.class);
			startActivity(intent);
			finish();
		} else {
			Toast.makeText(mContext, "验证码不正确", 1000).show();
		}
	}

	/**
	 * The length checks use the untrimmed text, so an 11-character entry that contains spaces
	 * passes here and is stored trimmed in mCodePhone.
	 */
	private void getCode(View v) {
		String phoneNum = mPhoneEditText.getText().toString();
		if (phoneNum == null || phoneNum != null && phoneNum.length() == 0) {
			HelperUtils.getInstance().showToast(mContext, "手机号不能为空!");
		} else if (phoneNum.length() != 11) {
			HelperUtils.getInstance().showToast(mContext, "请输入11位手机号");
		} else {
			// The button stays disabled until the handler receives 0, so a second timer and send
			// cannot start during the countdown.
			mSendButton.setFocusable(false);
			mSendButton.setEnabled(false);
			mCodePhone = phoneNum.trim();
			timer = new Timer();
			// With delay 0 and period 1000 ms, the first tick posts 60 at once and each later tick
			// posts one less, so 0 arrives after about 60 seconds and resets the button.
			timer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						// Post-decrement sends the current value and then lowers it. This timer
						// thread only posts the number; mHandler makes the UI change.
						mHandler.sendEmptyMessage(jishi--);
						
					}
				}, 0,1000);
			
			new Thread(new SendCodeTask()).start();
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	 private Timer timer;
	 @Override
	 protected void onDestroy() {
	        // Cancelling stops further ticks from posting to the handler once the activity is
	        // gone.
	        if (timer != null) {
	            timer.cancel();
	        }
	        super.onDestroy();
	    }
	
	/**
	 * Runs on its own thread, started from getCode. Results reach the UI only through mHandler, as
	 * what codes 71, 72 or 73.
	 */
	class SendCodeTask implements Runnable {

		@Override
		public void run() {
			Message message = new Message();
			int sixCode = HelperUtils.getSixNum();
			// The code is stored before sending, so commit compares against it even when sending
			// fails.
			mSharedPreferenceUtils.setVertifyCode(mContext, sixCode);
			String msg = "您本次生成的6位安全验证码为：" + sixCode + "，【示例企业】";
			try {
				String result = HelperUtils.send(msg, mPhoneEditText.getText()
						.toString().trim());
				// Reads the three characters that start five past the first "stat": for a reply
				// with "stat", one separator and then 100, rString is "100". If "stat" is absent,
				// indexOf gives -1 and characters 4 to 6 are read instead. A null or too-short
				// reply throws and is reported as 73.
				String rString = result.substring(result.indexOf("stat") + 5,
						result.indexOf("stat") + 8);
							
				if (rString.equals("100")) {		
					message.what = 71;
				} else if (rString.equals("101")) {
					message.what = 72;
				} else {
					message.what = 73;
				}
				mHandler.sendMessage(message);
			} catch (Exception e) {
				mHandler.sendEmptyMessage(73);
				e.printStackTrace();
			}
		}

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Countdown ticks share this switch with the send results. Ticks count from 60 down to
			// 0, so they never collide with 71 to 73.
			switch (msg.what) {
			case 71:
				Toast.makeText(mContext, "发送验证短信成功！", Toast.LENGTH_LONG).show();
				break;
			case 72:
			case 73:
				Toast.makeText(mContext, "发送验证短信失败", Toast.LENGTH_LONG).show();
				break;
			// The countdown has finished: restore the button, reset the counter for the next send
			// and stop the timer.
			case 0:
				mSendButton.setEnabled(true);
				mSendButton.setText("发送验证码");
				jishi = 60;
				timer.cancel();
				break;
			default:
				mSendButton.setText("等待" + msg.what + "秒");
				break;			
			}
		}
	};
}
