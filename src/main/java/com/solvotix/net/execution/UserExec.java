/*
 * Wraps the app's user-related server calls as methods that report back only through an Android
 * Handler: password and openid login, registration, password change and recovery, favourites,
 * avatar upload, a sign-up with a file, voting and the vote list. Each exec method builds a
 * service URL that differs only in its action query value, packs its arguments into name/value
 * pairs, passes them with an anonymous HttpTaskCallback to a new HttpParam and calls start on it.
 * The callback turns the outcome into a message whose what value is a constant from
 * NetworkAsyncCommonDefines, adding parsed beans or server text in a Bundle where there is
 * something to return. A JSON reply is read through its integer "code" field, with 0 and 1 as the
 * only handled values. Turning JSON into beans is left to the two parser objects each instance
 * holds.
 */
package com.solvotix.net.execution;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solvotix.bean.Job;
import com.solvotix.bean.Response;
import com.solvotix.bean.UserInfo;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.net.http.HttpParam;
import com.solvotix.net.http.HttpTaskCallback;
import com.solvotix.net.json.JobJson;
import com.solvotix.net.json.UserJson;
import com.solvotix.utils.HelperUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserExec {

	/**
	 * Shared instance created lazily by getInstance. The constructor is public, so other instances
	 * can exist beside it, each with its own parsers.
	 */
	private static UserExec mInstance = null;
	/**
	 * Turns the "array_info" JSON array of the favourites reply into Job beans; execUserCollect is
	 * its only user in this class.
	 */
	private JobJson mJobJson;
	/**
	 * Builds UserInfo beans: a single one from a login reply, and lists from the two vote-list
	 * replies.
	 */
	private UserJson mUserJson;
	
	/**
	 * Returns the shared instance, creating it on the first call; later calls get that same
	 * object, so its parsers are reused across requests.
	 */
	public static UserExec getInstance(){
		if(mInstance == null)
			mInstance = new UserExec();
		
		return mInstance;
	}

	/**
	 * Creates both JSON parsers up front so the callbacks below can use them without null checks.
	 */
	public UserExec() {
		super();
		mJobJson = new JobJson();
		mUserJson = new UserJson();
	}

	/**
	 * Sends phone and password to the login action. The handler gets one of these what values:
	 * USER_LOGIN_SUCCESS with the parsed user under "user_info"; USER_LOGIN_ERROR for code 0 or a
	 * non-200 status; USER_LOGIN_NULL for a null response or an unreadable body; USER_LOGIN_EXECPT
	 * on exception; or USER_LOGIN_CANCLE on cancel.
	 */
	public void execUserLogin(final Handler handler,final String userName,final String passWord){
		String url = "";
		StringBuilder sb = new StringBuilder();
		sb.append("http://zhaopin.example/service.php");
		sb.append("?action=login");
		url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		// Appending "" turns the value into a string, so a null userName or passWord is sent as
		// the text null rather than left out.
		basicNameValuePairList.add(new BasicNameValuePair("phone", userName+""));
		basicNameValuePairList.add(new BasicNameValuePair("password", passWord+""));
		// Most requests in this class pass the value 1 here; only the two requests that carry
		// "uploadedfile" pass 6.
		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1, new HttpTaskCallback() {

					public void onException(Exception e) {
						// The exception passed to the callback is not forwarded; the handler only
						// learns that one happened.
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_LOGIN_EXECPT);
					}

					public void onCompleted(Response response) {
						// A null response gets its own what value, apart from HTTP errors, and
						// returns before any status code is read.
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_LOGIN_NULL);
							return;
						}
						// Any status other than 200 goes to the default branch as
						// USER_LOGIN_ERROR, the same what as code 0, so a 500 reply and a refused
						// password look alike to the handler.
						switch (response.getHttpStatusCode()) {
						case HttpStatus.SC_OK: {
							String json = response.getJson();
							try {
								JSONObject jobject = new JSONObject(json);
								// getInt throws when "code" is missing or not a number; the catch
								// below then reports USER_LOGIN_NULL, the same what as a null
								// response.
								int resultCode = jobject.getInt("code");
								// Only codes 0 and 1 are matched. A reply with code 2, for
								// example, falls through this switch and no message reaches the
								// handler.
								switch(resultCode){
								case 0:
									handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_LOGIN_ERROR);
									break;
								case 1:
									//已登录
									UserInfo userInfo = mUserJson.getUserInfo(jobject);
									Message msg = new Message();
									msg.what = NetworkAsyncCommonDefines.USER_LOGIN_SUCCESS;
									Bundle b = new Bundle();
									// Receivers read the bean back with
									// getParcelable("user_info"), so the key must match on both
									// sides.
									b.putParcelable("user_info", userInfo);
									msg.setData(b);
									handler.sendMessage(msg);
									break;
								}
								
							} catch (Exception e) {
								handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_LOGIN_NULL);
								e.printStackTrace();
							}
							break;
						}
						default: {
							//网络有问题
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_LOGIN_ERROR);
							break;
						}
						}
					}

					public void onCancelled() {
						// Cancellation has its own what value, so the UI can treat it apart from
						// failures.
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_LOGIN_CANCLE);
					}

				});
		// The method returns nothing; results come back only as the handler messages posted by the
		// callback above.
		httpParam.start();
	}
	
	/**
	 * Uses the same action and the same login message codes as execUserLogin, but sends only
	 * "openid". Because the what values are identical, a handler serving both methods cannot tell
	 * from the message which login answered.
	 */
	public void execOtherLogin(final Handler handler, final String openID) {
		String url = "";
		StringBuilder sb = new StringBuilder();
		sb.append("http://zhaopin.example/service.php");
		sb.append("?action=login");
		url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("openid", openID
				+ ""));
		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1, new HttpTaskCallback() {

					public void onException(Exception e) {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_LOGIN_EXECPT);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_LOGIN_NULL);
							return;
						}
						switch (response.getHttpStatusCode()) {
						case HttpStatus.SC_OK: {
							String json = response.getJson();
							try {
								JSONObject jobject = new JSONObject(json);
								// As in execUserLogin, a missing or non-numeric code ends in the
								// catch as USER_LOGIN_NULL, and codes other than 0 and 1 send
								// nothing.
								int resultCode = jobject.getInt("code");
								switch (resultCode) {
								case 0:
									handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_LOGIN_ERROR);
									break;
								case 1:
									// 已登录
									UserInfo userInfo = mUserJson
											.getUserInfo(jobject);
									Message msg = new Message();
									msg.what = NetworkAsyncCommonDefines.USER_LOGIN_SUCCESS;
									Bundle b = new Bundle();
									b.putParcelable("user_info", userInfo);
									msg.setData(b);
									handler.sendMessage(msg);
									break;
								}

							} catch (Exception e) {
								handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_LOGIN_NULL);
								e.printStackTrace();
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_LOGIN_ERROR);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_LOGIN_CANCLE);
					}

				});
		httpParam.start();
	}
	
	/**
	 * Registers a phone number with a password and a user type, which is sent as decimal text;
	 * userType 2, for example, becomes "2". No bundle is attached on success.
	 */
	public void execRegister(final Handler handler, String phoneNum, String password, int userType) {
		String url = "";
		StringBuilder sb = new StringBuilder();
		sb.append("http://zhaopin.example/service.php");
		sb.append("?action=reg");
		url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("phone", phoneNum	+ ""));
		basicNameValuePairList.add(new BasicNameValuePair("password", password + ""));
		basicNameValuePairList.add(new BasicNameValuePair("user_type", userType + ""));
		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1, new HttpTaskCallback() {

					public void onException(Exception e) {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_REGISTER_EXECPT);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_REGISTER_NULL);
							return;
						}
						switch (response.getHttpStatusCode()) {
						case HttpStatus.SC_OK: {
							String json = response.getJson();
							try {
								JSONObject jobject = new JSONObject(json);
								int resultCode = jobject.getInt("code");
								// Unlike the logins, an explicit refusal in code 0 gives
								// USER_REGISTER_FAILED, which the handler can tell apart from the
								// USER_REGISTER_ERROR sent for parse failures and non-200
								// statuses.
								switch (resultCode) {
								case 0:
									handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_REGISTER_FAILED);
									break;
								case 1:
									handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_REGISTER_SUCCESS);
									break;
								}

							} catch (Exception e) {
								handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_REGISTER_ERROR);
								e.printStackTrace();
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_REGISTER_ERROR);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_REGISTER_CANCLE);
					}

				});
		httpParam.start();
	}
	
	/**
	 * Sends phone, new password and user id to the modify_password action. Code 1 yields
	 * PASSWORD_MODIFY_SUCCESS and code 0 yields PASSWORD_MODIFY_XIANGTONG, while a parse failure
	 * and a non-200 status both give PASSWORD_MODIFY_ERROR.
	 */
	public void execModifyPassword(final Handler handler, String phoneNum, String password, int userId) {
		String url = "";
		StringBuilder sb = new StringBuilder();
		sb.append("http://zhaopin.example/service.php");
		sb.append("?action=modify_password");
		url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("phone", phoneNum	+ ""));
		basicNameValuePairList.add(new BasicNameValuePair("password", password + ""));
		// "" + userId gives the same text as userId + "" elsewhere; 37, for example, becomes "37".
		basicNameValuePairList.add(new BasicNameValuePair("user_id", "" + userId));
		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1, new HttpTaskCallback() {

					public void onException(Exception e) {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.PASSWORD_MODIFY_EXECPT);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.PASSWORD_MODIFY_NULL);
							return;
						}
						switch (response.getHttpStatusCode()) {
						case HttpStatus.SC_OK: {
							String json = response.getJson();
							try {
								JSONObject jobject = new JSONObject(json);
								int resultCode = jobject.getInt("code");
								switch (resultCode) {
								case 0:
									handler.sendEmptyMessage(NetworkAsyncCommonDefines.PASSWORD_MODIFY_XIANGTONG);
									break;
								case 1:
									handler.sendEmptyMessage(NetworkAsyncCommonDefines.PASSWORD_MODIFY_SUCCESS);
									break;
								}

							} catch (Exception e) {
								handler.sendEmptyMessage(NetworkAsyncCommonDefines.PASSWORD_MODIFY_ERROR);
								e.printStackTrace();
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.PASSWORD_MODIFY_ERROR);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.PASSWORD_MODIFY_CANCLE);
					}

				});
		httpParam.start();
	}
	
	/**
	 * Posts phone and password to the find_password action. Code 0, an unparsable body and a
	 * non-200 status all send FIND_PASSWORD_ERROR, so the handler sees one failure value for all
	 * three; FIND_PASSWORD_NULL is reserved for a null response.
	 */
	public void execFindPassword(final Handler handler, String phoneNum, String password) {
		String url = "";
		StringBuilder sb = new StringBuilder();
		sb.append("http://zhaopin.example/service.php");
		sb.append("?action=find_password");
		url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("phone", phoneNum	+ ""));
		basicNameValuePairList.add(new BasicNameValuePair("password", password + ""));
		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1, new HttpTaskCallback() {

					public void onException(Exception e) {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.FIND_PASSWORD_EXECPT);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.FIND_PASSWORD_NULL);
							return;
						}
						switch (response.getHttpStatusCode()) {
						case HttpStatus.SC_OK: {
							String json = response.getJson();
							try {
								JSONObject jobject = new JSONObject(json);
								int resultCode = jobject.getInt("code");
								switch (resultCode) {
								case 0:
									handler.sendEmptyMessage(NetworkAsyncCommonDefines.FIND_PASSWORD_ERROR);
									break;
								case 1:
									handler.sendEmptyMessage(NetworkAsyncCommonDefines.FIND_PASSWORD_SUCCESS);
									break;
								}

							} catch (Exception e) {
								handler.sendEmptyMessage(NetworkAsyncCommonDefines.FIND_PASSWORD_ERROR);
								e.printStackTrace();
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.FIND_PASSWORD_ERROR);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.FIND_PASSWORD_CANCLE);
					}

				});
		httpParam.start();
	}
	
	/**
	 * Fetches the favourites of userID from the my_collect action. On code 1 it sends
	 * USER_COLLECT_SUCCESS with the Job list under "job_list".
	 */
	public void execUserCollect(final Handler handler, int userID){
		String url = "";
		StringBuilder sb = new StringBuilder();
		sb.append("http://zhaopin.example/service.php");
		sb.append("?action=my_collect");
		url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("user_id", userID+""));
		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1, new HttpTaskCallback() {

					public void onException(Exception e) {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_COLLECT_EXECPT);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_COLLECT_NULL);
							return;
						}
						switch (response.getHttpStatusCode()) {
						case HttpStatus.SC_OK: {
							String json = response.getJson();
							try {
								JSONObject jobject = new JSONObject(json);
								int resultCode = jobject.getInt("code");
								switch (resultCode) {
								case 0:
									handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_COLLECT_ERROR);
									break;
								case 1:// 有兼职
									// optJSONArray returns null instead of throwing when
									// "array_info" is missing or is not an array, and getJobList
									// then receives that null.
									JSONArray jArray = jobject.optJSONArray("array_info");
									ArrayList<Job> jobList = mJobJson
											.getJobList(jArray);
									Message msg = new Message();
									msg.what = NetworkAsyncCommonDefines.USER_COLLECT_SUCCESS;
									Bundle b = new Bundle();
									// putParcelableArrayList takes an ArrayList of Parcelable
									// items, which is why the result is held as an ArrayList
									// rather than a List.
									b.putParcelableArrayList("job_list", jobList);
									msg.setData(b);
									handler.sendMessage(msg);
									break;
								}

							} catch (Exception e) {
								// An exception from parsing or from building the list lands here
								// as USER_COLLECT_ERROR, the same what as code 0.
								handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_COLLECT_ERROR);
								e.printStackTrace();
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_COLLECT_ERROR);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.USER_COLLECT_CANCLE);
					}

				});
		httpParam.start();
	}
	
	/**
	 * 取消收藏
	 * @param handler
	 * @param userID
	 * @param jobId
	 */
	public void execCancelCollect(final Handler handler, int userID,
			int jobId) {
		// Sends user_id and job_id to the cancel_collect action. Both server codes forward the
		// reply's "message" text, so the UI can show the server's wording for success and for
		// failure.
		String url = "";
		StringBuilder sb = new StringBuilder();
		sb.append("http://zhaopin.example/service.php");
		sb.append("?action=cancel_collect");
		url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("user_id", userID
				+ ""));
		basicNameValuePairList.add(new BasicNameValuePair("job_id", jobId
				+ ""));
		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1, new HttpTaskCallback() {

					public void onException(Exception e) {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.CANCEL_COLLECT_EXECPT);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.CANCEL_COLLECT_NULL);
							return;
						}
						switch (response.getHttpStatusCode()) {
						case HttpStatus.SC_OK: {
							String json = response.getJson();
							try {
								JSONObject jobject = new JSONObject(json);
								int resultCode = jobject.getInt("code");
								switch (resultCode) {
								case 0:
									// optString yields an empty string when "message" is absent,
									// so a code 0 reply without text still sends
									// CANCEL_COLLECT_ERROR, carrying "".
									String resultMessage2 = jobject
											.optString("message");
									Message msg2 = new Message();
									msg2.what = NetworkAsyncCommonDefines.CANCEL_COLLECT_ERROR;
									Bundle b2 = new Bundle();
									// Receivers must read the text under the key resutl_message
									// exactly as written here; execAddCollect uses the same key.
									b2.putString("resutl_message", resultMessage2);
									msg2.setData(b2);
									handler.sendMessage(msg2);
									break;
								case 1:
									String resultMessage = jobject
											.optString("message");
									Message msg = new Message();
									msg.what = NetworkAsyncCommonDefines.CANCEL_COLLECT_SUCCESS;
									Bundle b = new Bundle();
									b.putString("resutl_message", resultMessage);
									msg.setData(b);
									handler.sendMessage(msg);
									break;
								}

							} catch (Exception e) {
								// This path reuses CANCEL_COLLECT_ERROR but attaches no bundle. A
								// handler reading "resutl_message" for this what value has to cope
								// with getting no string.
								handler.sendEmptyMessage(NetworkAsyncCommonDefines.CANCEL_COLLECT_ERROR);
								e.printStackTrace();
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.CANCEL_COLLECT_ERROR);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.CANCEL_COLLECT_CANCLE);
					}

				});
		httpParam.start();
	}

	/**
	 * 添加收藏
	 * @param handler
	 * @param userID
	 * @param jobId
	 */
	public void execAddCollect(final Handler handler, int userID, int jobId) {
		// Works like execCancelCollect but against the job_collect action and with JOB_COLLECT_*
		// codes. Codes 0 and 1 both forward the server's "message" under the same key.
		String url = "";
		StringBuilder sb = new StringBuilder();
		sb.append("http://zhaopin.example/service.php");
		sb.append("?action=job_collect");
		url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("user_id", userID
				+ ""));
		basicNameValuePairList.add(new BasicNameValuePair("job_id", jobId
				+ ""));
		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1, new HttpTaskCallback() {

					public void onException(Exception e) {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.JOB_COLLECT_EXECPT);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.JOB_COLLECT_NULL);
							return;
						}
						switch (response.getHttpStatusCode()) {
						case HttpStatus.SC_OK: {
							String json = response.getJson();
							try {
								JSONObject jobject = new JSONObject(json);
								int resultCode = jobject.getInt("code");
								switch (resultCode) {
								case 0:
									String resultMessage2 = jobject
											.optString("message");
									Message msg2 = new Message();
									msg2.what = NetworkAsyncCommonDefines.JOB_COLLECT_ERROR;
									Bundle b2 = new Bundle();
									b2.putString("resutl_message", resultMessage2);
									msg2.setData(b2);
									handler.sendMessage(msg2);
									break;
								case 1:
									String resultMessage = jobject
											.optString("message");
									Message msg = new Message();
									msg.what = NetworkAsyncCommonDefines.JOB_COLLECT_SUCCESS;
									Bundle b = new Bundle();
									b.putString("resutl_message", resultMessage);
									msg.setData(b);
									handler.sendMessage(msg);
									break;
								}

							} catch (Exception e) {
								// As in execCancelCollect, the error what value arrives here
								// without a bundle, while code 0 sends the same what value with
								// one.
								handler.sendEmptyMessage(NetworkAsyncCommonDefines.JOB_COLLECT_ERROR);
								e.printStackTrace();
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.JOB_COLLECT_ERROR);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.JOB_COLLECT_CANCLE);
					}

				});
		httpParam.start();
	}

	/**
	 * 上传用户头像
	 * @param handler
	 * @param userID
	 * @param filePath
	 */
	public void execUploadUserHeadIcon(final Handler handler, int userID,
			String filePath) {
		// Uploads an avatar for userID to the uploaduserlogo action. The file path goes through
		// HelperUtils.enCodeFilePath and is sent under "uploadedfile".
		StringBuilder sb = new StringBuilder();
		sb.append("http://zhaopin.example/service.php");
		sb.append("?action=uploaduserlogo");
		
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("user_id", userID + ""));
		nameValuePairList.add(new BasicNameValuePair("uploadedfile",
				HelperUtils.enCodeFilePath(filePath)));

		// The value 6 is shared only with execBaoming, the other request that sends
		// "uploadedfile".
		HttpParam httpParam = new HttpParam(sb.toString(), nameValuePairList,
				6, new HttpTaskCallback() {

					public void onException(Exception e) {
						// An exception, a null response, a parse failure, a non-200 status and a
						// cancel all report the one value UPLOAD_USER_HEAD_ERROR, with no stack
						// trace printed, so the handler cannot tell these cases apart.
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.UPLOAD_USER_HEAD_ERROR);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.UPLOAD_USER_HEAD_ERROR);
							return;
						}
						switch (response.getHttpStatusCode()) {
						case HttpStatus.SC_OK: {
							String json = response.getJson();
							try {
								JSONObject jobject = new JSONObject(json);
								// optInt returns 0 when "code" is missing or unreadable. Such a
								// reply therefore takes the UPLOAD_USER_HEAD_FAILED branch instead
								// of the catch used by the getInt-based methods.
								int resultCode = jobject.optInt("code");
								String message = jobject.optString("message");
								// The address is read from the field named "Path", with that exact
								// case; when it is absent the value is "", and that empty string
								// is what both branches put under "head_icon_url".
								String headIconURL = jobject.optString("Path");
								switch (resultCode) {
								case 0:
									Message msg2 = new Message();
									msg2.what = NetworkAsyncCommonDefines.UPLOAD_USER_HEAD_FAILED;
									Bundle b2 = new Bundle();
									// The failure message also carries the path, so a handler can
									// read "head_icon_url" for either what value.
									b2.putString("head_icon_url", headIconURL);
									msg2.setData(b2);
									handler.sendMessage(msg2);
									break;
								case 1:
									Message msg = new Message();
									msg.what = NetworkAsyncCommonDefines.UPLOAD_USER_HEAD_SUCCESS;
									Bundle b = new Bundle();
									b.putString("head_icon_url", headIconURL);
									msg.setData(b);
									handler.sendMessage(msg);
									break;
								}

							} catch (Exception e) {
								handler.sendEmptyMessage(NetworkAsyncCommonDefines.UPLOAD_USER_HEAD_ERROR);
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.UPLOAD_USER_HEAD_ERROR);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.UPLOAD_USER_HEAD_ERROR);
					}

				});
		httpParam.start();
	}
	

	/**
	 * Posts a sign-up entry for userID to the baoming action: name, school, the xuanyan text as
	 * "content", and a file, using the same value 6 as the avatar upload. Its reply handling
	 * matches execUploadUserHeadIcon, including the "head_icon_url" key for the returned Path and
	 * a single BAOMING_ERROR for every failure path.
	 */
	public void execBaoming(final Handler handler, int userID, String name, String school,
			String xuanyan, String filePath) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://zhaopin.example/service.php");
		sb.append("?action=baoming");
		
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("user_id", userID + ""));
		// These three strings are added as given, without the +"" used for the numeric fields, so
		// a null argument reaches BasicNameValuePair as null.
		nameValuePairList.add(new BasicNameValuePair("content", xuanyan));
		nameValuePairList.add(new BasicNameValuePair("school", school));
		nameValuePairList.add(new BasicNameValuePair("name", name));

		nameValuePairList.add(new BasicNameValuePair("uploadedfile",
				HelperUtils.enCodeFilePath(filePath)));

		HttpParam httpParam = new HttpParam(sb.toString(), nameValuePairList,
				6, new HttpTaskCallback() {

					public void onException(Exception e) {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.BAOMING_ERROR);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.BAOMING_ERROR);
							return;
						}
						switch (response.getHttpStatusCode()) {
						case HttpStatus.SC_OK: {
							String json = response.getJson();
							try {
								JSONObject jobject = new JSONObject(json);
								// A missing code reads as 0 here and yields BAOMING_FAILED, not
								// BAOMING_ERROR.
								int resultCode = jobject.optInt("code");
								String message = jobject.optString("message");
								String headIconURL = jobject.optString("Path");
								switch (resultCode) {
								case 0:
									Message msg2 = new Message();
									msg2.what = NetworkAsyncCommonDefines.BAOMING_FAILED;
									Bundle b2 = new Bundle();
									b2.putString("head_icon_url", headIconURL);
									msg2.setData(b2);
									handler.sendMessage(msg2);
									break;
								case 1:
									Message msg = new Message();
									msg.what = NetworkAsyncCommonDefines.BAOMING_SUCCESS;
									Bundle b = new Bundle();
									b.putString("head_icon_url", headIconURL);
									msg.setData(b);
									handler.sendMessage(msg);
									break;
								}

							} catch (Exception e) {
								handler.sendEmptyMessage(NetworkAsyncCommonDefines.BAOMING_ERROR);
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.BAOMING_ERROR);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.BAOMING_ERROR);
					}

				});
		httpParam.start();
	}
	
	/**
	 * Casts a vote from userID for toUserId through the toupiao action. Code 1 sends
	 * TOUPIAO_SUCCESS with no data; code 0 sends TOUPIAO_ERROR with the server text under
	 * "message".
	 */
	public void execTouPiao(final Handler handler, int userID, int toUserId) {
		String url = "";
		StringBuilder sb = new StringBuilder();
		sb.append("http://zhaopin.example/service.php");
		sb.append("?action=toupiao");
		url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("user_id", userID	+ ""));
		basicNameValuePairList.add(new BasicNameValuePair("to_user_id", toUserId + ""));

		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1, new HttpTaskCallback() {

					public void onException(Exception e) {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.TOUPIAO_EXECPT);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.TOUPIAO_NULL);
							return;
						}
						switch (response.getHttpStatusCode()) {
						case HttpStatus.SC_OK: {
							String json = response.getJson();
							try {
								JSONObject jobject = new JSONObject(json);
								int resultCode = jobject.getInt("code");
								switch (resultCode) {
								case 0:
									Message msg = new Message();
									msg.what = NetworkAsyncCommonDefines.TOUPIAO_ERROR;
									Bundle b = new Bundle();
									// getString throws when "message" is absent, unlike the
									// optString used by the favourites methods. The catch then
									// sends TOUPIAO_ERROR with no bundle, so that what value can
									// arrive with or without text.
									b.putString("message", jobject.getString("message"));
									msg.setData(b);
									handler.sendMessage(msg);
									break;
								case 1:
									handler.sendEmptyMessage(NetworkAsyncCommonDefines.TOUPIAO_SUCCESS);
									break;
								}

							} catch (Exception e) {
								handler.sendEmptyMessage(NetworkAsyncCommonDefines.TOUPIAO_ERROR);
								e.printStackTrace();
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.TOUPIAO_ERROR);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.TOUPIAO_CANCLE);
					}

				});
		httpParam.start();
	}
	
	/**
	 * Requests one page of the vote list from the poll_list action. page and pageNum are sent as
	 * "page" and "pagenum"; 2 and 20, for example, become "2" and "20". On code 1 the "array_info"
	 * entries are turned into UserInfo beans and sent under "user_info_list".
	 */
	public void execTouPiaoList(final Handler handler, int page,int pageNum) {
		String url = "";
		StringBuilder sb = new StringBuilder();
		sb.append("http://zhaopin.example/service.php");
		sb.append("?action=poll_list");
		url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("page", page + ""));
		basicNameValuePairList.add(new BasicNameValuePair("pagenum", pageNum + ""));

		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1, new HttpTaskCallback() {

					public void onException(Exception e) {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.POLL_LIST_EXECPT);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.POLL_LIST_NULL);
							return;
						}
						switch (response.getHttpStatusCode()) {
						case HttpStatus.SC_OK: {
							String json = response.getJson();
							try {
								JSONObject jobject = new JSONObject(json);
								int resultCode = jobject.getInt("code");
								switch (resultCode) {
								case 0:
									handler.sendEmptyMessage(NetworkAsyncCommonDefines.POLL_LIST_ERROR);
									break;
								case 1:
									// When "array_info" is missing, optJSONArray returns null and
									// that null is what getUserList receives.
									JSONArray jArray = jobject.optJSONArray("array_info");
									ArrayList<UserInfo> jobList = mUserJson
											.getUserList(jArray);
									Message msg = new Message();
									msg.what = NetworkAsyncCommonDefines.POLL_LIST_SUCCESS;
									Bundle b = new Bundle();
									b.putParcelableArrayList("user_info_list", jobList);
									msg.setData(b);
									handler.sendMessage(msg);
									break;
								}

							} catch (Exception e) {
								// Parse and list-building failures share POLL_LIST_ERROR with code
								// 0 and with a non-200 status.
								handler.sendEmptyMessage(NetworkAsyncCommonDefines.POLL_LIST_ERROR);
								e.printStackTrace();
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.POLL_LIST_ERROR);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.POLL_LIST_CANCLE);
					}

				});
		httpParam.start();
	}
	
	/**
	 * Uses the same poll_list action, POLL_LIST_* codes and bundle key as execTouPiaoList, with
	 * "poll_id" added to the parameters. Because the messages are identical, a handler serving
	 * both calls cannot tell which one answered.
	 */
	public void execTouPiaoListById(final Handler handler, int page,int pageNum,int pollID) {
		String url = "";
		StringBuilder sb = new StringBuilder();
		sb.append("http://zhaopin.example/service.php");
		sb.append("?action=poll_list");
		url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("page", page + ""));
		basicNameValuePairList.add(new BasicNameValuePair("pagenum", pageNum + ""));
		// pollID is sent as decimal text, so 0 is sent as "0" rather than left out.
		basicNameValuePairList.add(new BasicNameValuePair("poll_id", pollID + ""));

		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1, new HttpTaskCallback() {

					public void onException(Exception e) {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.POLL_LIST_EXECPT);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.POLL_LIST_NULL);
							return;
						}
						switch (response.getHttpStatusCode()) {
						case HttpStatus.SC_OK: {
							String json = response.getJson();
							try {
								JSONObject jobject = new JSONObject(json);
								int resultCode = jobject.getInt("code");
								switch (resultCode) {
								case 0:
									handler.sendEmptyMessage(NetworkAsyncCommonDefines.POLL_LIST_ERROR);
									break;
								case 1:
									JSONArray jArray = jobject.optJSONArray("array_info");
									ArrayList<UserInfo> jobList = mUserJson
											.getUserList(jArray);
									Message msg = new Message();
									msg.what = NetworkAsyncCommonDefines.POLL_LIST_SUCCESS;
									Bundle b = new Bundle();
									b.putParcelableArrayList("user_info_list", jobList);
									msg.setData(b);
									handler.sendMessage(msg);
									break;
								}

							} catch (Exception e) {
								handler.sendEmptyMessage(NetworkAsyncCommonDefines.POLL_LIST_ERROR);
								e.printStackTrace();
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(NetworkAsyncCommonDefines.POLL_LIST_ERROR);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(NetworkAsyncCommonDefines.POLL_LIST_CANCLE);
					}

				});
		httpParam.start();
	}
}
