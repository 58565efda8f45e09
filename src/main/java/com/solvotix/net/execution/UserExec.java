package com.solvotix.net.execution;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solvotix.bean.Job;
import com.solvotix.bean.Response;
import com.solvotix.bean.UserInfo;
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

	private static UserExec mInstance = null;
	private JobJson mJobJson;
	private UserJson mUserJson;
	
	public static UserExec getInstance(){
		if(mInstance == null)
			mInstance = new UserExec();
		
		return mInstance;
	}

	public UserExec() {
		super();
		mJobJson = new JobJson();
		mUserJson = new UserJson();
	}

	public void execUserLogin(final Handler handler,final String userName,final String passWord){
		String url = "";
		StringBuilder sb = new StringBuilder();
		sb.append("http://zhaopin.example/service.php");
		sb.append("?action=login");
		url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("phone", userName+""));
		basicNameValuePairList.add(new BasicNameValuePair("password", passWord+""));
		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1, new HttpTaskCallback() {

					public void onException(Exception e) {
						handler.sendEmptyMessage(0);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(1);
							return;
						}
						switch (response.getHttpStatusCode()) {
						case HttpStatus.SC_OK: {
							String json = response.getJson();
							try {
								JSONObject jobject = new JSONObject(json);
								int resultCode = jobject.getInt("code");
								switch(resultCode){
								case 0:
									handler.sendEmptyMessage(3);
									break;
								case 1:
									//已登录
									UserInfo userInfo = mUserJson.getUserInfo(jobject);
									Message msg = new Message();
									msg.what = 2;
									Bundle b = new Bundle();
									b.putParcelable("user_info", userInfo);
									msg.setData(b);
									handler.sendMessage(msg);
									break;
								}
								
							} catch (Exception e) {
								handler.sendEmptyMessage(1);
								e.printStackTrace();
							}
							break;
						}
						default: {
							//网络有问题
							handler.sendEmptyMessage(3);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(4);
					}

				});
		httpParam.start();
	}
	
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
						handler.sendEmptyMessage(0);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(1);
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
									handler.sendEmptyMessage(3);
									break;
								case 1:
									// 已登录
									UserInfo userInfo = mUserJson
											.getUserInfo(jobject);
									Message msg = new Message();
									msg.what = 2;
									Bundle b = new Bundle();
									b.putParcelable("user_info", userInfo);
									msg.setData(b);
									handler.sendMessage(msg);
									break;
								}

							} catch (Exception e) {
								handler.sendEmptyMessage(1);
								e.printStackTrace();
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(3);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(4);
					}

				});
		httpParam.start();
	}
	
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
						handler.sendEmptyMessage(105);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(106);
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
									handler.sendEmptyMessage(108);
									break;
								case 1:
									handler.sendEmptyMessage(107);
									break;
								}

							} catch (Exception e) {
								handler.sendEmptyMessage(109);
								e.printStackTrace();
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(109);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(110);
					}

				});
		httpParam.start();
	}
	
	public void execModifyPassword(final Handler handler, String phoneNum, String password, int userId) {
		String url = "";
		StringBuilder sb = new StringBuilder();
		sb.append("http://zhaopin.example/service.php");
		sb.append("?action=modify_password");
		url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("phone", phoneNum	+ ""));
		basicNameValuePairList.add(new BasicNameValuePair("password", password + ""));
		basicNameValuePairList.add(new BasicNameValuePair("user_id", "" + userId));
		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1, new HttpTaskCallback() {

					public void onException(Exception e) {
						handler.sendEmptyMessage(16);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(17);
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
									handler.sendEmptyMessage(98);
									break;
								case 1:
									handler.sendEmptyMessage(18);
									break;
								}

							} catch (Exception e) {
								handler.sendEmptyMessage(19);
								e.printStackTrace();
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(19);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(20);
					}

				});
		httpParam.start();
	}
	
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
						handler.sendEmptyMessage(11);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(12);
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
									handler.sendEmptyMessage(14);
									break;
								case 1:
									handler.sendEmptyMessage(13);
									break;
								}

							} catch (Exception e) {
								handler.sendEmptyMessage(14);
								e.printStackTrace();
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(14);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(15);
					}

				});
		httpParam.start();
	}
	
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
						handler.sendEmptyMessage(21);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(22);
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
									handler.sendEmptyMessage(24);
									break;
								case 1:// 有兼职
									JSONArray jArray = jobject.optJSONArray("array_info");
									ArrayList<Job> jobList = mJobJson
											.getJobList(jArray);
									Message msg = new Message();
									msg.what = 23;
									Bundle b = new Bundle();
									b.putParcelableArrayList("job_list", jobList);
									msg.setData(b);
									handler.sendMessage(msg);
									break;
								}

							} catch (Exception e) {
								handler.sendEmptyMessage(24);
								e.printStackTrace();
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(24);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(25);
					}

				});
		httpParam.start();
	}
	
	/**
	 * 取消收藏
	 * @param handler
	 * @param userID
	 * @param goodsId
	 */
	public void execCancelCollect(final Handler handler, int userID,
			int goodsId) {
		String url = "";
		StringBuilder sb = new StringBuilder();
		sb.append("http://zhaopin.example/service.php");
		sb.append("?action=cancel_collect");
		url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("user_id", userID
				+ ""));
		basicNameValuePairList.add(new BasicNameValuePair("job_id", goodsId
				+ ""));
		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1, new HttpTaskCallback() {

					public void onException(Exception e) {
						handler.sendEmptyMessage(26);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(27);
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
									msg2.what = 29;
									Bundle b2 = new Bundle();
									b2.putString("resutl_message", resultMessage2);
									msg2.setData(b2);
									handler.sendMessage(msg2);
									break;
								case 1:
									String resultMessage = jobject
											.optString("message");
									Message msg = new Message();
									msg.what = 28;
									Bundle b = new Bundle();
									b.putString("resutl_message", resultMessage);
									msg.setData(b);
									handler.sendMessage(msg);
									break;
								}

							} catch (Exception e) {
								handler.sendEmptyMessage(29);
								e.printStackTrace();
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(29);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(30);
					}

				});
		httpParam.start();
	}

	/**
	 * 添加收藏
	 * @param handler
	 * @param userID
	 * @param goodsId
	 */
	public void execAddCollect(final Handler handler, int userID, int goodsId) {
		String url = "";
		StringBuilder sb = new StringBuilder();
		sb.append("http://zhaopin.example/service.php");
		sb.append("?action=job_collect");
		url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("user_id", userID
				+ ""));
		basicNameValuePairList.add(new BasicNameValuePair("job_id", goodsId
				+ ""));
		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1, new HttpTaskCallback() {

					public void onException(Exception e) {
						handler.sendEmptyMessage(37);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(38);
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
									msg2.what = 35;
									Bundle b2 = new Bundle();
									b2.putString("resutl_message", resultMessage2);
									msg2.setData(b2);
									handler.sendMessage(msg2);
									break;
								case 1:
									String resultMessage = jobject
											.optString("message");
									Message msg = new Message();
									msg.what = 36;
									Bundle b = new Bundle();
									b.putString("resutl_message", resultMessage);
									msg.setData(b);
									handler.sendMessage(msg);
									break;
								}

							} catch (Exception e) {
								handler.sendEmptyMessage(35);
								e.printStackTrace();
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(35);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(34);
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
		StringBuilder sb = new StringBuilder();
		sb.append("http://zhaopin.example/service.php");
		sb.append("?action=uploaduserlogo");
		
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("user_id", userID + ""));
		nameValuePairList.add(new BasicNameValuePair("uploadedfile",
				HelperUtils.enCodeFilePath(filePath)));

		HttpParam httpParam = new HttpParam(sb.toString(), nameValuePairList,
				6, new HttpTaskCallback() {

					public void onException(Exception e) {
						handler.sendEmptyMessage(31);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(31);
							return;
						}
						switch (response.getHttpStatusCode()) {
						case HttpStatus.SC_OK: {
							String json = response.getJson();
							try {
								JSONObject jobject = new JSONObject(json);
								int resultCode = jobject.optInt("code");
								String message = jobject.optString("message");
								String headIconURL = jobject.optString("Path");
								switch (resultCode) {
								case 0:
									Message msg2 = new Message();
									msg2.what = 33;
									Bundle b2 = new Bundle();
									b2.putString("head_icon_url", headIconURL);
									msg2.setData(b2);
									handler.sendMessage(msg2);
									break;
								case 1:
									Message msg = new Message();
									msg.what = 32;
									Bundle b = new Bundle();
									b.putString("head_icon_url", headIconURL);
									msg.setData(b);
									handler.sendMessage(msg);
									break;
								}

							} catch (Exception e) {
								handler.sendEmptyMessage(31);
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(31);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(31);
					}

				});
		httpParam.start();
	}
	

	public void execBaoming(final Handler handler, int userID, String name, String school,
			String xuanyan, String filePath) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://zhaopin.example/service.php");
		sb.append("?action=baoming");
		
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("user_id", userID + ""));
		nameValuePairList.add(new BasicNameValuePair("content", xuanyan));
		nameValuePairList.add(new BasicNameValuePair("school", school));
		nameValuePairList.add(new BasicNameValuePair("name", name));

		nameValuePairList.add(new BasicNameValuePair("uploadedfile",
				HelperUtils.enCodeFilePath(filePath)));

		HttpParam httpParam = new HttpParam(sb.toString(), nameValuePairList,
				6, new HttpTaskCallback() {

					public void onException(Exception e) {
						handler.sendEmptyMessage(108);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(108);
							return;
						}
						switch (response.getHttpStatusCode()) {
						case HttpStatus.SC_OK: {
							String json = response.getJson();
							try {
								JSONObject jobject = new JSONObject(json);
								int resultCode = jobject.optInt("code");
								String message = jobject.optString("message");
								String headIconURL = jobject.optString("Path");
								switch (resultCode) {
								case 0:
									Message msg2 = new Message();
									msg2.what = 109;
									Bundle b2 = new Bundle();
									b2.putString("head_icon_url", headIconURL);
									msg2.setData(b2);
									handler.sendMessage(msg2);
									break;
								case 1:
									Message msg = new Message();
									msg.what = 110;
									Bundle b = new Bundle();
									b.putString("head_icon_url", headIconURL);
									msg.setData(b);
									handler.sendMessage(msg);
									break;
								}

							} catch (Exception e) {
								handler.sendEmptyMessage(108);
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(108);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(108);
					}

				});
		httpParam.start();
	}
	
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
						handler.sendEmptyMessage(115);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(114);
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
									msg.what = 112;
									Bundle b = new Bundle();
									b.putString("message", jobject.getString("message"));
									msg.setData(b);
									handler.sendMessage(msg);
									break;
								case 1:
									handler.sendEmptyMessage(113);
									break;
								}

							} catch (Exception e) {
								handler.sendEmptyMessage(112);
								e.printStackTrace();
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(112);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(111);
					}

				});
		httpParam.start();
	}
	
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
						handler.sendEmptyMessage(120);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(118);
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
									handler.sendEmptyMessage(117);
									break;
								case 1:
									JSONArray jArray = jobject.optJSONArray("array_info");
									ArrayList<UserInfo> jobList = mUserJson
											.getUserList(jArray);
									Message msg = new Message();
									msg.what = 119;
									Bundle b = new Bundle();
									b.putParcelableArrayList("user_info_list", jobList);
									msg.setData(b);
									handler.sendMessage(msg);
									break;
								}

							} catch (Exception e) {
								handler.sendEmptyMessage(117);
								e.printStackTrace();
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(117);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(116);
					}

				});
		httpParam.start();
	}
	
	public void execTouPiaoListById(final Handler handler, int page,int pageNum,int pollID) {
		String url = "";
		StringBuilder sb = new StringBuilder();
		sb.append("http://zhaopin.example/service.php");
		sb.append("?action=poll_list");
		url = sb.toString();
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("page", page + ""));
		basicNameValuePairList.add(new BasicNameValuePair("pagenum", pageNum + ""));
		basicNameValuePairList.add(new BasicNameValuePair("poll_id", pollID + ""));

		HttpParam httpParam = new HttpParam(url, basicNameValuePairList,
				1, new HttpTaskCallback() {

					public void onException(Exception e) {
						handler.sendEmptyMessage(120);
					}

					public void onCompleted(Response response) {
						if (response == null) {
							// 网络有问题，请重新点击
							handler.sendEmptyMessage(118);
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
									handler.sendEmptyMessage(117);
									break;
								case 1:
									JSONArray jArray = jobject.optJSONArray("array_info");
									ArrayList<UserInfo> jobList = mUserJson
											.getUserList(jArray);
									Message msg = new Message();
									msg.what = 119;
									Bundle b = new Bundle();
									b.putParcelableArrayList("user_info_list", jobList);
									msg.setData(b);
									handler.sendMessage(msg);
									break;
								}

							} catch (Exception e) {
								handler.sendEmptyMessage(117);
								e.printStackTrace();
							}
							break;
						}
						default: {
							// 网络有问题
							handler.sendEmptyMessage(117);
							break;
						}
						}
					}

					public void onCancelled() {
						handler.sendEmptyMessage(116);
					}

				});
		httpParam.start();
	}
}
