/*
 * Registers a phone-number account after an SMS check. Pressing the code button checks the number,
 * starts a one-second countdown on a Timer and runs SendCodeTask on a new thread. That task makes
 * a six-digit code, stores it in shared preferences, sends it and posts a result code to mHandler.
 * Submitting compares the typed code with the stored one and the phone with mCodePhone before
 * calling UserExec, whose outcome also comes back through mHandler.
 */
package com.solvotix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.net.execution.UserExec;
import com.solvotix.utils.HelperUtils;
import com.solvotix.utils.SharedPreferenceUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册功能模块，短信验证
 */
public class DuanxinRegisterActivity extends Activity {

	private EditText mTelEdittext;
	private Button mGetCodeButton;
	private EditText mVerifyCodeEditText;
	private ProgressBar mLoadingProgressBar;
	private Button mSubmitButton;
	private EditText mPasswrodEdit;

	/**
	 * Created again on each code request and cancelled either when the countdown reaches 0 or in
	 * onDestroy.
	 */
	private Timer timer;
	// 验证码发往的手机号，注册时手机号须与之相同
	private String mCodePhone;

	private Context mContext = this;

	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.activity_register_before);
		initView();

	}

	private void initView() {
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// 获取手机号
		mTelEdittext = (EditText) findViewById(R.id.tel_number);
		mGetCodeButton = (Button) findViewById(R.id.get_new_code_btn);
		mGetCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = mTelEdittext.getText().toString();
				if (phone == null || (phone != null && phone.length() == 0)) {
					HelperUtils.getInstance().showToast(mContext, "手机号不能为空!");
				} else {
					// The length is taken before trimming, so surrounding spaces count toward the
					// required 11 characters.
					if (phone.length() != 11) {
						HelperUtils.getInstance().showToast(mContext,
								"请输入11位手机号");
					} else {
						// 短信发送定时间
						mGetCodeButton.setEnabled(false);
						// Kept so that submit can reject a number edited after the code was sent.
						mCodePhone = phone.trim();
						timer = new Timer();
						// The task runs at once and then every 1000 ms, posting jishi and then
						// decrementing it: 60, 59, … down to 0, which is 61 posts in all.
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								mHandler.sendEmptyMessage(jishi--);
							}
						}, 0, 1000);
						// The SMS request runs off the main thread, and its result returns to the
						// UI only as a message to mHandler.
						new Thread(new SendCodeTask()).start();
						InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						im.hideSoftInputFromWindow(v.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			}
		});
		mVerifyCodeEditText = (EditText) findViewById(R.id.tel_verifycode);
		mPasswrodEdit = (EditText) findViewById(R.id.tel_password);

		mLoadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
		mLoadingProgressBar.setVisibility(View.GONE);

		mSubmitButton = (Button) findViewById(R.id.btn_register);
		mSubmitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String userName = mTelEdittext.getText().toString().trim();
				String password = mPasswrodEdit.getText().toString().trim();
				String verifyCode = mVerifyCodeEditText.getText().toString().trim();
				// The stored int is turned into a String so that it can be compared with the typed
				// text.
				String sentCode = String.valueOf(mSharedPreferenceUtils.getVertifyCode(mContext));

				// Checks run in order and only the first failure is shown; a match also needs a
				// code to have been requested, because mCodePhone is null until then.
				if (userName==null||userName.equals("")) {
					Toast.makeText(mContext, "用户名不能为空", 1000).show();
				} else if (password == null||password.equals("")) {
					Toast.makeText(mContext, "密码不能为空", 1000).show();
				} else if (verifyCode.length() == 0) {
					Toast.makeText(mContext, "验证码不能为空", 1000).show();
				} else if (!verifyCode.equals(sentCode) || !userName.equals(mCodePhone)) {
					Toast.makeText(mContext, "验证码错误", 1000).show();
				} else {
					UserExec.getInstance().execRegister(mHandler, userName, password,1);
				}

			}

		});
	}

	/**
	 * Created when the Activity is constructed, so messages from the timer thread and from
	 * SendCodeTask are handled on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				// 倒计时结束，恢复发送按钮
				mGetCodeButton.setEnabled(true);
				mGetCodeButton.setText("发送验证码");
				jishi = 60;
				// Stops the timer so it posts no more counts, and leaves the button ready for a
				// new request.
				timer.cancel();
				break;
			case NetworkAsyncCommonDefines.USER_REGISTER_ERROR:
				Toast.makeText(mContext, "注册失败，稍后重试", 1000).show();
				mLoadingProgressBar.setVisibility(View.GONE);
				break;
			case NetworkAsyncCommonDefines.USER_REGISTER_SUCCESS:
				Toast.makeText(mContext, "注册成功", 1000).show();
				finish();
				mLoadingProgressBar.setVisibility(View.GONE);
				break;	
			case NetworkAsyncCommonDefines.USER_REGISTER_FAILED:
				Toast.makeText(mContext, "用户名已存在", 1000).show();
				mLoadingProgressBar.setVisibility(View.GONE);
				break;

			case 71:
				Toast.makeText(mContext, "发送验证短信成功！", Toast.LENGTH_LONG).show();

				break;

			case 72:
			case 73:
				Toast.makeText(mContext, "发送验证短信失败", Toast.LENGTH_LONG).show();
				break;

			// Any other value is a countdown second, so a post of 42 shows "等待42秒".
			default:
				// 倒计时剩余秒数
				mGetCodeButton.setText("等待" + msg.what + "秒");
				break;
			}
		};

	};

	/**
	 * Shared by the timer thread, which decrements it, and the handler, which resets it to 60.
	 */
	int jishi = 60;


	@Override
	protected void onDestroy() {
		// Timer is null if no code was ever requested.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	// 生成验证码 并做处理
	class SendCodeTask implements Runnable {
		public void run() {
			Message message = new Message();
			int sixCode = HelperUtils.getSixNum();
			// Stored before sending, so the submit check can read it back from preferences.
			mSharedPreferenceUtils.setVertifyCode(mContext, sixCode);
			String msg = "您本次生成的6位安全验证码为：" + sixCode + "，【谈校风声】";
			try {
				String result = HelperUtils.send(msg, mTelEdittext.getText()
						.toString().trim());
				// 获取返回值状态判断发送是否成功
				String rString = result.substring(result.indexOf("stat") + 5,
						result.indexOf("stat") + 8);
				// The three characters five positions after "stat" are read, so a reply containing
				// "stat=100" gives "100", which maps to 71; "101" maps to 72 and anything else to
				// 73.
				if (rString.equals("100")) {
					message.what = 71;
				} else if (rString.equals("101")) {
					message.what = 72;
				} else {
					message.what = 73;
				}
				mHandler.sendMessage(message);
			} catch (Exception e) {
				// Any exception, including one from reading the reply, is reported as a send
				// failure.
				mHandler.sendEmptyMessage(73);
				e.printStackTrace();
			}
		}
	}
}
