/*
 * Handles the app-update network work. execServerVersion fetches the update config through
 * HttpParam and posts the parsed Config to a Handler. The two download methods each start a plain
 * Thread with its own HttpClient, stream a URL into a file and report progress, success or failure
 * as Handler messages. checkStatus is shared by both downloads, so only a 200 response is written
 * to disk. The public string constants are the Bundle keys that receivers read, and INSTALLTYPE
 * holds the Android package MIME type.
 */
package com.solvotix.net.execution;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvotix.bean.Config;
import com.solvotix.bean.Response;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.common.PathCommonDefines;
import com.solvotix.net.http.HttpParam;
import com.solvotix.net.http.HttpTaskCallback;
import com.solvotix.net.json.VersionJson;
import com.solvotix.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * VersionExec.java
 * 版本相关网络请求类
 *
 */
public class VersionExec {
    private static final String TAG = VersionExec.class.getSimpleName();

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static VersionExec mInstance = null;

    private VersionJson mVersionJson = new VersionJson();

    /**
     * Bundle keys for the Config reply and the three progress values posted during the APK
     * download.
     */
    public static final String SERVER_CONFIG = "server_config";
    public static final String CURRENT_FILE_PROGRESS = "current_file_progress";
    public static final String TOTAL_FILE_SIZE = "total_file_size";
    public static final String CURRENT_FILE_SIZE = "current_file_size";
    public static final String INSTALLTYPE = "application/vnd.android.package-archive";


    public static VersionExec getInstance(){
        if(mInstance == null){
            mInstance = new VersionExec();
        }
        return mInstance;
    }

    public void execServerVersion(final Handler handler){
        StringBuilder builder = new StringBuilder();
        builder.append("http://recruit.example/service.php");
        builder.append("?action=appupdate");
        String url = builder.toString();
        // Uses mode 0 and no form pairs, unlike the resume calls, which pass mode 1 with a pair
        // list.
        HttpParam httpParam = new HttpParam(url,0, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                // A thrown exception maps to UPDATE_FAILED, while a null response or a non-200
                // status maps to UPDATE_ERROR.
                handler.sendEmptyMessage(NetworkAsyncCommonDefines.UPDATE_FAILED);
            }

            @Override
            public void onCompleted(Response response) {
                if(response == null){
                    handler.sendEmptyMessage(NetworkAsyncCommonDefines.UPDATE_ERROR);
                    return;
                }else{
                    Logger.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
                    switch(response.getHttpStatusCode()){
                        case HttpStatus.SC_OK:
                            String jsonString = response.getJson();
                            try {
                                // Any exception while parsing the body into a Config is reported
                                // as UPDATE_ERROR.
                                Config config = mVersionJson.getConfig(jsonString);
                                Message msg = new Message();
                                msg.what = NetworkAsyncCommonDefines.UPDATE_SUCCESS;
                                Bundle bundle = new Bundle();
                                bundle.putParcelable(SERVER_CONFIG,config);
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            } catch (Exception e) {
                                handler.sendEmptyMessage(NetworkAsyncCommonDefines.UPDATE_ERROR);
                                e.printStackTrace();
                            }

                            break;
                        default:
                            handler.sendEmptyMessage(NetworkAsyncCommonDefines.UPDATE_ERROR);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                    // Cancellation is reported as UPDATE_NO_DATA.
                    handler.sendEmptyMessage(NetworkAsyncCommonDefines.UPDATE_NO_DATA);
            }
        });
        httpParam.start();
    }

    // 非 200（如 404 的错误页）不当作下载内容，抛出后由调用处按失败处理
    private static void checkStatus(HttpResponse response){
        // Throws a RuntimeException for any status other than 200; each download's catch block
        // then reports its failure message.
        if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
            throw new RuntimeException("HttpStatusCode:" + response.getStatusLine().getStatusCode());
        }
    }

    public void execDownLoadAPK(final Context context, final Handler handler, final String downloadPath){
        Thread httpThread;
        // The download runs on a new plain thread, so every handler message is posted from that
        // thread and the Handler decides which thread handles it.
        httpThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each download gets its own client, and the finally block shuts it down.
                HttpClient client = new DefaultHttpClient();
                Log.i("test", "url:" + downloadPath);
                HttpGet get = new HttpGet(downloadPath);
                // Writes to the fixed INSTALL_APK_PATH, replacing any earlier file there.
                File file = new File(PathCommonDefines.INSTALL_APK_PATH);
                FileOutputStream fos = null;
                try {
                    HttpResponse response = client.execute(get);
                    checkStatus(response);
                    HttpEntity entity = response.getEntity();
                    // getContentLength returns a negative value when the size is unknown, which
                    // sends the copy down the no-progress branch below.
                    long length = entity.getContentLength();
                    // Converts bytes to MiB, e.g. 5242880 bytes gives 5.0.
                    double totalFileSize = length/1024f/1024f;
                    Log.i("test", "length:" + length);
                    InputStream is = entity.getContent();
                    if(is == null){
                        throw new RuntimeException("InputStream is null");
                    }

                    fos = new FileOutputStream(file);
                    byte[] buf = new byte[1024];
                    int ch = -1;
                    long count = 0;

                    if(length>0){
                        double currentFileSize;
                        while((ch = is.read(buf)) != -1){
                            fos.write(buf,0,ch);
                            count += ch;
                            currentFileSize = count/1024f/1024f;
                            // Percent done, e.g. 1048576 of 5242880 bytes gives 20.0. A message is
                            // posted after every read of up to 1024 bytes.
                            double currentFileProgress = ((float)count/(float)length) * 100;
                            Message msg = new Message();
                            msg.what = NetworkAsyncCommonDefines.PROGRESS_UPDATE;
                            Bundle bundle = new Bundle();
                            bundle.putDouble(CURRENT_FILE_PROGRESS, currentFileProgress);
                            bundle.putDouble(CURRENT_FILE_SIZE,currentFileSize);
                            bundle.putDouble(TOTAL_FILE_SIZE ,totalFileSize);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    }else{
                        // 无长度（chunked）时照样写完，只是没有进度
                        while((ch = is.read(buf)) != -1){
                            fos.write(buf,0,ch);
                        }
                    }

                    // Success is sent only after the whole stream has been copied; the file is
                    // closed afterwards in finally.
                    handler.sendEmptyMessage(NetworkAsyncCommonDefines.DOWN_SUCCESS);
                } catch (Exception e) {
                    Logger.d(TAG, "", e);
                    // Failure is posted with the raw what value 106, so the handler must match
                    // that number.
                    handler.sendEmptyMessage(106);
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs on both success and failure, so connections are released either way.
                    client.getConnectionManager().shutdown();
                }

            }

        });

        httpThread.start();
    }

    public void execDownLoadImage(final Handler handler, final String downloadPath){
        Thread httpThread;
        httpThread = new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                HttpClient client = new DefaultHttpClient();
                try {
                    Log.i("test", "url:" + downloadPath);
                    HttpGet get = new HttpGet(downloadPath);
                    // The file name is the text after the last '/': ".../img/a.jpg" gives "a.jpg",
                    // and a path with no '/' is used whole.
                    String fileName = downloadPath.substring(downloadPath.lastIndexOf('/')+1);
                    File filePath = new File(PathCommonDefines.MY_FAVOURITE_FOLDER);
                    // Creates the whole folder chain if it is missing, before the file inside it
                    // is made.
                    if(!filePath.exists()){
                        filePath.mkdirs();
                    }

                    File file = new File(PathCommonDefines.MY_FAVOURITE_FOLDER + File.separator + fileName);
                    // The file is created before the request is sent, then truncated and written
                    // by the FileOutputStream below.
                    if(!file.exists()){
                        file.createNewFile();
                    }
                    HttpResponse response = client.execute(get);
                    checkStatus(response);
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    Log.i("test", "length:" + length);
                    InputStream is = entity.getContent();
                    // A null stream reports failure and returns early; the finally block still
                    // shuts down the client.
                    if(is == null){
                        handler.sendEmptyMessage(NetworkAsyncCommonDefines.DOWN_IMAGE_FAILED);
                        return;
                    }
                    // When Content-Length is 0 the copy loop is skipped, the file stays empty, and
                    // success is still reported.
                    fos = new FileOutputStream(file);
                    byte[] buf = new byte[1024];
                    int ch = -1;

                    // 无长度（chunked，-1）时也要写完
                    if(length != 0){
                        while((ch = is.read(buf)) != -1){
                            fos.write(buf,0,ch);
                        }
                    }

                    handler.sendEmptyMessage(NetworkAsyncCommonDefines.DOWN_IMAGE_SUCCESS);
                } catch (Exception e) {
                    Logger.d(TAG, "", e);
                    // Any exception, including a non-200 from checkStatus, leads to
                    // DOWN_IMAGE_FAILED.
                    handler.sendEmptyMessage(NetworkAsyncCommonDefines.DOWN_IMAGE_FAILED);
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    client.getConnectionManager().shutdown();
                }

            }

        });

        httpThread.start();
    }


}
