/*
 * Displays a push notification's title and message, read from the JPush extras of the launching
 * intent, in two text views. Back is intercepted to open the main tab screen at tab 0 instead of
 * going to the previous screen.
 */
package com.solvotix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

public class TuisongActivity extends Activity {
    private Context mContext = this;
    private String mTitle, mContent;
    private TextView mTitleTextView, mContentTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this screen to MainApplication's activity list before its layout is set.
        MainApplication.addActivity(this);
        setContentView(R.layout.activity_push);

        Intent intent = getIntent();
        mTitle = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
        mContent = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        initView();
    }

    private void initView() {
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mTitleTextView.setText(mTitle);
        mContentTextView = (TextView) findViewById(R.id.tv_content);
        mContentTextView.setText(mContent);
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(TuisongActivity.this, MainTabActivity.class);
                intent.putExtra("tab_index", 0);
                startActivity(intent);
                // Returning true consumes the back press, so the default finish is skipped; other
                // keys fall through to the normal handling.
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
