/*
 * Wraps the resume and job-application calls to one service endpoint. Each exec method builds an
 * action URL and a list of form pairs, hands them to HttpParam with mode 1 and a callback, and
 * then starts it. Results reach the caller only as Android Handler messages. The callback maps
 * each outcome onto a NetworkAsyncCommonDefines constant: a null response, a non-200 status, a
 * parse failure, the JSON "code" value and cancellation. Parsed beans are attached in a Bundle.
 * The class is a lazily created shared instance, and the static Context stored by
 * getInstance(Context) is read when a committed resume's id is saved, so that overload must have
 * run before execCommitResume gets a success reply.
 */
package com.solvotix.net.execution;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solvotix.bean.Job;
import com.solvotix.bean.Response;
import com.solvotix.bean.ResumeInfo;
import com.solvotix.bean.TimeNum;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.net.http.HttpParam;
import com.solvotix.net.http.HttpTaskCallback;
import com.solvotix.net.json.JobJson;
import com.solvotix.net.json.ResumeJson;
import com.solvotix.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ResumeExec.java
 * 简历相关网络请求类
 *
 */
public class ResumeExec {
    /**
     * Reset to a new buffer at the start of every execCommitResume call and used only there to
     * join the time entries.
     */
    private StringBuffer timeStringBuffer;
    /**
     * Shared instance, created on the first call to either getInstance overload and returned by
     * both afterwards.
     */
    private static ResumeExec mInstance = null;
    private ResumeJson mResumeJson = new ResumeJson();
    private JobJson mJobJson = new JobJson();
    private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
    /**
     * Static, replaced on every getInstance(Context) call, and read only in execCommitResume's
     * success branch to write the resume id to shared preferences.
     */
    private static Context mContext;
    /**
     * Leaves mContext untouched, so code that only uses this overload sees whatever an earlier
     * getInstance(Context) stored, or null if none ran.
     */
    public static ResumeExec getInstance(){
        if(mInstance == null){
            mInstance = new ResumeExec();
        }
        return mInstance;
    }
    /**
     * Unlike the no-argument overload, this one overwrites mContext on every call, even when the
     * instance already exists, so the latest caller's Context wins.
     */
    public static ResumeExec getInstance(Context context){
        if(mInstance == null){
            mInstance = new ResumeExec();
        }
        mContext = context;
        return mInstance;
    }
    /**
     * 得到我的简历
     * @param handler
     * @param userId:用户id
     */
    public void execGetResume(final Handler handler, int userId){
        StringBuilder builder = new StringBuilder();
        builder.append("http://recruit.example/service.php");
        builder.append("?action=get_my_resume");
        String url = builder.toString();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The int is turned into its decimal text by string concatenation, e.g. 42 becomes "42".
        nameValuePairs.add(new BasicNameValuePair("user_id",userId + ""));
        // Runs after HttpParam finishes; exception, completion and cancellation each lead to at
        // most one handler message.
        HttpParam httpParam = new HttpParam(url,nameValuePairs,1, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(NetworkAsyncCommonDefines.GET_RESUME_EXECPT);
            }

            @Override
            public void onCompleted(Response response) {
                String jsonString;
                // A null response gets its own message, kept apart from non-200 statuses, so the
                // UI can tell "no reply" from "bad reply".
                if (response == null) {
                    handler.sendEmptyMessage(NetworkAsyncCommonDefines.GET_RESUME_NULL);
                    return;
                }
                switch (response.getHttpStatusCode()){
                    case HttpStatus.SC_OK:
                        jsonString = response.getJson();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            // getInt throws if "code" is missing or not numeric; the catch below
                            // then turns that into GET_RESUME_ERROR.
                            int resultCode = jsonObject.getInt("code");
                            // Code 0 means the user has no resume and code 1 carries one; any
                            // other code matches neither case and sends no message at all.
                            switch (resultCode){
                                case 0:
                                    handler.sendEmptyMessage(NetworkAsyncCommonDefines.GET_RESUME_NODATA);
                                    break;
                                case 1:
                                    ResumeInfo resumeInfo = mResumeJson.getResumeDetail(jsonObject);
                                    Message msg = new Message();
                                    msg.what = NetworkAsyncCommonDefines.GET_RESUME_SUCCESS;
                                    Bundle bundle = new Bundle();
                                    // Receivers must read the parsed resume under the key
                                    // "resume_info".
                                    bundle.putParcelable("resume_info", resumeInfo);
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                    break;
                            }
                        } catch (Exception e) {
                            // Also catches failures inside getResumeDetail, so a malformed resume
                            // body is reported the same way as bad JSON.
                            handler.sendEmptyMessage(NetworkAsyncCommonDefines.GET_RESUME_ERROR);
                            e.printStackTrace();
                        }
                        break;
                    default:
                        handler.sendEmptyMessage(NetworkAsyncCommonDefines.GET_RESUME_ERROR);
                        break;
                }
            }

            @Override
            public void onCancelled() {
                // Cancellation is reported with the raw what value 4 rather than a named constant,
                // so the handler has to match that exact number.
                handler.sendEmptyMessage(4);
            }
        });
        // No request is made, and no message sent, until start is called.
        httpParam.start();
    }
    /**
     * 提交简历
     * @param handler
     * @param resumeInfo
     */
    public void execCommitResume(final Handler handler, ResumeInfo resumeInfo){
        StringBuilder builder = new StringBuilder();
        builder.append("http://recruit.example/service.php");
        builder.append("?action=myjianli");
        String url = builder.toString();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Numeric ids are sent as decimal text; string getters are passed as they are, so each
        // field's value goes to the server unchanged.
        nameValuePairs.add(new BasicNameValuePair("id",resumeInfo.getmResumeId() + ""));
        nameValuePairs.add(new BasicNameValuePair("user_id",resumeInfo.getmResumeUserId() + ""));
        nameValuePairs.add(new BasicNameValuePair("yixiang",resumeInfo.getmResumeYiXiang()));
        timeStringBuffer = new StringBuffer();
        if(resumeInfo.getmResumeTime()!=null) {
            // Each entry is followed by "|", so the separator stays at the end: entries "1" and
            // "3" give "1|3|".
            for (int i = 0; i < resumeInfo.getmResumeTime().size(); i++) {
                timeStringBuffer.append(resumeInfo.getmResumeTime().get(i) + "|");
            }
        }else{
            // A null time list leaves the buffer empty, so the "time" pair is sent as "".
            timeStringBuffer.append("");
        }
        nameValuePairs.add(new BasicNameValuePair("time", timeStringBuffer.toString()));
        nameValuePairs.add(new BasicNameValuePair("name", resumeInfo.getmResumeUserName()));
        nameValuePairs.add(new BasicNameValuePair("sex", resumeInfo.getmResumeUserSex()));
        nameValuePairs.add(new BasicNameValuePair("height", resumeInfo.getmResumeUserHeight()));
        nameValuePairs.add(new BasicNameValuePair("birthday", resumeInfo.getmResumeUserBirthday()));
        nameValuePairs.add(new BasicNameValuePair("school", resumeInfo.getmResumeUserSchool()));
        nameValuePairs.add(new BasicNameValuePair("email", resumeInfo.getmResumeEmail()));
        nameValuePairs.add(new BasicNameValuePair("telphone", resumeInfo.getmResumeTel()));
        nameValuePairs.add(new BasicNameValuePair("qq", resumeInfo.getmResumeQQ()));
        nameValuePairs.add(new BasicNameValuePair("resume", resumeInfo.getmResumeJianjie()));
        nameValuePairs.add(new BasicNameValuePair("experience", resumeInfo.getmResumeExperience()));
        // Province, city and area are each sent as both an id and a display name.
        nameValuePairs.add(new BasicNameValuePair("province_id", resumeInfo.getmProviceId() + ""));
        nameValuePairs.add(new BasicNameValuePair("province_name", resumeInfo.getmProviceName()));
        nameValuePairs.add(new BasicNameValuePair("city_id",resumeInfo.getmCityId() + ""));
        nameValuePairs.add(new BasicNameValuePair("city_name", resumeInfo.getmCityName()));
        nameValuePairs.add(new BasicNameValuePair("area_id",resumeInfo.getmAreaId() + ""));
        nameValuePairs.add(new BasicNameValuePair("area_name", resumeInfo.getmAreaName()));
        nameValuePairs.add(new BasicNameValuePair("address", resumeInfo.getmAddress()));
        HttpParam httpParam = new HttpParam(url,nameValuePairs,1, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(NetworkAsyncCommonDefines.JIANLI_EXECPT);
            }

            @Override
            public void onCompleted(Response response) {
                String jsonString;
                if (response == null) {
                    handler.sendEmptyMessage(NetworkAsyncCommonDefines.JIANLI_NULL);
                    return;
                }
                switch (response.getHttpStatusCode()){
                    case HttpStatus.SC_OK:
                        jsonString = response.getJson();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            int resultCode = jsonObject.getInt("code");
                            switch (resultCode){
                                case 0:
                                    // Here code 0 is reported as an error, not as a no-data case
                                    // as in the read methods.
                                    handler.sendEmptyMessage(NetworkAsyncCommonDefines.JIANLI_ERROR);
                                    break;
                                case 1:
                                    handler.sendEmptyMessage(NetworkAsyncCommonDefines.JIANLI_SUCCESS);
                                    // 存储简历Id
                                    mSharedPreferenceUtils.setJianLiId(mContext,jsonObject.optInt("jianli_id"));
                                    break;
                            }
                        } catch (Exception e) {
                            handler.sendEmptyMessage(NetworkAsyncCommonDefines.JIANLI_ERROR);
                            e.printStackTrace();
                        }
                        break;
                    default:
                        handler.sendEmptyMessage(NetworkAsyncCommonDefines.JIANLI_ERROR);
                        break;
                }
            }

            @Override
            public void onCancelled() {
                // Cancellation has its own constant here, unlike execGetResume.
                handler.sendEmptyMessage(NetworkAsyncCommonDefines.JIANLI_CANCLE);
            }
        });
        httpParam.start();
    }
    /**
     * 修改简历
     * @param handler
     * @param resumeId:简历Id
     */
    public void execUpdateTimeResume(final Handler handler, int resumeId,ArrayList<TimeNum> timeArray){
        StringBuilder builder = new StringBuilder();
        builder.append("http://recruit.example/service.php");
        builder.append("?action=update_jianli");
        String url = builder.toString();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The resume id travels under the name "jianli_id", not "id" as in the commit call.
        nameValuePairs.add(new BasicNameValuePair("jianli_id",resumeId + ""));
        StringBuffer buffer = new StringBuffer();
        // timeArray must be non-null. The values are joined with "|": values 2 and 5 give "2|5|",
        // which the next step trims to "2|5".
        for(int i=0; i < timeArray.size(); i++){
            buffer.append(timeArray.get(i).getmTimeNumValue() + "|");
        }
        String time = buffer.toString();
        // 去掉末尾的分隔符
        nameValuePairs.add(new BasicNameValuePair("time", time.length() > 0 ? time.substring(0, time.length() - 1) : time));
        HttpParam httpParam = new HttpParam(url,nameValuePairs,1, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(NetworkAsyncCommonDefines.UPDATE_JIANLI_EXECPT);
            }

            @Override
            public void onCompleted(Response response) {
                String jsonString;
                if (response == null) {
                    handler.sendEmptyMessage(NetworkAsyncCommonDefines.UPDATE_JIANLI_NULL);
                    return;
                }
                switch (response.getHttpStatusCode()){
                    case HttpStatus.SC_OK:
                        jsonString = response.getJson();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            // As in the other methods, a missing or non-numeric "code" ends in the
                            // catch and becomes UPDATE_JIANLI_ERROR.
                            int resultCode = jsonObject.getInt("code");
                            switch (resultCode){
                                // Only codes 0 and 1 produce a message; no payload is read on
                                // success.
                                case 0:
                                    handler.sendEmptyMessage(NetworkAsyncCommonDefines.UPDATE_JIANLI_ERROR);
                                    break;
                                case 1:
                                    handler.sendEmptyMessage(NetworkAsyncCommonDefines.UPDATE_JIANLI_SUCCESS);
                                    break;
                            }
                        } catch (Exception e) {
                            handler.sendEmptyMessage(NetworkAsyncCommonDefines.UPDATE_JIANLI_ERROR);
                            e.printStackTrace();
                        }
                        break;
                    default:
                        handler.sendEmptyMessage(NetworkAsyncCommonDefines.UPDATE_JIANLI_ERROR);
                        break;
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(NetworkAsyncCommonDefines.UPDATE_JIANLI_CANCLE);
            }
        });
        httpParam.start();
    }
    /**
     * 我的申请网络请求
     * @param handler
     * @param userId:用户id
     * @param pageNum:多少条
     * @param page:第几页
     */
    public void execUserShenqing(final Handler handler, int userId, int pageNum, int page){
        StringBuilder builder = new StringBuilder();
        builder.append("http://recruit.example/service.php");
        builder.append("?action=my_apply");
        String url = builder.toString();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("user_id",userId + ""));
        // Paging values are sent exactly as given, with no range check: "pagenum" is the page size
        // and "page" is the page index.
        nameValuePairs.add(new BasicNameValuePair("pagenum",pageNum + ""));
        nameValuePairs.add(new BasicNameValuePair("page",page + ""));
        HttpParam httpParam = new HttpParam(url,nameValuePairs,1, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(NetworkAsyncCommonDefines.MY_APPLY_EXECPT);
            }

            @Override
            public void onCompleted(Response response) {
                String jsonString;
                if (response == null) {
                    handler.sendEmptyMessage(NetworkAsyncCommonDefines.MY_APPLY_NULL);
                    return;
                }
                switch (response.getHttpStatusCode()){
                    case HttpStatus.SC_OK:
                        jsonString = response.getJson();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            int resultCode = jsonObject.getInt("code");
                            switch (resultCode){
                                case 0:
                                    // getString throws if "message" is absent, which turns a
                                    // no-data reply into MY_APPLY_ERROR.
                                    String result = jsonObject.getString("message");
                                    Message resultMsg = new Message();
                                    resultMsg.what = NetworkAsyncCommonDefines.MY_APPLY_NO_DATA;
                                    Bundle resultBundle = new Bundle();
                                    // Receivers must read the server text under the key spelled
                                    // "resutl_message".
                                    resultBundle.putString("resutl_message", result);
                                    resultMsg.setData(resultBundle);
                                    handler.sendMessage(resultMsg);
                                    break;
                                case 1:
                                    // optJSONArray returns null when "array_info" is missing or
                                    // not an array, and that null is passed straight to
                                    // getJobList.
                                    JSONArray jsonArray = jsonObject.optJSONArray("array_info");
                                    ArrayList<Job> jobList = mJobJson.getJobList(jsonArray);
                                    Message msg = new Message();
                                    msg.what = NetworkAsyncCommonDefines.MY_APPLY_SUCCESS;
                                    Bundle bundle = new Bundle();
                                    // The parsed jobs are attached under "job_list" as a
                                    // parcelable list.
                                    bundle.putParcelableArrayList("job_list", jobList);
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                    break;
                            }
                        } catch (Exception e) {
                            handler.sendEmptyMessage(NetworkAsyncCommonDefines.MY_APPLY_ERROR);
                            e.printStackTrace();
                        }
                        break;
                    default:
                        handler.sendEmptyMessage(NetworkAsyncCommonDefines.MY_APPLY_ERROR);
                        break;
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(NetworkAsyncCommonDefines.MY_APPLY_CANCLE);
            }
        });
        httpParam.start();
    }
    /**
     * 申请简历
     * @param handler
     * @param jobId:职业Id
     */
    public void execApplyResume(final Handler handler, int companyId, String companyEmail, String content, int jobId,int resumeId){
        StringBuilder builder = new StringBuilder();
        builder.append("http://recruit.example/service.php");
        builder.append("?action=apply_job");
        String url = builder.toString();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The job id, company id and resume id are sent as decimal text; the email and content
        // strings are passed through as given.
        nameValuePairs.add(new BasicNameValuePair("job_id",jobId + ""));
        nameValuePairs.add(new BasicNameValuePair("com_id",companyId + ""));
        nameValuePairs.add(new BasicNameValuePair("com_email",companyEmail));
        nameValuePairs.add(new BasicNameValuePair("content",content));
        nameValuePairs.add(new BasicNameValuePair("resume_id",resumeId + ""));
        HttpParam httpParam = new HttpParam(url,nameValuePairs,1, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(NetworkAsyncCommonDefines.APPLY_JOB_EXECPT);
            }

            @Override
            public void onCompleted(Response response) {
                String jsonString;
                if (response == null) {
                    handler.sendEmptyMessage(NetworkAsyncCommonDefines.APPLY_JOB_NULL);
                    return;
                }
                switch (response.getHttpStatusCode()){
                    case HttpStatus.SC_OK:
                        jsonString = response.getJson();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            int resultCode = jsonObject.getInt("code");
                            // Unlike the other methods, any code besides 0 and 1 falls to default,
                            // so every parsed reply produces exactly one message.
                            switch (resultCode){
                                case 0:
                                    // Code 0 is reported as no data, code 1 as success, and
                                    // neither carries a payload.
                                    handler.sendEmptyMessage(NetworkAsyncCommonDefines.APPLY_JOB_NODATA);
                                    break;
                                case 1:
                                    handler.sendEmptyMessage(NetworkAsyncCommonDefines.APPLY_JOB_SUCCESS);
                                    break;
                                default:
                                    handler.sendEmptyMessage(NetworkAsyncCommonDefines.APPLY_JOB_ERROR);
                                    break;
                            }
                        } catch (Exception e) {
                            handler.sendEmptyMessage(NetworkAsyncCommonDefines.APPLY_JOB_ERROR);
                            e.printStackTrace();
                        }
                        break;
                    default:
                        handler.sendEmptyMessage(NetworkAsyncCommonDefines.APPLY_JOB_ERROR);
                        break;
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(NetworkAsyncCommonDefines.APPLY_JOB_CANCLE);
            }
        });
        httpParam.start();
    }
}
