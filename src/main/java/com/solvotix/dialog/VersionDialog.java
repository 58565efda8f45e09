/*
 * Dialog that shows an update's description and, on confirm, starts a download service for it.
 * initView wires the confirm and cancel buttons, then initData fills the text from the Config
 * passed in. Confirm shows a toast, starts DownLoadService with the update path as the "url" extra
 * and closes; cancel only closes.
 */
package com.solvotix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvotix.bean.Config;
import com.solvotix.service.DownLoadService;
import com.solvotix.ui.R;
import com.solvotix.utils.HelperUtils;
import com.solvotix.utils.SharedPreferenceUtils;

public class VersionDialog extends Dialog {

    private Activity mContext = null;
    private Config mVersion = null;
    private TextView mVersionDescTextView;
    private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();

    /**
     * Only this constructor sets mVersion, which both the confirm button and initData read.
     */
    public VersionDialog(Activity context, Config version) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
        mVersion = version;
    }

    public VersionDialog(Context context, int theme) {
        super(context, theme);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_dialog);
        // Runs first so mVersionDescTextView exists when initData writes to it.
        initView();
        initData();
    }

    private void initView() {
        mVersionDescTextView = (TextView) findViewById(R.id.tvVersionDesc);
        View confirmView = findViewById(R.id.btnConfirm);
        confirmView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 更新应用程序
                HelperUtils.getInstance().showToast(mContext, "正在下载中...");
                Intent intent = new Intent(mContext, DownLoadService.class);
                // The service reads the download address from the "url" extra.
                intent.putExtra("url", mVersion.getmUpdatePath());
                // 启动服务
                mContext.startService(intent);
                VersionDialog.this.dismiss();
            }
        });
        Button cancleButton = (Button) findViewById(R.id.btnCancle);
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionDialog.this.dismiss();
            }
        });
    }

    private void initData() {
        String versionDesc = mVersion.getVersionDesc();

        // Only null, an empty string or exactly "\t\n" count as empty; "\t\n\t" or " " still goes
        // through Html.fromHtml.
        if (versionDesc != null && !versionDesc.equals("") && !versionDesc.equals("\t\n")) {
            // The description is parsed as HTML, so its tags are rendered rather than shown as
            // text.
            mVersionDescTextView.setText(Html.fromHtml(versionDesc));
        } else {
            // Fallback text shown when the update carries no description.
            mVersionDescTextView.setText("功能性升级,无更新内容.");
        }

    }

}
