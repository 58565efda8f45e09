/*
 * Shows a paged list of vote candidates, lets a logged-in user vote for one, and links to info and
 * sign-up screens. Every network call goes through UserExec with mHandler as the target, and each
 * reply comes back as a message whose what code picks the branch to run. mUserInfoList collects
 * the pages and is handed whole to the adapter each time, while page and pageNum set the next
 * request. Each reload (resume, search, successful vote) first empties the list and resets page to
 * 1 so rows are not repeated, and the "more" row asks for the following page.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotix.adapter.TouPiaoListViewAdapter;
import com.solvotix.bean.UserInfo;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.net.execution.UserExec;
import com.solvotix.utils.SharedPreferenceUtils;
import com.solvotix.view.LinearListView;

import java.util.ArrayList;

public class ToupiaoActivity extends Activity implements View.OnClickListener {
    private Context mContext = this;
    private ImageView mBackImageView, mBannerImageView;
    private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
    private TextView mLiuChengTextView, mGuiZeTextView, mShiXiangTextView, mBaomingTextView;
    /**
     * page is 1-based and starts at 1; pageNum is the page size, 20, sent with every list request.
     */
    private int mUserId, page = 1, pageNum = 20;
    private ProgressBar mLoadingProgressBar;
    private EditText mSnEditText;
    private Button mSearchButton;
    private LinearListView mUserListView;
    private ArrayList<UserInfo> mUserInfoList;
    private TouPiaoListViewAdapter mTouPiaoListViewAdapter;
    private RelativeLayout mMoreRelativeLayout;
    /**
     * Created on the main thread with the activity, so its branches can touch views directly;
     * every UserExec reply in this screen lands here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A failed vote hides the spinner that the vote click showed and leaves the list
                // as it was.
                case NetworkAsyncCommonDefines.TOUPIAO_ERROR:
                    Bundle zhuliBundle = msg.getData();
                    if (zhuliBundle != null) {
                        String message = zhuliBundle.getString("message");
                        Toast.makeText(mContext, "您已经给该同学投过票了", Toast.LENGTH_SHORT).show();
                    }
                    mLoadingProgressBar.setVisibility(View.GONE);
                    break;
                case NetworkAsyncCommonDefines.POLL_LIST_SUCCESS:

                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        ArrayList<UserInfo> userInfoList = bundle.getParcelableArrayList("user_info_list");
                        if (userInfoList != null && userInfoList.size() > 0) {
                            // Appends rather than replaces: page 2's rows follow page 1's, and the
                            // adapter always gets the full list built so far.
                            mUserInfoList.addAll(userInfoList);
                            mTouPiaoListViewAdapter.setDataList(mUserInfoList);
                            // A non-empty page reveals the more row so the user can ask for the
                            // next one.
                            mMoreRelativeLayout.setVisibility(View.VISIBLE);
                        } else {
                            // An empty page means there are no rows past the current ones; the
                            // list is still pushed to the adapter so a search with no hits, which
                            // cleared the list first, empties the view, and the more row is
                            // hidden.
                            mTouPiaoListViewAdapter.setDataList(mUserInfoList);
                            Toast.makeText(mContext, "到最后了！", Toast.LENGTH_SHORT).show();
                            mMoreRelativeLayout.setVisibility(View.GONE);
                        }
                    }
                    // Both outcomes of a list reply hide the spinner, including the one left
                    // visible by a vote.
                    mLoadingProgressBar.setVisibility(View.GONE);
                    break;
                case NetworkAsyncCommonDefines.POLL_LIST_ERROR:
                    Toast.makeText(mContext, "服务器超时，稍后再试", Toast.LENGTH_SHORT).show();
                    mLoadingProgressBar.setVisibility(View.GONE);
                    break;
                case NetworkAsyncCommonDefines.TOUPIAO_SUCCESS:
                    Toast.makeText(mContext, "助力成功", Toast.LENGTH_SHORT).show();
                    // After a vote, the list is emptied and refetched from page 1; the spinner
                    // shown by the vote click stays up until the list reply hides it.
                    mUserInfoList.removeAll(mUserInfoList);
                    page = 1;
                    initData();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toupiao);

        // Must exist before onResume, which is the first code that clears and fills it.
        mUserInfoList = new ArrayList<UserInfo>();
        mUserId = mSharedPreferenceUtils.getUserId(mContext);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return, for example from the login or sign-up screen,
        // so the list is always refetched from page 1.
        mUserInfoList.removeAll(mUserInfoList);
        page = 1;
        initData();
    }

    private void initData() {
        // Fetches one page of the unfiltered list; the reply reaches mHandler as POLL_LIST_SUCCESS
        // or POLL_LIST_ERROR.
        UserExec.getInstance().execTouPiaoList(mHandler, page, pageNum);
    }

    private void initView() {
        mSearchButton = (Button) findViewById(R.id.btn_search);
        mSnEditText = (EditText) findViewById(R.id.et_sn);
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading);

        mBackImageView = (ImageView) findViewById(R.id.iv_back);
        mBannerImageView = (ImageView) findViewById(R.id.iv_banner);
        mLiuChengTextView = (TextView) findViewById(R.id.tv_liucheng);
        mGuiZeTextView = (TextView) findViewById(R.id.tv_guize);
        mShiXiangTextView = (TextView) findViewById(R.id.tv_zhuyi);
        mBaomingTextView = (TextView) findViewById(R.id.tv_baom);
        mUserListView = (LinearListView) findViewById(R.id.list);
        mTouPiaoListViewAdapter = new TouPiaoListViewAdapter(this);

        mUserListView.setAdapter(mTouPiaoListViewAdapter);

        mMoreRelativeLayout = (RelativeLayout) findViewById(R.id.rl_more);
        // Stays hidden until a non-empty page arrives.
        mMoreRelativeLayout.setVisibility(View.GONE);

        // The vote button on a row passes in the id of the user being voted for.
        mTouPiaoListViewAdapter.setOnZhuLiClickListener(new TouPiaoListViewAdapter.OnZhuLiClickListener() {
            @Override
            public void onClick(int toUserId) {
                boolean isLogin = mSharedPreferenceUtils.getIsLogin(mContext);
                if (isLogin) {
                    // the login may have happened after onCreate, from this very screen
                    mUserId = mSharedPreferenceUtils.getUserId(mContext);
                    // Stays visible until mHandler gets TOUPIAO_ERROR or, after TOUPIAO_SUCCESS,
                    // the list reply that follows.
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                    UserExec.getInstance().execTouPiao(mHandler, mUserId, toUserId);
                } else {
                    // Without a login the vote is not sent; when the user comes back, onResume
                    // reloads the list.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        mBackImageView.setOnClickListener(this);
        mLiuChengTextView.setOnClickListener(this);
        mGuiZeTextView.setOnClickListener(this);
        mShiXiangTextView.setOnClickListener(this);
        mBaomingTextView.setOnClickListener(this);
        mMoreRelativeLayout.setOnClickListener(this);
        mSearchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ToupiaoActivity.this.onBackPressed();
                break;
            case R.id.tv_liucheng:
                // The three info links open the same screen and differ only in the content_id
                // extra (111, 112 or 113).
                Intent intent = new Intent(mContext, TouPiaoGActivity.class);
                intent.putExtra("content_id", 111);
                startActivity(intent);
                break;
            case R.id.tv_guize:
                Intent intent2 = new Intent(mContext, TouPiaoGActivity.class);
                intent2.putExtra("content_id", 112);
                startActivity(intent2);
                break;
            case R.id.tv_zhuyi:
                Intent intent3 = new Intent(mContext, TouPiaoGActivity.class);
                intent3.putExtra("content_id", 113);
                startActivity(intent3);
                break;
            case R.id.tv_baom:
                // Signing up requires a login, so logged-out users are sent to the login screen
                // instead.
                boolean isLogin = mSharedPreferenceUtils.getIsLogin(mContext);
                if (isLogin) {
                    Intent intent1 = new Intent(mContext, BaoMingActivity.class);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(mContext, LoginActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.btn_search:
                String pollStr = mSnEditText.getText().toString().trim();
                // Only a non-blank entry starts a search, and it must parse as an int to be sent
                // as the id.
                if (pollStr != null && !pollStr.equals("")) {
                    page = 1;
                    pageNum = 20;
                    // Clears earlier rows so the search result replaces the list instead of
                    // extending it; the reply goes through the same POLL_LIST branches.
                    mUserInfoList.removeAll(mUserInfoList);
                    UserExec.getInstance().execTouPiaoListById(mHandler, page, pageNum, Integer.parseInt(pollStr));
                    InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                } else {
                    Toast.makeText(mContext, "请输入搜索编号", 500).show();
                }
                break;
            case R.id.rl_more:
                // Moves to the next page, for example from 1 to 2, and hides the row so it can't
                // be tapped again before the reply arrives; a non-empty reply shows it again.
                page = page + 1;
                initData();
                mMoreRelativeLayout.setVisibility(View.GONE);
                break;
        }
    }
}
