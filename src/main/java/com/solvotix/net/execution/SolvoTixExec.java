/*
 * Requests menu categories, a filtered page of jobs and one job's details from the service, and
 * reports each outcome to a caller's Handler as a Message. Each method posts name-value pairs
 * through an HttpParam whose callback maps exceptions, a null response, the HTTP status, the
 * server "code" field and parse failures onto MENU_*, JOB_LIST_* or JOB_DETAIL_* what values.
 * Parsed beans travel in the Message Bundle under fixed keys, and a lazily created single instance
 * holds the one JobJson parser all three requests share.
 */
package com.solvotix.net.execution;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solvotix.bean.Job;
import com.solvotix.bean.SolvoTixCategory;
import com.solvotix.bean.Response;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.net.http.HttpParam;
import com.solvotix.net.http.HttpTaskCallback;
import com.solvotix.net.json.JobJson;
import com.solvotix.utils.Logger;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SolvoTixExec {
	private static final String TAG = SolvoTixExec.class.getSimpleName();
	private static SolvoTixExec mInstance = null;
	/**
	 * Parses menus, job lists and job details for every request here.
	 */
	private JobJson mJobJson = new JobJson();

	/**
	 * Created on the first call and returned unchanged afterwards, so mJobJson is shared by every
	 * caller.
	 */
	public static SolvoTixExec getInstance() {
		if (mInstance == null) {
			mInstance = new SolvoTixExec();
		}
		return mInstance;
	}

	/**
	 * Sends parentId under getMenuByParentId. The reply is not checked for a code field: any 200
	 * body that is a JSON object becomes MENU_SUCCESS, provided getSolvoTixCategoryList does not
	 * throw.
	 */
	public void execSolvoTixCategory(final Handler handler, int parentId) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.example/service.php");
		sb.append("?action=getMenuByParentId");
		String url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList
				.add(new BasicNameValuePair("parentId", parentId + ""));
		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1,
				new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.MENU_EXECPT);
					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.MENU_NULL);
						} else {
							Logger.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String json = response.getJson();
								try {
									JSONObject userJsonObject = new JSONObject(
											json);
									// optJSONArray yields null when "menus" is missing or is not
									// an array, and that null is still passed to
									// getSolvoTixCategoryList.
									JSONArray categoryListJsonArray = userJsonObject
											.optJSONArray("menus");
									ArrayList<SolvoTixCategory> solvoTixCategoryList = mJobJson
											.getSolvoTixCategoryList(categoryListJsonArray);
									Message msg = new Message();
									msg.what = NetworkAsyncCommonDefines.MENU_SUCCESS;
									Bundle bundle = new Bundle();
									// Handlers read the categories under "category_list"; if the
									// parser returns null, that null is still sent with
									// MENU_SUCCESS.
									bundle.putParcelableArrayList(
											"category_list", solvoTixCategoryList);
									msg.setData(bundle);
									handler.sendMessage(msg);
								} catch (Exception e) {
									handler.sendEmptyMessage(NetworkAsyncCommonDefines.MENU_ERROR);
									e.printStackTrace();
								}
								break;
							default:
								handler.sendEmptyMessage(NetworkAsyncCommonDefines.MENU_ERROR);
								break;
							}
						}
					}

					@Override
					public void onCancelled() {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.MENU_CANCLE);
					}

				});
		httpParam.start();
	}

	/**
	 * Posts the filters, paging values, keyword and user id under job_list; String arguments are
	 * sent as given and int arguments as decimal text, so page 3 is sent as "3".
	 */
	public void execSolvoTixList(final Handler handler, String categoryId,
			String areaId, String timeId, String cityCode, int pageNum,
			int page, String keyWord, int userId) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.example/service.php");
		sb.append("?action=job_list");
		String url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList
				.add(new BasicNameValuePair("channel_id", categoryId));
		basicNameValuePairList.add(new BasicNameValuePair("area_id", areaId));
		basicNameValuePairList
				.add(new BasicNameValuePair("time_type", timeId));
		basicNameValuePairList
				.add(new BasicNameValuePair("pagenum", pageNum + ""));
		basicNameValuePairList.add(new BasicNameValuePair("page", page + ""));
		// The cityCode argument goes out under "code", the same key name the reply uses for its
		// result code.
		basicNameValuePairList.add(new BasicNameValuePair("code", cityCode));
		basicNameValuePairList.add(new BasicNameValuePair("keyword", keyWord));
		basicNameValuePairList.add(new BasicNameValuePair("user_id", userId
				+ ""));
		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1,
				new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						// Only this request tells an UnknownHostException, raised when a host name
						// cannot be resolved, apart from other exceptions, sending
						// JOB_LIST_EXECPT_UNKOWNHOST for it.
						if(e instanceof UnknownHostException) {
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.JOB_LIST_EXECPT_UNKOWNHOST);
						} else {
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.JOB_LIST_EXECPT);
						}
					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.JOB_LIST_NULL);
						} else {
							// Unlike the menu request, the status code is not logged before
							// branching.
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String json = response.getJson();
								try {
									JSONObject jobListJsonObject = new JSONObject(
											json);
									// getInt throws if "code" is missing or not numeric. The catch
									// below then sends JOB_LIST_ERROR, the same value as a code of 0 or a
									// non-200 status.
									int resultCode = jobListJsonObject
											.getInt("code");
									// A code other than 1 or 0 matches no case, so the Handler
									// gets no message.
									switch (resultCode) {
									case 1:
										// optJSONArray returns null for a missing "array_info",
										// and getJobList receives that null.
										JSONArray jobListJsonArray = jobListJsonObject
												.optJSONArray("array_info");
										ArrayList<Job> jobList = mJobJson
												.getJobList(jobListJsonArray);
										Message msg = new Message();
										msg.what = NetworkAsyncCommonDefines.JOB_LIST_SUCCESS;
										Bundle bundle = new Bundle();
										// Jobs arrive under "job_list", so Job must implement
										// Parcelable.
										bundle.putParcelableArrayList(
												"job_list", jobList);
										msg.setData(bundle);
										handler.sendMessage(msg);
										break;
									case 0:
										handler.sendEmptyMessage(NetworkAsyncCommonDefines.JOB_LIST_ERROR);
										break;
									}
								} catch (Exception e) {
									handler.sendEmptyMessage(NetworkAsyncCommonDefines.JOB_LIST_ERROR);
									e.printStackTrace();
								}
								break;
							default:
								handler.sendEmptyMessage(NetworkAsyncCommonDefines.JOB_LIST_ERROR);
								break;
							}
						}
					}

					@Override
					public void onCancelled() {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.JOB_LIST_CANCLE);
					}

				});
		httpParam.start();
	}

	/**
	 * Sends the job id under job_detail; on a code of 1 the whole reply object, not a nested
	 * array, goes to getJobDetail and the Job is sent under "job_info".
	 */
	public void execSolvoTixDetail(final Handler handler, int id) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.example/service.php");
		sb.append("?action=job_detail");
		String url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("id", id + ""));
		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1,
				new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						// Every exception maps to JOB_DETAIL_EXECPT; unknown hosts are not told
						// apart here.
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.JOB_DETAIL_EXECPT);
					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.JOB_DETAIL_NULL);
						} else {
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String json = response.getJson();
								try {
									JSONObject jobListJsonObject = new JSONObject(
											json);
									int resultCode = jobListJsonObject
											.getInt("code");
									switch (resultCode) {
									case 1:
										Job job = mJobJson
												.getJobDetail(jobListJsonObject);
										Message msg = new Message();
										msg.what = NetworkAsyncCommonDefines.JOB_DETAIL_SUCCESS;
										Bundle bundle = new Bundle();
										bundle.putParcelable("job_info", job);
										msg.setData(bundle);
										handler.sendMessage(msg);
										break;
									case 0:
										handler.sendEmptyMessage(NetworkAsyncCommonDefines.JOB_DETAIL_ERROR);
										break;
									}
								} catch (Exception e) {
									// A parse failure sends JOB_DETAIL_NULL, the same value as a
									// null response, while a code of 0 and a non-200 status send
									// JOB_DETAIL_ERROR.
									handler.sendEmptyMessage(NetworkAsyncCommonDefines.JOB_DETAIL_NULL);
									e.printStackTrace();
								}
								break;
							default:
								handler.sendEmptyMessage(NetworkAsyncCommonDefines.JOB_DETAIL_ERROR);
								break;
							}
						}
					}

					@Override
					public void onCancelled() {
						// Cancellation has its own JOB_DETAIL_CANCLE value.
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.JOB_DETAIL_CANCLE);
					}

				});
		httpParam.start();
	}
}
