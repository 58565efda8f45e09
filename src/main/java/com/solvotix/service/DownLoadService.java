/*
 * Downloads an update package in the background and shows its progress in a notification. onCreate
 * posts the notification at zero. onStartCommand starts VersionExec's download with mHandler and
 * schedules a one-second Timer that redraws the notification from progress fields the handler
 * writes. On success the handler launches the package installer, and on failure it shows a toast.
 * In both cases it stops the timer, removes the notification and stops the service. stopProgress
 * and the timer's notify share the service lock.
 */
package com.solvotix.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.common.PathCommonDefines;
import com.solvotix.net.execution.VersionExec;
import com.solvotix.ui.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class DownLoadService extends Service 
{	
	private static final int NOTIFICATION_ID = 18;
	private static final String TAG = DownLoadService.class.getSimpleName();
	private Context mContext = this;
	// 当前进度
	private volatile int mCurrentProgress = 0;
	// 当前百分比进度
	private volatile String mCurrentPercentageProgress = "";
	// 当前文件大小
	private volatile String mCurrentFileSize = "";
	// 总文件大小
	private volatile String mTotalFileSize = "";
	private RemoteViews mRemoteViews = null;
	private NotificationManager mNotificationManager = null;
	private Notification mNotification = null;

	private VersionExec mVersionExec = new VersionExec();
	
	private Timer mTimer = null;

	/**
	 * handler to UI thread
	 */
	private Handler mHandler = new Handler() 
	{
		// Receives the download's messages on the looper of the thread that constructed the
		// service.
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			// 下载进度更新
			case NetworkAsyncCommonDefines.PROGRESS_UPDATE:
				Bundle bundle = msg.getData();
				if (bundle != null) 
				{
					// "0.00" keeps two decimals, so 37.456 becomes the text "37.46", while the
					// progress bar gets 37 by truncation.
					DecimalFormat decimalFormat = new DecimalFormat("0.00"); 
					// get current progress.
					double progress = bundle.getDouble("current_file_progress");
					// These fields are volatile because the Timer thread reads them every second
					// while only this handler writes them.
					mCurrentProgress = (int) progress;
					mCurrentPercentageProgress = decimalFormat.format(progress);
					// 文件大小
					double currentFileSize = bundle.getDouble("current_file_size");
					mCurrentFileSize = decimalFormat.format(currentFileSize);
					double totalFileSize = bundle.getDouble("total_file_size");
					mTotalFileSize = decimalFormat.format(totalFileSize);
				}
				break;
			// 下载完成，启动安装
			case NetworkAsyncCommonDefines.DOWN_SUCCESS:
				stopProgress();
				// The installer is pointed at the fixed INSTALL_APK_PATH, so the download has to
				// have written there; the URL is not used to locate the file.
				Uri uri = Uri.fromFile(new File(PathCommonDefines.INSTALL_APK_PATH));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK is needed because the activity is started from a service context, which
				// has no task of its own.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				DownLoadService.this.startActivity(intent);
				DownLoadService.this.stopSelf();
				break;
			// 下载失败
			case 106:
				// Failure uses the same teardown as success, without the install step, so the
				// timer cannot redraw the notification afterwards.
				stopProgress();
				Toast.makeText(mContext, "下载失败，稍后重试", 1000).show();
				DownLoadService.this.stopSelf();
				break;
			}
		};
	};

	// 停止进度定时器并取消进度通知；与定时器里的 notify 互斥，取消后不会再被显示
	private synchronized void stopProgress()
	{
		// Clearing mTimer is what the timer task and onStartCommand test. Once it is null the task
		// stops notifying and a new start command may begin another download.
		if(mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
		// mNotificationManager is set in onCreate, which runs before any message can arrive, so it
		// is non-null here.
		mNotificationManager.cancel(NOTIFICATION_ID);
	}

	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}
	

    @Override
    public void onCreate() {
        super.onCreate();
        int icon = android.R.drawable.stat_sys_download;
        String tickerText = "正在下载" + getString(R.string.app_name) + "...";
        long when = System.currentTimeMillis();
        mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_progress);
        // Uses the older Notification constructor and sets its fields directly; the custom
        // RemoteViews becomes its content view.
        mNotification = new Notification(icon, tickerText, when);

        // An empty Intent gives the notification a content intent without naming any target.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(), 0);
        mNotification.contentIntent = contentIntent;
        
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        
        mRemoteViews.setProgressBar(R.id.pb, 100, 0, false);
        mRemoteViews.setImageViewResource(R.id.image, R.drawable.icon);
        mRemoteViews.setTextViewText(R.id.tvProgressPercentage, "已下载0.00%");
        mRemoteViews.setTextViewText(R.id.tvProgressFileSize, "0.00M/0.00M");
        mNotification.contentView = mRemoteViews;
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// 已在下载时不再开始第二个下载
    	if(mTimer != null){
    		// While a download is running (mTimer set), another start command's URL is ignored.
    		return START_REDELIVER_INTENT;
    	}
    	String downloadPath = intent.getStringExtra("url");
        mVersionExec.execDownLoadAPK(mContext, mHandler, downloadPath);
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				
				// At 100 the task cancels itself but still finishes this pass, so the notification
				// shows 100% once more.
				if(mCurrentProgress == 100){
					cancel();
				}
				
		        mNotification.contentView.setProgressBar(R.id.pb, 100, mCurrentProgress, false);
		        mNotification.contentView.setImageViewResource(R.id.image, R.drawable.icon);
		        mNotification.contentView.setTextViewText(R.id.tvProgressPercentage, "已下载" + mCurrentPercentageProgress + "%");
		        mNotification.contentView.setTextViewText(R.id.tvProgressFileSize, mCurrentFileSize + "M/" + mTotalFileSize + "M");
		        // Locking the service matches stopProgress: either this notify happens before the
		        // cancel, or it is skipped because mTimer is already null.
		        synchronized (DownLoadService.this) {
		        	// 下载结束后（mTimer 已置空）不再显示进度
		        	if(mTimer != null){
		        		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
		        	}
		        }
			}
		}, 0, 1000);
        
        // 被系统杀掉重启时重新送来原 intent（带 url），而不是 null
        return START_REDELIVER_INTENT;
	}


	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// This covers destruction without a success or failure message. The notification itself is
		// removed only by stopProgress.
		if(mTimer != null){
			mTimer.cancel();
		}

	}
}
