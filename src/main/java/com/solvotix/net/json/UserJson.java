/*
 * Maps user JSON into UserInfo beans through two separate key sets. getUserInfo reads login-user
 * keys, while getPollUserInfo reads poll-entry keys, and getUserList applies getPollUserInfo to
 * each object in an array. Both single-object methods return null only for null input.
 */
package com.solvotix.net.json;

import com.solvotix.bean.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserJson {

	
	/**
	 * 获取登录用户的用户信息
	 * 
	 * @param jsonObj
	 * @return
	 */
	public UserInfo getUserInfo(JSONObject jsonObj) {
		UserInfo userInfo = null;
		if (jsonObj != null) {
			userInfo = new UserInfo();
			userInfo.setmUserId(jsonObj.optInt("user_id"));
			// The "phone" value fills the user-name field here, whereas getPollUserInfo fills the
			// same field from "name".
			userInfo.setmUserName(jsonObj.optString("phone"));
			userInfo.setmUserAvatar(jsonObj.optString("avatar"));
			userInfo.setmUserType(jsonObj.optInt("user_type"));
			userInfo.setmName(jsonObj.optString("name"));
			userInfo.setmJianLiId(jsonObj.optInt("jianli_id"));
			userInfo.setmSex(jsonObj.optString("sex"));
		}
		return userInfo;
	}
	
	/**
	 * 获取用户信息详情
	 * 
	 * @param jsonObj
	 * @return
	 */
	public UserInfo getPollUserInfo(JSONObject jsonObj) {
		UserInfo userInfo = null;
		if (jsonObj != null) {
			userInfo = new UserInfo();
			userInfo.setmToupiaoId(jsonObj.optInt("poll_id"));
			userInfo.setmUserId(jsonObj.optInt("user_id"));
			userInfo.setmUserName(jsonObj.optString("name"));
			userInfo.setmSchool(jsonObj.optString("school"));
			userInfo.setmToupiaoImg(jsonObj.optString("picture"));
			userInfo.setmXuanyan(jsonObj.optString("content"));
			userInfo.setmPiaoNum(jsonObj.optInt("poll_num"));
			userInfo.setmMoneyNum(jsonObj.optInt("money"));
		}
		return userInfo;
	}

	/**
	 * 获取用户列表 封装到ArrayList中
	 * 
	 * @param jsonArr
	 * @return
	 */
	public ArrayList<UserInfo> getUserList(JSONArray jsonArr) {
		ArrayList<UserInfo> userList = new ArrayList<UserInfo>();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject jsonObj = jsonArr.optJSONObject(i);
			if (jsonObj != null) {
				// Elements are null-checked first, so getPollUserInfo never returns null here and
				// the list holds no null entries; non-object elements are skipped.
				userList.add(getPollUserInfo(jsonObj));
			}
		}
		return userList;
	}
}
