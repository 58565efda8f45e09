/*
 * Dialog for picking categories from a list; on commit it passes the current category list to a
 * listener and closes. If the caller supplies no categories, onCreate shows a progress bar and
 * requests them through SolvoTixExec with mHandler as the reply target. A successful reply is
 * prefixed with a "*全选" entry and given to the adapter, while error or cancel codes only hide the
 * spinner. The adapter's select callback overwrites mSolvoTixCategoryList, which is the value the
 * commit button sends.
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

import com.solvotix.adapter.CategoryListAdapter;
import com.solvotix.bean.SolvoTixCategory;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.net.execution.SolvoTixExec;
import com.solvotix.ui.ClassifyActivity;
import com.solvotix.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryDialog extends Dialog {

    /**
     * Written by the constructor, the fetch reply and the adapter callback; commit sends whichever
     * value is latest.
     */
    ArrayList<SolvoTixCategory> mSolvoTixCategoryList;
    private ListView mListView;
    private CategoryListAdapter mCategoryListAdapter;
    private ProgressBar mProgressBar;

    private Context mContext;
    private Button mCommitButton;
    private ClassifyActivity.OnSureClickListener mOnSureClickListener;

    public CategoryDialog(Context context, int theme) {
        super(context, R.style.Translucent_NoTitle);
    }

    public CategoryDialog(Context context, ArrayList<SolvoTixCategory> solvoTixCategoryList,
                          ClassifyActivity.OnSureClickListener onItemClickListener) {

        super(context, R.style.MyDialogStyle);
        mContext = context;
        mOnSureClickListener = onItemClickListener;
        mSolvoTixCategoryList = solvoTixCategoryList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_category);
        // Must run before initData, which uses the mProgressBar found here.
        initView();
        if (mSolvoTixCategoryList == null || mSolvoTixCategoryList.size() <= 0) {
            initData();
        }
        setCanceledOnTouchOutside(true);
    }

    private void initData() {
        mProgressBar.setVisibility(View.VISIBLE);
        // 执行获取网络数据操作
        SolvoTixExec.getInstance().execSolvoTixCategory(mHandler, 3);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.listview);
        mCategoryListAdapter = new CategoryListAdapter(mContext);
        // Unlike the area dialog, the list goes into the adapter before the adapter is attached to
        // the ListView; it may be null at this point.
        mCategoryListAdapter.setSolvoTixList(mSolvoTixCategoryList);
        mListView.setAdapter(mCategoryListAdapter);
        mCategoryListAdapter.setOnSelectClickListener(new CategoryListAdapter.OnSelectClickListener() {
            @Override
            public void onSelectClick(List<SolvoTixCategory> solvoTixCategoryList, boolean isReturn) {
                // Requires the adapter to report an ArrayList for the cast to hold.
                mSolvoTixCategoryList = (ArrayList<SolvoTixCategory>) solvoTixCategoryList;
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        mCommitButton = (Button) findViewById(R.id.btn_commit);
        mCommitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the list exactly as last stored, including the "*全选" entry at
                // index 0 if it came from a fetch and was not replaced.
                mOnSureClickListener.onClick(mSolvoTixCategoryList);
                CategoryDialog.this.dismiss();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Only MENU_SUCCESS reads the bundle. Its "category_list" entry replaces the held list,
                // even when that entry is null or empty.
                case NetworkAsyncCommonDefines.MENU_SUCCESS:
                    // 加载数据成功
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        mSolvoTixCategoryList = bundle.getParcelableArrayList("category_list");
                        if (mSolvoTixCategoryList != null
                                && mSolvoTixCategoryList.size() > 0) {
                            // 插入前面
                            SolvoTixCategory category = new SolvoTixCategory(0, "*全选", 0);
                            // Example: 3 fetched categories become 4 rows, the id-0 "*全选" row
                            // first; the bundle's own list is modified.
                            mSolvoTixCategoryList.add(0, category);

                            mCategoryListAdapter.setSolvoTixList(mSolvoTixCategoryList);
                        } else {
                            // Also reached when the bundle lacks "category_list"; the held list is
                            // then null and the adapter keeps its previous contents.
                            Toast.makeText(mContext, "暂无数据", 1000).show();
                        }
                    }
                    // Hidden whether or not the bundle was present.
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case NetworkAsyncCommonDefines.MENU_CANCLE:
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case NetworkAsyncCommonDefines.MENU_ERROR:
                    mProgressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        ;
    };


}
