/*
 * Lets the user set a new password without the old one. The user types the new password twice;
 * when both match, sendPsw shows the progress bar and asks UserExec to set it for the phone number
 * stored in preferences. The result comes back as a message to mHandler, which hides the progress
 * bar and closes the screen on success.
 */
package com.solvotix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.net.execution.UserExec;
import com.solvotix.utils.SharedPreferenceUtils;

public class ForgetModifyPswActivity extends Activity implements View.OnClickListener {

    // 上下文
    private Context mContext = this;

    // 标题view
    private TextView mTitleTextView;

    // 返回按钮
    private ImageView mBackImageView;

    // 进度条
    private ProgressBar mProgressBar;

    // 原始密码
    private EditText mOldEditText;

    // 新密码
    private EditText mNewEditText;

    // 再次输入
    private EditText mAgainEditText;

    // 提交按钮
    private Button mSubmitButton;

    // 用户名，即手机号
    private String mUserName;

    // 用户ID
    private int mUserId;

    private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();

    /**
     * Bound to the UI thread that creates the activity; every case hides the progress bar that
     * sendPsw showed, and the cancel case does so without a toast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int key = msg.what;
            switch (key) {
                case NetworkAsyncCommonDefines.FIND_PASSWORD_SUCCESS: // 找回密码成功
                    Toast.makeText(mContext, "修改密码成功了", 1000).show();
                    finish();
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case NetworkAsyncCommonDefines.FIND_PASSWORD_ERROR: // 找回密码失败
                    Toast.makeText(mContext, "找回失败", 1000).show();
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case NetworkAsyncCommonDefines.FIND_PASSWORD_CANCLE:
                    mProgressBar.setVisibility(View.GONE);
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.addActivity(this);
        setContentView(R.layout.activity_modify_psw);

        // ************************************初始化显示组件*************************************
        initView();

        // ***********************************设置点击事件********************************************
        setListener();

    }

    // 设置点击事件的监听方法
    private void setListener() {
        mBackImageView.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
    }

    // 初始化组件的方法
    private void initView() {

        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        // The title is set in code, replacing whatever text the layout gives this view.
        mTitleTextView.setText("找回密码");

        mBackImageView = (ImageView) findViewById(R.id.iv_back);

        mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);

        mOldEditText = (EditText) findViewById(R.id.et_old_psw);

        mNewEditText = (EditText) findViewById(R.id.et_new_psw);

        mAgainEditText = (EditText) findViewById(R.id.et_new_psw_again);

        mSubmitButton = (Button) findViewById(R.id.btn_sendmessage);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_sendmessage:
                sendPsw();
                break;
        }
    }

    // 发送密码到服务器
    private void sendPsw() {

        String newPsw = mNewEditText.getText().toString().trim();

        String againPsw = mAgainEditText.getText().toString().trim();

        // Requires a non-empty new password that equals the repeated one after trimming, so "abc "
        // and "abc" count as a match. Every other case, including both fields empty, shows the
        // mismatch toast and sends nothing.
        if (newPsw != null && !newPsw.equals("") && newPsw.equals(againPsw)) {

            mProgressBar.setVisibility(View.VISIBLE);

            // 获取用户电话
            mUserName = mSharedPreferenceUtils.getUserTel(mContext);
            UserExec.getInstance().execFindPassword(mHandler, mUserName, newPsw);
        } else {

            Toast.makeText(mContext, "密码不一致", 1000).show();

        }

    }
}
