/*
 * Dialog for choosing time-based job types that returns the chosen list to a listener on commit.
 * It reuses the category layout and the Area bean, but fills its rows locally instead of from the
 * network: when the caller passes no list, initData builds four fixed entries. The adapter's
 * select callback replaces mAreaList, and the commit button passes that list to the listener and
 * closes.
 */
package com.solvotix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.solvotix.adapter.TimeListAdapter;
import com.solvotix.bean.Area;
import com.solvotix.ui.ClassifyActivity;
import com.solvotix.ui.R;
import com.solvotix.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeDialog extends Dialog {

    /**
     * Set by the constructor, by the local defaults and by each adapter callback; commit sends the
     * latest.
     */
    ArrayList<Area> mAreaList;
    private ListView mListView;
    private TimeListAdapter mTimeListAdapter;
    private ProgressBar mProgressBar;

    private Context mContext;
    private Button mCommitButton;
    private ClassifyActivity.OnAreaClickListener mOnAreaClickListener;
    private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();


    public TimeDialog(Context context, int theme) {
        super(context, R.style.Translucent_NoTitle);
    }

    public TimeDialog(Context context, ArrayList<Area> areaList,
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
        initView();
        // A caller-supplied non-empty list is kept as is, so the fixed defaults appear only when
        // nothing was passed.
        if (mAreaList == null || mAreaList.size() <= 0) {
            initData();
        }
        setCanceledOnTouchOutside(true);
    }

    private void initData() {
        // Ids run 0 to 3, with id 0 the "*全选" entry placed first like the fetched lists in the
        // other dialogs.
        Area area0 = new Area(0, "*全选", 0);
        Area area1 = new Area(1, "长期兼职（全职）", 0);
        Area area2 = new Area(2, "短期兼职", 0);
        Area area3 = new Area(3, "周末兼职", 0);
        mAreaList = new ArrayList<Area >();
        mAreaList.add(area0);
        mAreaList.add(area1);
        mAreaList.add(area2);
        mAreaList.add(area3);
        // The adapter must already exist, which is why initView runs before this in onCreate.
        mTimeListAdapter.setSolvoTixList(mAreaList);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.listview);
        mTimeListAdapter = new TimeListAdapter(mContext);
        mListView.setAdapter(mTimeListAdapter);
        // May bind null first; initData then supplies the defaults to the same adapter.
        mTimeListAdapter.setSolvoTixList(mAreaList);
        mTimeListAdapter.setOnAreaSelectClickListener(new TimeListAdapter.OnAreaSelectClickListener() {
                                                          @Override
                                                          public void onSelectClick(List<Area> areaList, boolean isReturn) {
                                                              // The cast needs the adapter to report an ArrayList.
                                                              mAreaList = (ArrayList<Area>) areaList;
                                                          }
                                                      });

        mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        mCommitButton = (Button) findViewById(R.id.btn_commit);
        mCommitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends mAreaList as last set, including the "*全选" entry if the defaults were
                // never replaced.
                mOnAreaClickListener.onClick(mAreaList);
                TimeDialog.this.dismiss();
            }
        });
    }



}
