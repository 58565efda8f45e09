/*
 * Shows one participant's profile, passed in as a UserInfo parcel under the "user_info" extra, and
 * lets the viewer share it or cast a support vote. onCreate reads the stored user id, builds the
 * image options, binds the views, registers the QQ, QZone and WeChat share targets with the Umeng
 * SDK, and then fills the views from the parcel. The vote button checks the stored login flag. If
 * it is set, the button sends a vote through UserExec with mHandler as the callback; if not, it
 * opens LoginActivity. mHandler turns the result codes into toasts, and the share button opens a
 * CustomShareBoard and sets the Umeng share text and image.
 */
package com.solvotix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotix.bean.UserInfo;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.net.execution.UserExec;
import com.solvotix.utils.SharedPreferenceUtils;
import com.solvotix.view.CustomShareBoard;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * 用户详情
 * 
 * @name UserInfoActivity
 */
public class UserInfoActivity extends Activity {
	private ImageView mBackImageView;

	private Button mShareButton;

	private Button mZhuliButton;

	public ImageView mHeadImageView;

	private TextView mTitleTextView;

	private TextView mSnTextView;

	public TextView mZhuLiTextView;

	public TextView mMoneyTextView;

	public TextView mXuanyanTextView;

	public TextView mSchoolTextView;

	/**
	 * Participant being displayed; setData, the vote button and postShare all dereference it, so
	 * the "user_info" extra must be present.
	 */
	private UserInfo mUserInfo;

	/**
	 * Viewer's own id, sent as the voter in execTouPiao; 0 when none is stored.
	 */
	private int mUserId;

	/**
	 * The field initializer runs during construction, so this holds the activity itself for
	 * toasts, intents and preference calls.
	 */
	private Context mContext = this;

	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		mUserId = mSharedPreferenceUtils.getUserId(mContext);
		// Null when the extra is missing, and setData would then fail at its first getter call.
		mUserInfo = getIntent().getParcelableExtra("user_info");
		// Built before setData runs, because setData passes options to the image loader; one
		// loading drawable covers loading, empty URI and failure, and a corner radius of 0 draws
		// the image with square corners.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading) // resource or drawalbe
				.showImageForEmptyUri(R.drawable.loading) // resource or drawalbe
				.showImageOnFail(R.drawable.loading) // resource or drawalbe
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
		// Views must be bound before setData writes text into them and before any listener is
		// attached.
		initView();
		// umeng qq微信分享参数的设置
		addQQQZonePlatform();
		addWXPlatform();
		// Runs last, after the views, image options and share platforms are ready.
		setData();

	}

	private DisplayImageOptions options;

	/**
	 * Copies the participant fields into the labels; each label is a fixed prefix plus the value,
	 * e.g. "编号:" plus an id of 37 gives "编号:37".
	 */
	private void setData() {
		String imgUrl = mUserInfo.getmToupiaoImg();
		// A null or empty URL skips loading, so the view keeps whatever the layout sets.
		if (imgUrl != null && !imgUrl.equals("")) {
			ImageLoader.getInstance()
					.displayImage(imgUrl, this.mHeadImageView, options);
		}
		this.mTitleTextView.setText(mUserInfo.getmUserName());
		this.mSnTextView.setText("编号:" + mUserInfo.getmToupiaoId());
		this.mZhuLiTextView.setText("获得助力:" + mUserInfo.getmPiaoNum());
		// Called after setText because setTextColor recolors the text currently in the view.
		setTextColor(mZhuLiTextView);
		this.mMoneyTextView.setText("助学金 :" + mUserInfo.getmMoneyNum());
		setTextColor(mMoneyTextView);
		this.mXuanyanTextView.setText("活动宣言:" + mUserInfo.getmXuanyan());
		this.mBackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		this.mSchoolTextView.setText("院校:" + mUserInfo.getmSchool());
	}

	// 标签部分与数值部分使用不同颜色
	private void setTextColor(TextView textView) {
		// Colors indices 0 to 3 with text_color_ and index 5 to the trimmed end with co, leaving
		// index 4 (the colon in both callers' five-character prefixes) uncolored; e.g. "获得助力:12"
		// has length 7, so "获得助力" gets the label color and "12" gets the value color.
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
				textView.getText().toString());
		ForegroundColorSpan co = new ForegroundColorSpan(getResources()
				.getColor(R.color.co));
		ForegroundColorSpan contentcolor = new ForegroundColorSpan(
				getResources().getColor(R.color.text_color_));
		// The second span ends at this length, so the text must be at least five characters long
		// for the span range to be valid.
		int len = textView.getText().toString().trim().length();
		spannableStringBuilder.setSpan(contentcolor, 0, 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.setSpan(co, 5, len,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textView.setText(spannableStringBuilder);
	}
	/**
	 * Looks up every view in activity_userinfo and wires the share and vote buttons; the back
	 * button is wired later, in setData.
	 */
	private void initView() {
		// 初始化组件
		this.mShareButton = (Button) this.findViewById(R.id.btn_share);
		this.mZhuliButton = (Button) this.findViewById(R.id.btn_zhuli);

		this.mHeadImageView = (ImageView) this.findViewById(R.id.img);
		this.mTitleTextView = (TextView) this.findViewById(R.id.tv_title);

		this.mSnTextView = (TextView) this.findViewById(R.id.tv_sn);
		this.mZhuLiTextView = (TextView) this.findViewById(R.id.tv_zhuli_num);
		this.mMoneyTextView = (TextView) this.findViewById(R.id.tv_money);
		this.mXuanyanTextView = (TextView) this.findViewById(R.id.tv_xuanyan);
		this.mSchoolTextView = (TextView) this.findViewById(R.id.tv_yuanxiao);
		this.mBackImageView = (ImageView) this.findViewById(R.id.iv_back);
		// 监听
		this.mShareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 分享
				postShare();
			}
		});
		this.mZhuliButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 助力
				// 判断是否登录
				if (mSharedPreferenceUtils.getIsLogin(mContext)) {
					// true:登录成功过,执行助力(可能是从本页登录的,重新取用户id)
					mUserId = mSharedPreferenceUtils.getUserId(mContext);
					// Sends the viewer id and the shown participant's id; mHandler is passed so
					// the result can come back as one of the codes handleMessage switches on.
					UserExec.getInstance().execTouPiao(mHandler,
							mUserId, mUserInfo.getmUserId());
				} else {
					// The page stays on the back stack, so after logging in the user returns here
					// and can press vote again.
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the activity, which lets the toasts touch the UI.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 助力信息
			case NetworkAsyncCommonDefines.TOUPIAO_SUCCESS:
				Toast.makeText(mContext, "助力成功", Toast.LENGTH_SHORT).show();
				break;
			// 服务器中取回来的信息
			case NetworkAsyncCommonDefines.TOUPIAO_ERROR:
				// The toast text is fixed and is shown only when the message carries a data
				// bundle.
				Bundle b = msg.getData();
				if (b != null) {
					b.getString("message");
					Toast.makeText(mContext, "您已经给该同学投过票了",
							Toast.LENGTH_SHORT).show();

				}
			default:
				break;
			}
		}
	};

	// 分享
	private void postShare() {
		// The share text is the participant's name followed by a fixed invitation to vote for
		// them.
		String content = mUserInfo.getmUserName();
		CustomShareBoard shareBoard = new CustomShareBoard(this);
		// Anchored to the bottom of the window's decor view, with no offset.
		shareBoard.showAtLocation(this.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
		// Fetched by the "com.umeng.share" descriptor; the content and image set on it are what
		// the registered platforms share.
		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		mController.setShareContent(content + "正在参加'谈校风生'发起的助学金发放活动，快来投他一票吧");
		mController.setShareMedia(new UMImage(this, R.drawable.icon));
	}

	// umeng分享
	private void addWXPlatform() {
		// Registers two WeChat handlers with the same credentials, one for chats and one with
		// setToCircle(true) for moments; both link to the website string.
		String appId = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		wxHandler.setTargetUrl(getString(R.string.website));
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
		wxCircleHandler.setTargetUrl(getString(R.string.website));
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	// umeng分享
	private void addQQQZonePlatform() {
		// QQ and QZone use the same app id and key, and both point shared links at the website
		// string.
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
		qqSsoHandler.setTargetUrl(getString(R.string.website));
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId,
				appKey);
		qZoneSsoHandler.setTargetUrl(getString(R.string.website));
		qZoneSsoHandler.addToSocialSDK();
	}
}
