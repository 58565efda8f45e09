/*
 * Dialog that lets the user pick areas from a list and hands the result to a listener on commit.
 * The constructor stores the caller's list; onCreate inflates the view and, if that list is null
 * or empty, shows the progress bar and asks OtherExec for the area list of the stored city code,
 * with mHandler receiving the reply. A successful reply gets a leading "*全选" entry and is pushed
 * into the adapter. The adapter's select callback keeps replacing mAreaList, and the commit button
 * passes whatever mAreaList holds at that moment to the listener before dismissing.
 */
package com.solvotix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solvotix.adapter.AreaListAdapter;
import com.solvotix.bean.Area;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.net.execution.OtherExec;
import com.solvotix.ui.ClassifyActivity;
import com.solvotix.ui.R;
import com.solvotix.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaDialog extends Dialog {

    /**
     * Written by the constructor, the fetch reply and the adapter callback; whichever wrote last
     * decides what commit sends.
     */
    ArrayList<Area> mAreaList;
    private ListView mListView;
    private AreaListAdapter mAreaListAdapter;
    private ProgressBar mProgressBar;

    private Context mContext;
    private Button mCommitButton;
    private ClassifyActivity.OnAreaClickListener mOnAreaClickListener;
    private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();


    public AreaDialog(Context context, int theme) {
        super(context, R.style.Translucent_NoTitle);
    }

    public AreaDialog(Context context, ArrayList<Area> areaList,
                      ClassifyActivity.OnAreaClickListener onAreaClickListener) {

        super(context, R.style.MyDialogStyle);
        mContext = context;
        mOnAreaClickListener = onAreaClickListener;
        mAreaList = areaList;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_category);
        // initView must come first, because initData shows mProgressBar, which initView looks up.
        initView();
        // A non-empty list from the caller skips the network fetch entirely, so preloaded areas
        // are shown as passed.
        if (mAreaList == null || mAreaList.size() <= 0) {
            initData();
        }
        setCanceledOnTouchOutside(true);
    }

    private void initData() {
        mProgressBar.setVisibility(View.VISIBLE);
        // 执行获取网络数据操作
        OtherExec.getInstance().execAreaCategoryList(mHandler, mSharedPreferenceUtils.getCityCode(mContext));
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.listview);
        mAreaListAdapter = new AreaListAdapter(mContext);
        mListView.setAdapter(mAreaListAdapter);
        // Binds the caller's list right away, which may be null or empty until the fetch reply
        // replaces it.
        mAreaListAdapter.setSolvoTixList(mAreaList, false);
        mAreaListAdapter.setOnAreaSelectClickListener(new AreaListAdapter.OnAreaSelectClickListener() {
            @Override
            public void onSelectClick(List<Area> areaList, boolean isReturn) {
                // The cast needs the adapter to report an ArrayList; this becomes the list sent on
                // commit.
                mAreaList = (ArrayList<Area>) areaList;
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        mCommitButton = (Button) findViewById(R.id.btn_commit);
        mCommitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current mAreaList, which may still be null if nothing was passed,
                // fetched or selected.
                mOnAreaClickListener.onClick(mAreaList);
                AreaDialog.this.dismiss();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Only GET_AREA_SUCCESS reads the bundle. Its "area_list" entry replaces mAreaList, even
                // when that entry is null or empty.
                case NetworkAsyncCommonDefines.GET_AREA_SUCCESS:
                    // 加载数据成功
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        mAreaList = bundle
                                .getParcelableArrayList("area_list");
                        if (mAreaList != null && mAreaList.size() > 0) {
                            // 插入前面
                            Area area = new Area(0, "*全选", 0);
                            mAreaList.add(0, area);

                            mAreaListAdapter.setSolvoTixList(mAreaList, true);
                        } else {
                            Toast.makeText(mContext, "暂无数据", 1000).show();
                        }
                    }
                    // Runs even when the bundle is null, so the spinner never outlives a success
                    // message.
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case NetworkAsyncCommonDefines.GET_AREA_ERROR:
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case NetworkAsyncCommonDefines.GET_AREA_CANCLE:
                    mProgressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        ;
    };


}
