/*
 * Requests one piece of text content for the id read from the intent, which defaults to 1. It
 * shows the title and the HTML-formatted body once the result arrives. The request is started at
 * the end of onCreate, after the views exist, and the reply comes back as a Message to mHandler.
 */
package com.solvotix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvotix.bean.About;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.common.OrdinaryCommonDefines;
import com.solvotix.net.execution.OtherExec;

/**
 * 显示一条介绍信息(标题和内容)：默认关于我们(id 1)，活动页面由"content_id"传入 111/112/113
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	private Context mContext = this;
	private ImageView mBackImageView;
	private TextView mTitleTextView, mContentTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.activity_about);
		initView();
		setListener();
		OtherExec.getInstance().getAboutUs(mHandler, getIntent().getIntExtra(OrdinaryCommonDefines.CONTENT_ID, 1));
	}

	private void initView() {
		mBackImageView = (ImageView) findViewById(R.id.iv_back);
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mContentTextView = (TextView) findViewById(R.id.tv_content);
	}

	private void setListener() {
		mBackImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		}
	}

	/**
	 * Runs on the main thread that created it. Only ABOUT_US_SUCCESS is handled, so any other
	 * result leaves the page empty. The content string goes through Html.fromHtml so its tags
	 * render as formatting.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//获取信息成功
			case NetworkAsyncCommonDefines.ABOUT_US_SUCCESS:
				About about = msg.getData().getParcelable("about");
				mTitleTextView.setText(about.getmAboutTitle());
				mContentTextView.setText(Html.fromHtml(about.getmAboutContent()));
				break;
			}
		}
	};
}
