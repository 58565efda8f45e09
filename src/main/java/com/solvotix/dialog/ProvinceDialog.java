/*
 * Dialog that fetches a list of areas for a given type id and closes as soon as the user taps one
 * real entry. onCreate builds the list view and starts the fetch through OtherExec, whose reply
 * reaches mHandler; a successful reply gets a "请选择" prompt at index 0 before going into the
 * adapter. The dialog itself is the item click listener: a tap on any row but the prompt hands
 * that Area to the caller's listener and dismisses.
 */
package com.solvotix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solvotix.adapter.ProvinceListAdapter;
import com.solvotix.bean.Area;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.net.execution.OtherExec;
import com.solvotix.ui.EditResumeActivity;
import com.solvotix.ui.R;

import java.util.ArrayList;

public class ProvinceDialog extends Dialog implements
        AdapterView.OnItemClickListener {

    /**
     * No constructor sets this, so it starts null and onCreate always runs the fetch.
     */
    ArrayList<Area> mAreaList;
    private ListView mListView;
    private ProvinceListAdapter mProvinceListAdapter;
    private ProgressBar mProgressBar;

    private Context mContext;
    private Button mCommitButton;
    private EditResumeActivity.OnProvinceClickListener mOnProvinceClickListener;
    private int mTypeId;


    public ProvinceDialog(Context context, int theme) {
        super(context, R.style.Translucent_NoTitle);
    }

    public ProvinceDialog(Context context, int typeId,
                          EditResumeActivity.OnProvinceClickListener onItemClickListener) {

        super(context, R.style.MyDialogStyle);
        mContext = context;
        mOnProvinceClickListener = onItemClickListener;
        // Passed unchanged to execAreaList to choose which areas are fetched.
        mTypeId = typeId;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses its own dialog_province layout rather than the category layout of the other list
        // dialogs.
        setContentView(R.layout.dialog_province);
        initView();
        if (mAreaList == null || mAreaList.size() <= 0) {
            initData();
        }
        setCanceledOnTouchOutside(true);
    }

    private void initData() {
        mProgressBar.setVisibility(View.VISIBLE);
        // 执行获取网络数据操作
        OtherExec.getInstance().execAreaList(mHandler, mTypeId);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.listview);
        mProvinceListAdapter = new ProvinceListAdapter(mContext);
        mProvinceListAdapter.setSolvoTixList(mAreaList);
        mListView.setAdapter(mProvinceListAdapter);
        // Selection happens on a single row tap, handled by onItemClick below.
        mListView.setOnItemClickListener(this);

        // Looked up before initData runs, since initData makes it visible.
        mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
    }

    @SuppressWarnings("unchecked")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Only GET_AREA_BY_PARENT_ID_SUCCESS reads the bundle. Its "area_list" entry replaces mAreaList.
                case NetworkAsyncCommonDefines.GET_AREA_BY_PARENT_ID_SUCCESS:
                    // 加载数据成功
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        mAreaList = bundle
                                .getParcelableArrayList("area_list");
                        if (mAreaList != null && mAreaList.size() > 0) {
                            // 插入前面
                            Area area = new Area(0, "请选择", 0);
                            // The prompt keeps adapter positions equal to list indexes: fetched
                            // [A, B] becomes [请选择, A, B], and tapping position 2 returns B.
                            mAreaList.add(0, area);
                            mProvinceListAdapter.setSolvoTixList(mAreaList);
                        } else {
                            // On an empty or missing list nothing is handed to the adapter, so it
                            // keeps whatever it held.
                            Toast.makeText(mContext, "暂无数据", 1000).show();
                        }
                    }
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case NetworkAsyncCommonDefines.GET_AREA_BY_PARENT_ID_ERROR:
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case NetworkAsyncCommonDefines.GET_AREA_BY_PARENT_ID_CANCLE:
                    mProgressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // 第0项是"请选择"提示项
        if (position != 0) {
            // Position is used directly as the list index, which holds because the adapter was
            // given this same list.
            mOnProvinceClickListener.onClick(mAreaList.get(position));
            ProvinceDialog.this.dismiss();
        }

    }

}
