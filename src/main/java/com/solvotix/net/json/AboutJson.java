/*
 * Turns server JSON into About and Area beans using org.json's lenient opt getters, so a missing
 * key yields 0 or an empty string instead of an exception. Both area-list methods walk a JSONArray
 * by index and skip elements that are not objects. Only getAreaList also derives a sort letter
 * from CharacterParser. getAbout parses a raw string and returns null when parsing fails.
 */
package com.solvotix.net.json;

import com.solvotix.bean.About;
import com.solvotix.bean.Area;
import com.solvotix.pinyin.CharacterParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutJson {

	/**
	 * Holds whatever CharacterParser.getInstance returns; it is reassigned at the start of each
	 * area-list call.
	 */
	private CharacterParser characterParser;

	/**
	 * 公司简介 JSONObject 
	 * 
	 * @param json
	 * @return
	 */
	public About  getAbout(String json)
	{
		About enterpriseAbstract = null;
		// A malformed string makes the constructor throw; the catch prints the trace and null is
		// returned, so callers must check for null.
		try {
			JSONObject jsonObj = new JSONObject(json);
			if(jsonObj != null)
			{
				enterpriseAbstract = new About();
				enterpriseAbstract.setmAboutId(jsonObj.optInt("id"));
				enterpriseAbstract.setmAboutTitle(jsonObj.optString("title"));
				// Keys are case-sensitive, so this one must stay "Content" with a capital C while
				// its neighbours are lower case.
				enterpriseAbstract.setmAboutContent(jsonObj.optString("Content"));
				enterpriseAbstract.setmAboutTime(jsonObj.optString("dtTime"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return enterpriseAbstract;
	}
	

	/**
	 * 获取地区列表 封装到ArrayList中
	 * 
	 * @param jsonArr
	 * @return
	 */
	public ArrayList<Area> getAreaList(JSONArray jsonArr) {
		ArrayList<Area> areaList = new ArrayList<Area>();
		characterParser = CharacterParser.getInstance();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject jsonObj = jsonArr.optJSONObject(i);
			if (jsonObj != null) {
				Area area = new Area();
				area.setmAreaId(jsonObj.optInt("area_id"));
				area.setmAreaTitle(jsonObj.optString("area_name"));
				area.setmAreaCode(jsonObj.optString("code"));
				// The sort letter is the upper-cased first character of the string getSelling
				// returns for the area name.
				String pinyin = characterParser.getSelling(jsonObj.optString("area_name"));
				String sortString = pinyin.substring(0, 1).toUpperCase();
				// Anything outside A–Z goes into the "#" bucket; for example, a returned string
				// starting with '1' gives "#".
				if (sortString.matches("[A-Z]")) {
					area.setSortLetters(sortString.toUpperCase());
				} else {
					area.setSortLetters("#");
				}
				areaList.add(area);
			}
		}
		return areaList;
	}
	
	/**
	 * 获取地区列表 封装到ArrayList中
	 * 
	 * @param jsonArr
	 * @return
	 */
	public ArrayList<Area> getAreaListNoLetters(JSONArray jsonArr) {
		ArrayList<Area> areaList = new ArrayList<Area>();
		characterParser = CharacterParser.getInstance();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject jsonObj = jsonArr.optJSONObject(i);
			if (jsonObj != null) {
				Area area = new Area();
				area.setmAreaId(jsonObj.optInt("area_id"));
				area.setmAreaTitle(jsonObj.optString("area_name"));
				area.setmAreaCode(jsonObj.optString("code"));
				areaList.add(area);
			}
		}
		return areaList;
	}
}
