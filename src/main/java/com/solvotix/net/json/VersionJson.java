/*
 * Parses a raw JSON string into a Config holding the version, update path, logo path and
 * description. On a JSONException it logs through Logger and returns null.
 */
package com.solvotix.net.json;

import com.solvotix.bean.Config;
import com.solvotix.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionJson {

	private static final String TAG = VersionJson.class.getSimpleName();
	private static final String TOKEN = "token";

	/**
	 * 获取版本信息 JSONObject
	 * 
	 * @param json
	 * @return
	 */
	public Config  getConfig(String json)
	{
		Config config = null;
		try {
			// A parse failure happens before the Config is created, so config stays null.
			JSONObject jsonObj = new JSONObject(json);
			config = new Config();
			config.setmVersionCode(jsonObj.optString("Ver"));
			config.setmUpdatePath(jsonObj.optString("Path"));
			config.setmEnterpriseLogo(jsonObj.optString("Logo_Path"));
			config.setVersionDesc(jsonObj.optString("Desc"));
			
		} catch (JSONException e) {
			Logger.d(TAG, "JSONException", e);
		}
		return config;
	}
	
}
