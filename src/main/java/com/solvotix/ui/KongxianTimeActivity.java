/*
 * Lets the user pick time cells on a CalendarCard and returns the selection. Times already in the
 * ResumeInfo extra are shown as selected and seeded into mTimeNumList, and each cell click toggles
 * its number in that list. On submit, if a resume id is stored, the list is sent to the server.
 * Otherwise it is returned to the caller at once. Both paths return the list under "kongxian_time"
 * with result code 101; the server path does so only after UPDATE_JIANLI_SUCCESS.
 */
package com.solvotix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotix.bean.ResumeInfo;
import com.solvotix.bean.TimeNum;
import com.solvotix.caltime.CalendarCard;
import com.solvotix.caltime.CardGridItem;
import com.solvotix.caltime.CheckableLayout;
import com.solvotix.caltime.OnCellItemClick;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.net.execution.ResumeExec;
import com.solvotix.utils.SharedPreferenceUtils;

import java.util.ArrayList;

public class KongxianTimeActivity extends Activity implements View.OnClickListener {
	private CalendarCard mCalendarCard;
	private TextView mTextView;
	private Context mContext = this;
	private ResumeInfo mResumeInfo;
	private ArrayList<String> mString;
	private ArrayList<TimeNum> mTimeNumList = new ArrayList<TimeNum>();
	private boolean flag = false;
	private ImageView mBackImageView;
	private TextView mSubmitTextView;
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.activity_kongxian_time);
		// The extra may be absent, and then the selection starts empty.
		mResumeInfo = getIntent().getParcelableExtra("resume_info");
		initView();
		setClickListner();
	}

	private void setClickListner() {

		if (mResumeInfo != null) {
			mString = mResumeInfo.getmResumeTime();
			if (mString != null && mString.size() > 0) {
				mCalendarCard.setData(mString);
				for (int i = 0; i < mString.size(); i++) {
					// Each stored time must be a decimal integer string, or Integer.parseInt
					// throws NumberFormatException during onCreate. Both TimeNum fields get the
					// same value.
					int value = Integer.parseInt(mString.get(i));
					mTimeNumList.add(new TimeNum(value, value));
				}
			}
		}

		mCalendarCard.setOnCellItemClick(new OnCellItemClick() {

			@Override
			public void onCellClick(View v, CardGridItem item) {
				// A number already in the list is removed and flag is set; otherwise it is added.
				// Repeated clicks therefore alternate rather than build up duplicates.
				int num = item.getNum();
				flag = false;
				if (mTimeNumList != null && mTimeNumList.size() > 0) {
					for (int i = 0; i < mTimeNumList.size(); i++) {
						if (mTimeNumList.get(i).getmTimeNumValue() == num) {
							mTimeNumList.remove(i);
							flag = true;
							// For cells 0, 7 and 14 only, the colour of the first child TextView
							// follows the toggle: black on deselect, transparent on select. The
							// cast assumes v is a CheckableLayout whose child 0 is a TextView.
							if (num == 0 || num == 7 || num == 14) {
								// 这个地方是设置TextView的文字颜色的。
								((TextView) ((CheckableLayout) v).getChildAt(0))
										.setTextColor(getResources().getColor(
												R.color.black));
							}
							break;
						}
					}

					if (!flag) {
						mTimeNumList.add(new TimeNum(num, num));
						if (num == 0 || num == 7 || num == 14) {
							// 这个地方是设置TextView的文字颜色的。
							((TextView) ((CheckableLayout) v).getChildAt(0))
									.setTextColor(getResources().getColor(
											R.color.transparent));
							flag = false;
						}
					}
				} else {
					// With an empty list there is nothing to remove, so the click always selects.
					mTimeNumList.add(new TimeNum(num, num));
					if (num == 0 || num == 7 || num == 14) {
						// 这个地方是设置TextView的文字颜色的。
						((TextView) ((CheckableLayout) v).getChildAt(0))
								.setTextColor(getResources().getColor(
										R.color.transparent));
						flag = false;
					}
				}

				System.out.println(mTimeNumList.toString());
			}
		});
	}

	private void initView() {
		mBackImageView = (ImageView)findViewById(R.id.iv_back);
		mCalendarCard = (CalendarCard) findViewById(R.id.calendarCard1);
		mTextView = (TextView) findViewById(R.id.textView1);
		mSubmitTextView = (TextView)findViewById(R.id.tv_change_city);
		setListener();
	}

	private void setListener() {
		mBackImageView.setOnClickListener(this);
		mSubmitTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.onBackPressed();
			break;
		case R.id.tv_change_city:
			// A stored id of 0 means there is no resume to update, so the list goes straight back
			// to the caller.
			int jianliId = mSharedPreferenceUtils.getJianLiId(mContext);
			if (jianliId != 0) {
				ResumeExec.getInstance().execUpdateTimeResume(mHandler,
						jianliId, mTimeNumList);
			} else {
				Intent intent = new Intent();
				// The ArrayList goes into the intent as a Serializable extra.
				intent.putExtra("kongxian_time", mTimeNumList);
				setResult(101, intent);
				this.finish();
			}
			break;

		}
	}

	/**
	 * Only the success reply is handled; any other reply leaves the screen open with no message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case NetworkAsyncCommonDefines.UPDATE_JIANLI_SUCCESS:
				Toast.makeText(mContext, "简历更新成功!", 1000).show();
				Intent intent = new Intent();
				intent.putExtra("kongxian_time", mTimeNumList);
				setResult(101, intent);
				KongxianTimeActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};
}
