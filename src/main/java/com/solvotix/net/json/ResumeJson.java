/*
 * Builds one ResumeInfo from a resume JSON object. It copies flat string and int fields and turns
 * the "time" array into a list of non-empty strings. Null input is the only case that returns
 * null.
 */
package com.solvotix.net.json;

import com.solvotix.bean.ResumeInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResumeJson {


	/**
	 * 获取简历信息
	 * 
	 * @param jsonObj
	 * @return
	 */
	public ResumeInfo getResumeDetail(JSONObject jsonObj) {
		ResumeInfo mResumeInfo = null;
		if (jsonObj != null) {
			mResumeInfo = new ResumeInfo();
			mResumeInfo.setmResumeId(jsonObj.optInt("id"));
			String mYixiang = jsonObj.optString("yixiang");
			mResumeInfo.setmResumeYiXiang(mYixiang);
			// optJSONArray gives null when "time" is absent or not an array. The list then stays
			// empty, so setmResumeTime always receives a list, never null.
			JSONArray jsonArr = jsonObj.optJSONArray("time");
			ArrayList<String> mTimes = new ArrayList<String>();
			if(jsonArr != null && jsonArr.length() > 0){
				for (int i = 0; i < jsonArr.length(); i++) {
					String mTime;
					try {
						// An element that getString rejects is logged and skipped, and the loop
						// moves on to the next index.
						mTime = jsonArr.getString(i);
						// Empty strings are dropped, so ["mon","","wed"] yields a two-element
						// list.
						if(mTime != null && !mTime.equals("")){
							mTimes.add(mTime);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			mResumeInfo.setmResumeTime(mTimes);
			mResumeInfo.setmResumeUserName(jsonObj.optString("name"));
			mResumeInfo.setmResumeUserSex(jsonObj.optString("sex"));
			mResumeInfo.setmResumeUserHeight(jsonObj.optString("height"));
			mResumeInfo.setmResumeUserBirthday(jsonObj.optString("birthday"));
			mResumeInfo.setmResumeUserSchool(jsonObj.optString("school"));
			mResumeInfo.setmResumeEmail(jsonObj.optString("email"));
			mResumeInfo.setmResumeTel(jsonObj.optString("telphone"));
			mResumeInfo.setmResumeQQ(jsonObj.optString("qq"));
			mResumeInfo.setmResumeJianjie(jsonObj.optString("resume"));
			mResumeInfo.setmResumeExperience(jsonObj.optString("experience"));
			mResumeInfo.setmProviceName(jsonObj.optString("province_name"));
			mResumeInfo.setmProviceId(jsonObj.optInt("province_id"));
			mResumeInfo.setmCityName(jsonObj.optString("city_name"));
			mResumeInfo.setmCityId(jsonObj.optInt("city_id"));
			mResumeInfo.setmAreaName(jsonObj.optString("area_name"));
			mResumeInfo.setmAreaId(jsonObj.optInt("area_id"));
			mResumeInfo.setmAddress(jsonObj.optString("address"));
		}
		return mResumeInfo;
	}

}
