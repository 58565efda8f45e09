/*
 * A screen with no layout that fetches one job's details by the "job_id" extra and forwards them
 * to SolvoTixInfoActivity. Whatever the reply, the handler finishes this screen after acting on
 * it. As a result, back from the details skips this screen, and a failure leaves only a toast.
 */
package com.solvotix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solvotix.bean.Job;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.net.execution.SolvoTixExec;

/**
 * Loads the job of the int "job_id" extra and shows it in SolvoTixInfoActivity, then closes.
 */
public class SolvoTixInfosActivity extends Activity {
	private Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		SolvoTixExec.getInstance().execSolvoTixDetail(mHandler,
				getIntent().getIntExtra("job_id", 0));
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 获取成功，跳转到职位详情
			case NetworkAsyncCommonDefines.JOB_DETAIL_SUCCESS:
				Job job = msg.getData().getParcelable("job_info");
				Intent intent = new Intent(mContext, SolvoTixInfoActivity.class);
				intent.putExtra("job_info", job);
				startActivity(intent);
				break;
			case NetworkAsyncCommonDefines.JOB_DETAIL_ERROR:
				Toast.makeText(mContext, "该职位不存在", 1000).show();
				break;
			case NetworkAsyncCommonDefines.JOB_DETAIL_NULL:
			case NetworkAsyncCommonDefines.JOB_DETAIL_EXECPT:
				Toast.makeText(mContext, "获取职位信息失败", 1000).show();
				break;
			default:
				break;
			}
			// This sits after the switch, so success, every failure and any unknown code all end
			// this screen.
			SolvoTixInfosActivity.this.finish();
		}
	};
}
