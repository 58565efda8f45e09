/*
 * Gathers string key names shared across the app, plus one mutable flag and one action string
 * built from a fully qualified name.
 */
package com.solvotix.common;

public class OrdinaryCommonDefines
{
	public static final String TAB_INDEX						= "tab_index";
	
	/**
	 * The only non-final member, a static flag any class can change; it starts false.
	 */
	public static boolean isForeground 				= false;
	public static final String KEY_TITLE			= "title";
	/**
	 * KEY_MESSAGE and MSG_RESULT both hold "message", so they name the same entry.
	 */
	public static final String KEY_MESSAGE			= "message";
	public static final String KEY_EXTRAS			= "extras";
	public static final String ACTIVITY_FLAG	= "activity_flag";
	
	public static final String ADDRESS = "address";
	public static final String PHONE = "phone";//联系电话
	public static final String COMPLAINT = "complaint";//投诉内容
	public static final String HEAD_ICON_URL = "head_icon_url";//用户头像
	public static final String CONTENT_ID = "content_id";//广播信息id
	public static final String KONGXIAN_TIME = "kongxian_time";//空闲时间
	/**
	 * The value is spelled "resutl_message", so it matches only code that uses this constant.
	 */
	public static final String RESULT_MESSAGE = "resutl_message";
	
	public static final String JOB_TYPE = "job_type";
	
	/**for sending message */
	public static final String MSG_RESULT	=	"message";
	
	public static final String MESSAGE_RECEIVED_ACTION = "com.solvotix.ui.MainActivity.MESSAGE_RECEIVED_ACTION";

}
