/*
 * A bottom popup with four share targets. The constructor inflates the board and routes each
 * target's click to onClick, which maps the view id to a platform key for share(). share posts
 * through the "com.umeng.share" service with a listener that toasts the outcome, then dismisses
 * the board at once without waiting for that outcome.
 */
package com.solvotix.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.solvotix.ui.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 底部分享面板：点击平台即分享"com.umeng.share"服务当前持有的内容，提示结果后关闭。
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

	private Activity mActivity;

	public CustomShareBoard(Activity activity) {
		super(activity);
		mActivity = activity;
		View rootView = LayoutInflater.from(activity).inflate(R.layout.custom_board, null);
		rootView.findViewById(R.id.wechat).setOnClickListener(this);
		rootView.findViewById(R.id.wechat_circle).setOnClickListener(this);
		rootView.findViewById(R.id.qq).setOnClickListener(this);
		rootView.findViewById(R.id.qzone).setOnClickListener(this);
		setContentView(rootView);
		// Full width and content height; focusable, so it takes focus while shown.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// 有背景才能点外部关闭
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wechat:
			share("wechat");
			break;
		case R.id.wechat_circle:
			share("wechat_circle");
			break;
		case R.id.qq:
			share("qq");
			break;
		case R.id.qzone:
			share("qzone");
			break;
		default:
			break;
		}
	}

	private void share(String platform) {
		UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.share");
		controller.postShare(mActivity, platform, new UMSocialService.Listener() {
			@Override
			public void onComplete(String platform, String value) {
				Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(String platform, String message) {
				Toast.makeText(mActivity, "分享失败：" + message, Toast.LENGTH_SHORT).show();
			}
		});
		// This runs right after postShare returns, so the result toasts arrive after the board is
		// gone; they use mActivity, not the popup.
		dismiss();
	}
}
