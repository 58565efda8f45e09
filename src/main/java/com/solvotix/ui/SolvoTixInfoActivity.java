/*
 * Shows one part-time job passed in through the "job_info" intent extra and lets the user act on
 * it. onCreate reads the job and the stored login flag, finds the views, registers the QQ, QZone
 * and WX share handlers, then fills the text fields. Clicks go through onClick, and both popups
 * send their item clicks to itemsOnClick. Collect and uncollect requests go through UserExec with
 * mHandler, whose success replies update both the label and mJob's collect flag, so the next click
 * goes the other way. Each click rereads login state from preferences.
 */
package com.solvotix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotix.bean.Job;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.dialog.ComplainPopwindow;
import com.solvotix.dialog.SendChoicePopwindow;
import com.solvotix.net.execution.UserExec;
import com.solvotix.utils.SharedPreferenceUtils;
import com.solvotix.view.CustomShareBoard;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SolvoTixInfoActivity extends Activity implements OnClickListener {

	private Context mContext = this;
	private ImageView mBackImageView;
	private TextView mCollectTextView;
	private TextView mJobTitleTextView;
	private TextView mAreaTextView;
	private TextView mTimeTextView;
	private TextView mLeiXingTextView;
	private TextView mCompanyTextView;
	private TextView mNumTextView;
	private TextView mSalaryTextView;
	private TextView mDateTextView;
	private TextView mContentTextView;
	private TextView mAddressInfoTextView;
	private ImageView mLocationImageView;
	private TextView mPersonNameTextView;
	private TextView mMobileTextView;
	private TextView mTelTextView;
	private TextView mConsultTextView;
	private LinearLayout mShareLinearLayout;
	private LinearLayout mComplaintLinearLayout;
	private LinearLayout mBaomingLinearLayout;

	/**
	 * Job parcel from the launching intent; every display and action reads it, and mHandler writes
	 * its collect flag.
	 */
	private Job mJob;
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	/**
	 * Read once in onCreate and used only to pick the first collect label; click handlers ask the
	 * preferences again instead.
	 */
	private boolean mIsLogin;
	/**
	 * Both popups are created only when their button is clicked, and itemsOnClick dismisses them
	 * through these fields.
	 */
	private ComplainPopwindow mComplainPopwindow;
	private SendChoicePopwindow mSendChoicePopwindow;
	/**
	 * Refreshed from preferences on each collect request.
	 */
	private int mUserId;
	/**
	 * Hidden by every reply case in mHandler.
	 */
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.activity_solvotix_info);
		// The launching intent must carry this extra, since initView reads the collect flag from
		// it straight away.
		mJob = getIntent().getParcelableExtra("job_info");
		mIsLogin = mSharedPreferenceUtils.getIsLogin(mContext);
		initView();
		addQQQZonePlatform();
		addWXPlatform();
		setData();
	}

	/**
	 * Each field gets its Chinese label prefix; only the work content goes through Html.fromHtml,
	 * so markup there is rendered while the other fields show their text as is.
	 */
	private void setData() {
		mJobTitleTextView.setText(mJob.getmJobTitle());
		mAreaTextView.setText(mJob.getmJobAreaName());
		// calTime fills the time label between the area and the type fields.
		calTime();
		mLeiXingTextView.setText("兼职类型：" + mJob.getmJobType());
		mCompanyTextView.setText("发布机构：" + mJob.getmCompanyName());
		mNumTextView.setText("招聘人数：" + mJob.getmJobRequireNum());
		mSalaryTextView.setText("工资待遇：" + mJob.getmJobSalary());
		mDateTextView.setText("工作日期：" + mJob.getmJobWorkTime());
		String content = "工作内容：" + mJob.getmJobContent();
		mContentTextView.setText(Html.fromHtml(content));
		mAddressInfoTextView.setText("详细地址：" + mJob.getmJobAddress());
		mPersonNameTextView.setText("联系人：" + mJob.getmContactPerson());
		mMobileTextView.setText("联系电话：" + mJob.getmContactPhone());
	}

	/**
	 * Sets the time label to 今天 for a job posted on today's date, 昨天 for the day before, and
	 * otherwise to the first ten characters of the stored time.
	 */
	private void calTime() {
		try {
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			DateFormat dayFormatter = new SimpleDateFormat("yyyy-MM-dd");
			// Formatting now and then parsing it with dayFormatter throws away the time of day.
			String cur = formatter.format(new Date());
			Date publishDate = dayFormatter.parse(mJob.getmJobTime());
			// Both times are parsed by their yyyy-MM-dd part only, so both dates fall on the
			// midnight that starts their calendar day.
			Date curDate = dayFormatter.parse(cur);
			// Whole days are counted between calendar dates. A job posted yesterday at 23:00 and
			// viewed today at 08:00 shows "昨天"; one posted earlier today shows "今天".
			long days = (curDate.getTime() - publishDate.getTime())
					/ (1000 * 60 * 60 * 24);
			if (days == 1) {
				mTimeTextView.setText("昨天");
			} else if (days == 0) {
				mTimeTextView.setText("今天");
			} else {
				// Reached for gaps of two or more days and also for posting dates after today,
				// where days is negative.
				mTimeTextView.setText(mJob.getmJobTime().substring(0, 10));
			}
		} catch (ParseException e) {
			// If the stored time can't be parsed, the label keeps whatever the layout gave it.
			e.printStackTrace();
		}
	}

	/**
	 * tv_change_city serves as the collect button; it shows 已收藏 only when logged in and the job's
	 * collect flag is 1, and 收藏 in every other case.
	 */
	private void initView() {
		mBackImageView = (ImageView) findViewById(R.id.iv_back);
		mCollectTextView = (TextView) findViewById(R.id.tv_change_city);
		if (mIsLogin) {
			if (mJob.getmIsCollect() == 1) {
				mCollectTextView.setText("已收藏");
			} else {
				mCollectTextView.setText("收藏");
			}
		} else {
			mCollectTextView.setText("收藏");
		}
		mJobTitleTextView = (TextView) findViewById(R.id.tv_job_title);
		mAreaTextView = (TextView) findViewById(R.id.tv_area);
		mTimeTextView = (TextView) findViewById(R.id.tv_time);
		mLeiXingTextView = (TextView) findViewById(R.id.et_leixing);
		mCompanyTextView = (TextView) findViewById(R.id.et_jigou);
		mNumTextView = (TextView) findViewById(R.id.et_num);
		mSalaryTextView = (TextView) findViewById(R.id.et_salary);
		mDateTextView = (TextView) findViewById(R.id.et_date);
		mContentTextView = (TextView) findViewById(R.id.tv_content);
		mAddressInfoTextView = (TextView) findViewById(R.id.tv_address);
		mLocationImageView = (ImageView) findViewById(R.id.iv_address);
		mPersonNameTextView = (TextView) findViewById(R.id.tv_person);
		mMobileTextView = (TextView) findViewById(R.id.tv_mobile);
		mTelTextView = (TextView) findViewById(R.id.tv_phone);
		mConsultTextView = (TextView) findViewById(R.id.tv_consult);
		mShareLinearLayout = (LinearLayout) findViewById(R.id.ll_share);
		mComplaintLinearLayout = (LinearLayout) findViewById(R.id.ll_complaint);
		mBaomingLinearLayout = (LinearLayout) findViewById(R.id.ll_baoming);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
		// Listeners are attached only after every view has been found.
		setListener();
	}

	private void setListener() {
		mBackImageView.setOnClickListener(this);
		mCollectTextView.setOnClickListener(this);
		mLocationImageView.setOnClickListener(this);
		mTelTextView.setOnClickListener(this);
		mConsultTextView.setOnClickListener(this);
		mShareLinearLayout.setOnClickListener(this);
		mComplaintLinearLayout.setOnClickListener(this);
		mBaomingLinearLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.tv_change_city:
			// 已登录：
			// 1.已收藏：点击取消收藏
			// 2.未收藏：点击完成收藏
			// 未登录：
			// 1.点击收藏：跳转到登录界面
			if (mSharedPreferenceUtils.getIsLogin(mContext)) {
				// A flag of 0 sends an add request; any other value sends a cancel request.
				if (mJob.getmIsCollect() == 0) {
					collectionMethod(0);
				} else {
					collectionMethod(1);
				}
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				// Every login redirect on this screen passes the same activity_flag value.
				intent.putExtra("activity_flag", "activity_info");
				startActivity(intent);
			}
			break;
		case R.id.tv_phone:
			tel();
			break;
		case R.id.iv_address:
			Intent locationIntent = new Intent(mContext,
					RoutePlanActivity.class);
			// Only the address string goes to RoutePlanActivity.
			locationIntent.putExtra("address", mJob.getmJobAddress());
			startActivity(locationIntent);
			break;
		case R.id.tv_consult:
			// 先登录：
			// 1.已登录：点击去咨询
			// 2.未登录：点击去登录
			if (mSharedPreferenceUtils.getIsLogin(mContext)) {
				Intent intent = new Intent(mContext, ConsultActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.putExtra("activity_flag", "activity_info");
				startActivity(intent);
			}
			break;
		case R.id.ll_share:
			// 直接分享
			postShare();
			break;
		case R.id.ll_complaint:
			// 先登录：
			// 已登录：点击去补充投诉
			// 未登录：点击去登录
			if (mSharedPreferenceUtils.getIsLogin(mContext)) {
				// The complaint cases in itemsOnClick dismiss mComplainPopwindow, so the field is
				// assigned before the popup can be shown.
				mComplainPopwindow = new ComplainPopwindow(this, itemsOnClick);
				mComplainPopwindow.showAtLocation((View) findViewById(R.id.ll_bottom),
						Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.putExtra("activity_flag", "activity_info");
				startActivity(intent);
			}
			break;
		case R.id.ll_baoming:
			// 先登录：
			// 已登录有简历，弹出popwindow：
			// 1.点击短信应聘：跳转到手机短信中
			// 2.点击站内应聘：跳转到应聘界面
			// 已登录无简历：无法完成应聘
			if (mSharedPreferenceUtils.getIsLogin(mContext)) {
				// A resume id of 0 counts as having no resume, so the apply popup is not offered.
				if (mSharedPreferenceUtils.getJianLiId(mContext) != 0) {
					mSendChoicePopwindow = new SendChoicePopwindow(this,
							itemsOnClick);
					mSendChoicePopwindow.showAtLocation(
							(View) findViewById(R.id.ll_bottom),
							Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
				} else {
					Toast.makeText(mContext, "请先完善简历", 1000).show();
				}
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.putExtra("activity_flag", "activity_info");
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the dialer with the contact number filled in rather than placing the call; a null
	 * number only shows a toast.
	 */
	private void tel() {
		String num = mJob.getmContactPhone();
		if (num != null) {
			Intent intent = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:" + num));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			Toast.makeText(mContext, "暂无号码", 500).show();
		}
	}

	/**
	 * Builds a message from the stored user name and the job title, then hands it to the SMS app
	 * through an smsto URI with an sms_body extra. The resume check is repeated here.
	 */
	private void sendSMS() {
		if (mSharedPreferenceUtils.getJianLiId(mContext) != 0) {
			String tel = mJob.getmContactPhone();
			String name = mSharedPreferenceUtils.getUserName(mContext);
			String context = "您好，我是"
					+ name
					+ "应聘'"
					+ mJob.getmJobTitle()
					+ "',我是在校园兼职通上看见这个兼职，希望您能给我一个机会";
			Uri smsToUri = Uri.parse("smsto:" + tel);
			Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
					smsToUri);
			intent.putExtra("sms_body", context);
			startActivity(intent);
		} else {
			Toast.makeText(mContext, "请先去完善简历", 1000).show();
		}
		// Runs in both branches, so the apply popup closes whether or not the SMS app opened.
		mSendChoicePopwindow.dismiss();
	}

	/**
	 * Opens SendActivity with the whole job as job_info, then closes the apply popup.
	 */
	protected void SendEmail() {
		Intent intent = new Intent(mContext, SendActivity.class);
		intent.putExtra("job_info", mJob);
		startActivity(intent);
		mSendChoicePopwindow.dismiss();
	}

	/**
	 * 取消或添加收藏
	 * 
	 * @param collectType
	 *            0为添加收藏，其他为取消收藏
	 */
	private void collectionMethod(int collectType) {
		// Only sends the request; the label and mJob change later in mHandler, and only when a
		// success reply arrives.
		mUserId = mSharedPreferenceUtils.getUserId(mContext);
		if (collectType == 0) {
			UserExec.getInstance().execAddCollect(mHandler, mUserId,
					mJob.getmJobId());
		} else {
			UserExec.getInstance().execCancelCollect(mHandler, mUserId,
					mJob.getmJobId());
		}
	}

	/**
	 * Serves both popups. The three complaint ids open ComplainActivity with the job and a preset
	 * complaint text, and the two apply ids go to sendSMS or SendEmail.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 投诉
			case R.id.tv_manle:
				// 跳转到编辑投诉界面
				mComplainPopwindow.dismiss();
				// The complaint text travels with the job in the "complaint" extra; the other two
				// complaint cases differ only in that text.
				Intent intent = new Intent(mContext, ComplainActivity.class);
				String adviseContent = "该兼职已招满，还没下架";
				intent.putExtra("job_info", mJob);
				intent.putExtra("complaint", adviseContent);
				startActivity(intent);
				break;
			case R.id.tv_xujia:
				// 跳转到编辑投诉界面
				mComplainPopwindow.dismiss();
				Intent intent1 = new Intent(mContext, ComplainActivity.class);
				String adviseContent1 = "这个兼职是虚假骗人的";
				intent1.putExtra("job_info", mJob);
				intent1.putExtra("complaint", adviseContent1);
				startActivity(intent1);
				break;
			case R.id.tv_others:
				// 跳转到编辑投诉界面
				mComplainPopwindow.dismiss();
				Intent intent2 = new Intent(mContext, ComplainActivity.class);
				String adviseContent2 = "其他投诉";
				intent2.putExtra("job_info", mJob);
				intent2.putExtra("complaint", adviseContent2);
				startActivity(intent2);
				break;
			// 应聘
			case R.id.tv_send_message:
				sendSMS();
				break;
			case R.id.tv_send_email:
				SendEmail();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * replies arrive on the UI thread and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the two success codes change the label and mJob; the error and cancel codes
			// just hide the progress bar and leave the old collect state.
			switch (msg.what) {
			// 收藏成功
			case NetworkAsyncCommonDefines.JOB_COLLECT_SUCCESS:
				mCollectTextView.setText("已收藏");
				// Keeping mJob in step with the label makes the next click send the opposite
				// request.
				mJob.setmIsCollect(1);
				Toast.makeText(mContext, "收藏成功！", 1000).show();
				mProgressBar.setVisibility(View.GONE);
				break;
			// 取消收藏成功
			case NetworkAsyncCommonDefines.CANCEL_COLLECT_SUCCESS:
				mCollectTextView.setText("收藏");
				mJob.setmIsCollect(0);
				Toast.makeText(mContext, "取消收藏成功！", 1000).show();
				mProgressBar.setVisibility(View.GONE);
				break;
			case NetworkAsyncCommonDefines.CANCEL_COLLECT_ERROR:
				mProgressBar.setVisibility(View.GONE);
				break;
			case NetworkAsyncCommonDefines.CANCEL_COLLECT_CANCLE:
				mProgressBar.setVisibility(View.GONE);
				break;
			case NetworkAsyncCommonDefines.JOB_COLLECT_CANCLE:
				mProgressBar.setVisibility(View.GONE);
				break;
			case NetworkAsyncCommonDefines.JOB_COLLECT_ERROR:
				mProgressBar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	// 添加微信
	private void addWXPlatform() {
		// Both handlers below share these credentials and the website string as their target url.
		String appId = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appId,
		appSecret);
		wxHandler.setTargetUrl(getString(R.string.website));
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId,
		appSecret);
		wxCircleHandler.setTargetUrl(getString(R.string.website));
		// This second handler is marked for circle sharing, so two WX targets are registered next
		// to the plain chat one.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	// 添加QQ,QZone
	private void addQQQZonePlatform() {
		// QQ and QZone handlers share this id and key and point at the same website target url.
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 添加QQ支持，并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId,
				appKey);
		qqSsoHandler.setTargetUrl(getString(R.string.website));
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId,
				appKey);
		qZoneSsoHandler.setTargetUrl(getString(R.string.website));
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * The title comes from the view that setData filled, so the shared text matches what is on
	 * screen.
	 */
	private void postShare() {
		// 得到标题
		String content = mJobTitleTextView.getText().toString().trim();
		CustomShareBoard shareBoard = new CustomShareBoard(this);
		// The board is shown first; the text and image are set afterwards on the controller that
		// UMServiceFactory returns for the com.umeng.share descriptor.
		shareBoard.showAtLocation(this.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
		UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		// 分享内容
		mController
				.setShareContent("谈校风生正在招聘“" + content + "”职位，大家快来啊，找兼职就用谈校风生！好用");
		// 分享图片
		mController.setShareMedia(new UMImage(SolvoTixInfoActivity.this,
				R.drawable.icon));
	}
}
