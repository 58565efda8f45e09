/*
 * Sends form requests to one service endpoint and reports each outcome to a caller's Handler as a
 * Message whose what value names both the request and the result. Each method appends an action
 * query to the base URL, packs its arguments as name-value pairs, wraps them with a callback in an
 * HttpParam and starts it. The callback maps an exception, a null response, a non-200 status, the
 * server's "code" field and parse failures onto what values, putting parsed beans or the server
 * message in the Message Bundle. A lazily created single instance holds the two JSON helpers that
 * the requests reuse.
 */
package com.solvotix.net.execution;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solvotix.bean.About;
import com.solvotix.bean.Area;
import com.solvotix.bean.BannerModel;
import com.solvotix.bean.Response;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.net.http.HttpParam;
import com.solvotix.net.http.HttpTaskCallback;
import com.solvotix.net.json.AboutJson;
import com.solvotix.net.json.JobJson;
import com.solvotix.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Same pattern as the job requests. Several methods send the same what values: both "getarea"
 * requests use the GET_AREA_* values. A Handler shared between them cannot tell those replies apart by what alone.
 */
public class OtherExec {
	/**
	 * Log tag for every request here, and also the name given to the advert request.
	 */
	private static final String TAG = OtherExec.class.getSimpleName();
	private static OtherExec mInstance = null;
	/**
	 * Parses the about-us object and both kinds of area list; one instance serves every such
	 * request.
	 */
	private AboutJson mAboutJson = new AboutJson();
	/**
	 * Used here only to turn the advert "imgs" array into banner models.
	 */
	private JobJson mJobJson = new JobJson();

	/**
	 * Builds the instance on the first call and returns that same object afterwards, so its parser
	 * fields are shared by all callers.
	 */
	public static OtherExec getInstance() {
		if (mInstance == null) {
			mInstance = new OtherExec();
		}
		return mInstance;
	}

	/**
	 * Posts a user id and free text under the guest action; the Handler gets GUEST_SUCCESS for a
	 * server code of 1, or GUEST_NO_DATA carrying the server message for a code of 0.
	 */
	public void execGuest(final Handler handler, int userId, String content) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.example/service.php");
		sb.append("?action=guest");
		String url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		// The int becomes its decimal text by string concatenation, so a user id of 42 is sent as
		// "42".
		basicNameValuePairList.add(new BasicNameValuePair("user_id", userId
				+ ""));
		basicNameValuePairList.add(new BasicNameValuePair("content", content));
		Logger.d(TAG, "url:" + url);
		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1,
				new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						// Every exception type maps to the one GUEST_EXECPT value; the exception
						// itself is not passed on.
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.GUEST_EXECPT);
					}

					@Override
					public void onCompleted(Response response) {
						// A null response is reported apart from HTTP errors, with GUEST_NULL.
						if (response == null) {
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.GUEST_NULL);
						} else {
							Logger.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
							// Only status 200 has its body read; any other status, such as 404 or
							// 500, sends GUEST_ERROR.
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String json = response.getJson();
								try {
									JSONObject userJsonObject = new JSONObject(
											json);
									// getInt throws when "code" is missing or not a number, and
									// the catch below turns that into GUEST_ERROR, as it does for
									// a body that is not a JSON object.
									int resultCode = userJsonObject
											.getInt("code");
									// A code other than 1 or 0, for example 2, matches no case, so
									// the Handler receives no message for this request.
									switch (resultCode) {
									case 1:
										handler.sendEmptyMessage(NetworkAsyncCommonDefines.GUEST_SUCCESS);
										break;
									case 0:
										Message msg = new Message();
										String errorMsg = userJsonObject
												.optString("message");
										msg.what = NetworkAsyncCommonDefines.GUEST_NO_DATA;
										Bundle bundle = new Bundle();
										// The key is spelled "resutl_message", and a handler must
										// read the text back under exactly this spelling;
										// optString does not throw when "message" is absent, so a
										// code of 0 always reaches the Handler.
										bundle.putString("resutl_message",
												errorMsg);
										msg.setData(bundle);
										handler.sendMessage(msg);
										break;
									}
								} catch (Exception e) {
									handler.sendEmptyMessage(NetworkAsyncCommonDefines.GUEST_ERROR);
									e.printStackTrace();
								}
								break;
							default:
								handler.sendEmptyMessage(NetworkAsyncCommonDefines.GUEST_ERROR);
								break;
							}
						}
					}

					@Override
					public void onCancelled() {
						// Cancellation gets its own GUEST_CANCLE value, separate from exceptions
						// and errors.
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.GUEST_CANCLE);
					}

				});
		httpParam.start();
	}

	/**
	 * Posts the id under the getEnterpriseAbstract action. Unlike the other requests here, the
	 * reply is not checked for a code field: the whole body goes to AboutJson.getAbout.
	 */
	public void getAboutUs(final Handler handler, int typeId) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.example/service.php");
		sb.append("?action=getEnterpriseAbstract");
		String url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("id", typeId + ""));
		// The logged URL shows only the action query; the id pair is not part of this string.
		Logger.d(TAG, "url:" + url);
		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1,
				new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.ABOUT_US_EXECPT);
					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.ABOUT_US_NULL);
						} else {
							Logger.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String json = response.getJson();
								try {
									// Any exception thrown while parsing becomes ABOUT_US_ERROR,
									// the same value as a non-200 status.
									About aboutUs = mAboutJson.getAbout(json);
									Message msg = new Message();
									msg.what = NetworkAsyncCommonDefines.ABOUT_US_SUCCESS;
									Bundle bundle = new Bundle();
									// The parsed About travels as a Parcelable under "about"; if
									// getAbout returns null, that null is still sent with
									// ABOUT_US_SUCCESS.
									bundle.putParcelable("about", aboutUs);
									msg.setData(bundle);
									handler.sendMessage(msg);
								} catch (Exception e) {
									handler.sendEmptyMessage(NetworkAsyncCommonDefines.ABOUT_US_ERROR);
									e.printStackTrace();
								}
								break;
							default:
								handler.sendEmptyMessage(NetworkAsyncCommonDefines.ABOUT_US_ERROR);
								break;
							}
						}
					}

					@Override
					public void onCancelled() {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.ABOUT_US_CANCLE);
					}

				});
		httpParam.start();
	}

	/**
	 * Posts a complaint about one job under the job_tousu action, using the same code 1 / code 0
	 * handling as execGuest with TOUSU_* values.
	 */
	public void execTouSu(final Handler handler, int userId, int jobId,
			String content) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.example/service.php");
		sb.append("?action=job_tousu");
		String url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("user_id", userId
				+ ""));
		basicNameValuePairList.add(new BasicNameValuePair("job_id", jobId + ""));
		// The text argument named content is sent under the key "reason", not "content" as in
		// execGuest.
		basicNameValuePairList.add(new BasicNameValuePair("reason", content));
		Logger.d(TAG, "url:" + url);
		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1,
				new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.TOUSU_EXECPT);
					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.TOUSU_NULL);
						} else {
							Logger.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String json = response.getJson();
								try {
									JSONObject userJsonObject = new JSONObject(
											json);
									int resultCode = userJsonObject
											.getInt("code");
									// As in execGuest, a code other than 1 or 0 sends nothing to
									// the Handler.
									switch (resultCode) {
									case 1:
										handler.sendEmptyMessage(NetworkAsyncCommonDefines.TOUSU_SUCCESS);
										break;
									case 0:
										Message msg = new Message();
										String errorMsg = userJsonObject
												.optString("message");
										// Note the order here: success sends TOUSU_SUCCESS and a code of 0
										// sends TOUSU_NO_DATA.
										msg.what = NetworkAsyncCommonDefines.TOUSU_NO_DATA;
										Bundle bundle = new Bundle();
										// Same "resutl_message" key as execGuest, so the two
										// replies are read the same way.
										bundle.putString("resutl_message",
												errorMsg);
										msg.setData(bundle);
										handler.sendMessage(msg);
										break;
									}
								} catch (Exception e) {
									handler.sendEmptyMessage(NetworkAsyncCommonDefines.TOUSU_ERROR);
									e.printStackTrace();
								}
								break;
							default:
								handler.sendEmptyMessage(NetworkAsyncCommonDefines.TOUSU_ERROR);
								break;
							}
						}
					}

					@Override
					public void onCancelled() {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.TOUSU_CANCLE);
					}

				});
		httpParam.start();
	}

	/**
	 * Sends parentId under the getarea action; a code of 1 turns the "array_info" array into Area
	 * beans via getAreaList and sends them under "area_list" with GET_AREA_SUCCESS.
	 */
	public void execCityList(final Handler handler, int parentId) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.example/service.php");
		sb.append("?action=getarea");
		String url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList
				.add(new BasicNameValuePair("parentId", parentId + ""));
		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1,
				new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.GET_AREA_EXECPT);
					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.GET_AREA_NULL);
						} else {
							// Logs the status before branching, so a non-200 reply still leaves a
							// trace in the log.
							Logger.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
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
										JSONArray jobListJsonArray = jobListJsonObject
												.optJSONArray("array_info");
										ArrayList<Area> areaList = mAboutJson
												.getAreaList(jobListJsonArray);
										Message msg = new Message();
										msg.what = NetworkAsyncCommonDefines.GET_AREA_SUCCESS;
										Bundle bundle = new Bundle();
										// putParcelableArrayList needs an ArrayList of Parcelable
										// items, so Area must implement Parcelable.
										bundle.putParcelableArrayList(
												"area_list", areaList);
										msg.setData(bundle);
										handler.sendMessage(msg);
										break;
									// A code of 0 carries no server message here, unlike
									// execGuest, and shares GET_AREA_ERROR with parse and status
									// failures.
									case 0:
										handler.sendEmptyMessage(NetworkAsyncCommonDefines.GET_AREA_ERROR);
										break;
									}
								} catch (Exception e) {
									handler.sendEmptyMessage(NetworkAsyncCommonDefines.GET_AREA_ERROR);
									e.printStackTrace();
								}
								break;
							default:
								handler.sendEmptyMessage(NetworkAsyncCommonDefines.GET_AREA_ERROR);
								break;
							}
						}
					}

					@Override
					public void onCancelled() {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.GET_AREA_CANCLE);
					}

				});
		httpParam.start();
	}

	/**
	 * Same "getarea" action as execCityList, but filtered by code. Both methods send the GET_AREA_* values.
	 */
	public void execAreaCategoryList(final Handler handler, String code) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.example/service.php");
		sb.append("?action=getarea");
		String url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		// This single code pair is the only request difference from execCityList; no parentId is
		// sent, and the reply is handled exactly as there.
		basicNameValuePairList.add(new BasicNameValuePair("code", code));
		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1,
				new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.GET_AREA_EXECPT);
					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.GET_AREA_NULL);
						} else {
							Logger.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String json = response.getJson();
								try {
									JSONObject jobListJsonObject = new JSONObject(
											json);
									int resultCode = jobListJsonObject
											.getInt("code");
									switch (resultCode) {
									// Codes other than 1 or 0 send no message, as in execCityList.
									case 1:
										JSONArray jobListJsonArray = jobListJsonObject
												.optJSONArray("array_info");
										ArrayList<Area> areaList = mAboutJson
												.getAreaList(jobListJsonArray);
										Message msg = new Message();
										msg.what = NetworkAsyncCommonDefines.GET_AREA_SUCCESS;
										Bundle bundle = new Bundle();
										bundle.putParcelableArrayList(
												"area_list", areaList);
										msg.setData(bundle);
										handler.sendMessage(msg);
										break;
									case 0:
										handler.sendEmptyMessage(NetworkAsyncCommonDefines.GET_AREA_ERROR);
										break;
									}
								} catch (Exception e) {
									handler.sendEmptyMessage(NetworkAsyncCommonDefines.GET_AREA_ERROR);
									e.printStackTrace();
								}
								break;
							default:
								handler.sendEmptyMessage(NetworkAsyncCommonDefines.GET_AREA_ERROR);
								break;
							}
						}
					}

					@Override
					public void onCancelled() {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.GET_AREA_CANCLE);
					}

				});
		httpParam.start();
	}

	/**
	 * Uses getAreaListNoLetters instead of getAreaList, and has its own what values, GET_AREA_BY_PARENT_ID_*.
	 */
	public void execAreaList(final Handler handler, int parentId) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.example/service.php");
		// The parentId pair is built the same way as in execCityList; only the action and the
		// parser differ besides the what values.
		sb.append("?action=getAreasByParentId");
		String url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList
				.add(new BasicNameValuePair("parentId", parentId + ""));
		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1,
				new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.GET_AREA_BY_PARENT_ID_EXECPT);
					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.GET_AREA_BY_PARENT_ID_NULL);
						} else {
							Logger.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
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
										JSONArray jobListJsonArray = jobListJsonObject
												.optJSONArray("array_info");
										ArrayList<Area> areaList = mAboutJson
												.getAreaListNoLetters(jobListJsonArray);
										Message msg = new Message();
										msg.what = NetworkAsyncCommonDefines.GET_AREA_BY_PARENT_ID_SUCCESS;
										Bundle bundle = new Bundle();
										bundle.putParcelableArrayList(
												"area_list", areaList);
										msg.setData(bundle);
										handler.sendMessage(msg);
										break;
									// Code 0, a non-200 status and a parse failure all end in
									// GET_AREA_BY_PARENT_ID_ERROR.
									case 0:
										handler.sendEmptyMessage(NetworkAsyncCommonDefines.GET_AREA_BY_PARENT_ID_ERROR);
										break;
									}
								} catch (Exception e) {
									handler.sendEmptyMessage(NetworkAsyncCommonDefines.GET_AREA_BY_PARENT_ID_ERROR);
									e.printStackTrace();
								}
								break;
							default:
								handler.sendEmptyMessage(NetworkAsyncCommonDefines.GET_AREA_BY_PARENT_ID_ERROR);
								break;
							}
						}
					}

					@Override
					public void onCancelled() {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.GET_AREA_BY_PARENT_ID_CANCLE);
					}

				});
		httpParam.start();
	}

	/**
	 * Fetches the advert banner list with no request pairs, through the HttpParam constructor that
	 * takes no pair list.
	 */
	public void execAdvertList(final Handler handler) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.example/service.php");
		sb.append("?action=getAdvertProductList");
		String url = sb.toString();
		Logger.d(TAG, "url:" + url);
		HttpParam httpParam = new HttpParam(url,
				0,
				new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						// Unlike the other requests, an exception and cancellation use no values
						// of their own.
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.ADVERT_BANNER_ERROR);
					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.ADVERT_BANNER_ERROR);
						} else {
							Logger.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String json = response.getJson();
								// Only this request logs the full response body.
								Logger.d(TAG, json);
								try {
									JSONObject resultJson = new JSONObject(json);
									// The reply is not checked for a code field; the banners are
									// read straight from the "imgs" array, which is null when
									// absent and then passed to getBannerModelList.
									JSONArray contentObj = resultJson
											.optJSONArray("imgs");
									ArrayList<BannerModel> bannerModelList = mJobJson.getBannerModelList(contentObj);
									// A null or empty banner list sends no message at all, not
									// even ADVERT_BANNER_ERROR.
									if(bannerModelList != null && bannerModelList.size() > 0) {
										Message msg = new Message();
										Bundle bundle = new Bundle();
										bundle.putParcelableArrayList("banner_model_list", bannerModelList);
										msg.what = NetworkAsyncCommonDefines.ADVERT_BANNER_SUCCESS;
										msg.setData(bundle);
										handler.sendMessage(msg);
									}
								} catch (Exception e) {
									// A parse failure is reported with the same ADVERT_BANNER_ERROR used for
									// every other failure.
									handler.sendEmptyMessage(NetworkAsyncCommonDefines.ADVERT_BANNER_ERROR);
								}
								break;
							default:
								handler.sendEmptyMessage(NetworkAsyncCommonDefines.ADVERT_BANNER_ERROR);
								break;
							}
						}
					}

					@Override
					public void onCancelled() {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.ADVERT_BANNER_ERROR);
					}

				});
		// Only this request is given a name, the class's simple name held in TAG.
		httpParam.setName(TAG);
		httpParam.start();
	}

}
