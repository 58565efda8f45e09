/*
 * Lets the user type a consultation message and send it with the stored user id through OtherExec.
 * The screen closes when mHandler gets a success reply. The text field is held to 140 weighted
 * units, where non-ASCII characters count double, and a label shows how much room is left.
 */
package com.solvotix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.net.execution.OtherExec;
import com.solvotix.utils.SharedPreferenceUtils;

public class ConsultActivity extends Activity implements View.OnClickListener {
	private Context mContext = this;
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	private ProgressBar mProgressBar;
	private TextView mNumberTextView,mSubmitTextView;
	private ImageView mBackImageView;
	private EditText mContentEditText;
	private int mUserId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.activity_consult);
		initView();
	}
	
	private void initView() {
		mNumberTextView = (TextView) findViewById(R.id.tv_num);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
		mBackImageView = (ImageView) findViewById(R.id.iv_back);
		// In this layout the submit control uses the id tv_change_city.
		mSubmitTextView = (TextView) findViewById(R.id.tv_change_city);
		mContentEditText = (EditText) findViewById(R.id.et_beizhu);
		mContentEditText.addTextChangedListener(mTextWatcher);
		setListener();
	}
	
	private void setListener() {
		mBackImageView.setOnClickListener(this);
		mSubmitTextView.setOnClickListener(this);
	}
	
	private void initData(String content) {
		// Text that is empty after trimming shows a toast instead of sending.
		if (content != null && !content.equals("")) {
			// The bar stays visible until mHandler receives a success, error or cancel message.
			mProgressBar.setVisibility(View.VISIBLE);
			// The user id is read at send time. It is 0 here until this first read.
			mUserId = mSharedPreferenceUtils.getUserId(mContext);
			OtherExec.getInstance().execGuest(mHandler, mUserId, content);
		} else {
			Toast.makeText(mContext, "请输入咨询内容", 1000).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.tv_change_city:
			String content = mContentEditText.getText().toString().trim();
			initData(content);
			break;
		default:
			break;
		}
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			// Success closes the screen. GUEST_ERROR and GUEST_CANCLE only hide the progress bar so the user
			// can retry.
			case NetworkAsyncCommonDefines.GUEST_SUCCESS:
				Toast.makeText(mContext, "咨询成功!", 1000).show();
				mProgressBar.setVisibility(View.GONE);
				ConsultActivity.this.finish();
				break;
			case NetworkAsyncCommonDefines.GUEST_ERROR:
				mProgressBar.setVisibility(View.GONE);
				break;
			case NetworkAsyncCommonDefines.GUEST_CANCLE:
				mProgressBar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	private TextWatcher mTextWatcher = new TextWatcher() {
		// The limit is in weighted units.
		int maxLen = 140;
		int editStart;
		int editEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Positions are captured before deleting. Each pass removes the character just left of
			// the cursor and moves both positions back by one, until the weight is at most 140.
			editStart = mContentEditText.getSelectionStart();
			editEnd = mContentEditText.getSelectionEnd();
			// The listener is removed so that setText below does not trigger this method again. It
			// is added back at the end.
			mContentEditText.removeTextChangedListener(mTextWatcher);
			if (!TextUtils.isEmpty(mContentEditText.getText())) {
				mContentEditText.getText().toString()
						.trim();
				while (calculateLength(s.toString()) > maxLen) {
					s.delete(editStart - 1, editEnd);
					editStart--;
					editEnd--;
					Log.d("TextChanged", "editStart = " + editStart
							+ " editEnd = " + editEnd);
				}
			}
			// The remaining count uses the weighted length, also when the field is emptied. For
			// example, 70 Chinese characters weigh 140 and show "0" remaining.
			mNumberTextView
					.setText("(还可以输入"
							+ (140 - calculateLength(s.toString())) + "字)");

			// The content is written back, and the cursor returns to the adjusted start position.
			mContentEditText.setText(s);
			mContentEditText.setSelection(editStart);
			mContentEditText.addTextChangedListener(mTextWatcher);
		}

		// Wide (CJK and other non-ASCII) characters count as two
		private int calculateLength(String etstring) {
			char[] ch = etstring.toCharArray();
			int varlength = 0;
			for (int i = 0; i < ch.length; i++) {
				// Any char of 128 or more counts as two. For example, "hi你好" weighs 1+1+2+2 = 6.
				if (ch[i] >= 11904 && ch[i] <= 65103 || ch[i] >= 41279
						&& ch[i] <= 43584 || ch[i] >= 128) {
					varlength = varlength + 2;
				} else {
					varlength++;
				}
			}
			Log.d("TextChanged", "varlength = " + varlength);
			return varlength;
		}
	};
}
