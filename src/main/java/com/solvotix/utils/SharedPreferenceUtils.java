/*
 * Reads and writes single app settings in the private SharedPreferences file "macroapp", with one
 * getter and setter pair per key. Every method opens the file by name, so the class keeps no state
 * and any instance sees the same values. Setters call commit, which writes synchronously before
 * returning. Getters fall back to a default when the key is absent: an empty string, 0, false for
 * the login flag, and true for the first-setup, remember and push flags.
 */
package com.solvotix.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {
	/**
	 * Each setter opens its own Editor and commits at once, so calling several setters in a row
	 * writes the file once per call.
	 */
	public void setOpenId(Context context,String openId){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("open_id", openId);
		editor.commit();
		
	}
	public String getOpenId(Context context){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		String openId = sp.getString("open_id", "");
		// Appending "" returns the stored text unchanged, e.g. "abc" stays "abc"; a missing key
		// gives "".
		return (openId+"");
	}
	/**
	 * Stored as an int under "vertify_code", although the getter hands back text.
	 */
	public void setVertifyCode(Context context,int vertifyCode){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("vertify_code", vertifyCode);
		editor.commit();
		
	}
	public String getVertifyCode(Context context){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		// Converted to text on the way out: 4821 returns "4821", and a missing key returns "0".
		int vertifyCode = sp.getInt("vertify_code", 0);
		return (vertifyCode+"");
	}
	
	
	public void setIsFirstSetup(Context context,boolean isFirst){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isfirst", isFirst);
		editor.commit();
		
	}
	public boolean getIsFirstSetup(Context context){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install counts as the first setup until
		// setIsFirstSetup(false) is stored.
		boolean isFirst = sp.getBoolean("isfirst", true);
		return isFirst;
	}
	
	public void setIsRbPsw(Context context,boolean isRemember){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The key is spelled "is_remeber"; the setter and getter must keep the same string, or
		// values stored earlier are no longer found.
		editor.putBoolean("is_remeber", isRemember);
		editor.commit();
		
	}
	public boolean getIsRbPsw(Context context){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		// Defaults to true, so remembering stays on until it is turned off.
		boolean isRemember = sp.getBoolean("is_remeber", true);
		return isRemember;
	}
	
	public void setIsPush(Context context,boolean isPush){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("is_push", isPush);
		editor.commit();
		
	}
	public boolean getIsPush(Context context){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		// Defaults to true, so push stays enabled until false is stored.
		boolean isPush = sp.getBoolean("is_push", true);
		return isPush;
	}
		
	
	public void setIsLogin(Context context,boolean isLogin){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("is_login", isLogin);
		editor.commit();
		
	}
	
	public boolean getIsLogin(Context context){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		// Defaults to false; UserInfoActivity reads this flag to choose between voting and opening
		// the login screen.
		boolean isLogin = sp.getBoolean("is_login", false);
		return isLogin;
	}
	
	public void setUserId(Context context,int user_id){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("user_id", user_id);
		editor.commit();
		
	}
	
	public int getUserId(Context context){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		// Returns 0 when no id has been stored; UserInfoActivity sends this value as the voter id.
		int user_id = sp.getInt("user_id", 0);
		return user_id;
	}
	
	public void setUserPasswrod(Context context,String password){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The key "user_passwrod" must stay identical to the one in getUserPasswrod.
		editor.putString("user_passwrod", password);
		editor.commit();
		
	}
	
	public String getUserPasswrod(Context context){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		String password = sp.getString("user_passwrod", "");
		return password;
	}
	
	public void setUserHeadIcon(Context context,String headIcon){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Stored under "head_icon", which is separate from "head_icon_path".
		editor.putString("head_icon", headIcon);
		editor.commit();
		
	}
	
	public String getUserHeadIcon(Context context){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		String headIcon = sp.getString("head_icon", "");
		return headIcon;
	}
	
	public void setUserHeadIconPath(Context context,String headIcon){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Uses a key separate from setUserHeadIcon, so the two values are stored and read
		// independently.
		editor.putString("head_icon_path", headIcon);
		editor.commit();
		
	}
	
	public String getUserHeadIconPath(Context context){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		String headIcon = sp.getString("head_icon_path", "");
		return headIcon;
	}
	
	public void setCityCode(Context context,String cityCode){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Stored separately from "city_name"; nothing here keeps the code and the name in step.
		editor.putString("city_code", cityCode);
		editor.commit();
		
	}
	
	public String getCityCode(Context context){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		String cityCode = sp.getString("city_code", "");
		return cityCode;
	}
	
	public void setCityName(Context context,String cityName){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("city_name", cityName);
		editor.commit();
		
	}
	
	public String getCityName(Context context){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		// Returns "" until setCityName has stored a value.
		String cityName = sp.getString("city_name", "");
		return cityName;
	}
	
	public void setStoreName(Context context,String storeName){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("store_name", storeName);
		editor.commit();
		
	}
	
	public String getStoreName(Context context){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		// Returns "" until setStoreName has stored a value.
		String storeName = sp.getString("store_name", "");
		return storeName;
	}
	
	public void setUserAddress(Context context,String userAddress){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("user_address", userAddress);
		editor.commit();
		
	}
	
	public String getUserAddress(Context context){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		// Returns "" until setUserAddress has stored a value.
		String userAddress = sp.getString("user_address", "");
		return userAddress;
	}
	
	public void setUserSex(Context context,String userSex){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("user_sex", userSex);
		editor.commit();
		
	}
	
	public String getUserSex(Context context){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		// The value is free text; any string passed to setUserSex comes back unchanged.
		String userSex = sp.getString("user_sex", "");
		return userSex;
	}
	
	public void setUserTel(Context context,String userTel){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("user_tel", userTel);
		editor.commit();
		
	}
	
	public String getUserTel(Context context){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		// Returns "" until setUserTel has stored a value.
		String userTel = sp.getString("user_tel", "");
		return userTel;
	}
	
	public void setUserName(Context context,String userName){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("user_name", userName);
		editor.commit();
		
	}

	public String getUserName(Context context){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		// Returns "" until setUserName has stored a value.
		String userName = sp.getString("user_name", "");
		return userName;
	}
	
	public void setJianLiId(Context context,int jianliId){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("jianli_id", jianliId);
		editor.commit();
		
	}

	public int getJianLiId(Context context){
		SharedPreferences sp = context.getSharedPreferences("macroapp", Context.MODE_PRIVATE);
		// Returns 0 when no id is stored, the same default as getUserId.
		int jianliId = sp.getInt("jianli_id", 0);
		return jianliId;
	}

}
