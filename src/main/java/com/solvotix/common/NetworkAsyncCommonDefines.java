/*
 * Holds only static int constants, grouped by a name prefix per request, with outcome suffixes
 * such as _SUCCESS, _ERROR, _NULL, _EXECPT and _CANCLE. The class has no logic. Numbers repeat
 * across groups, so a value identifies an outcome only together with the request it came from.
 */
package com.solvotix.common;

public class NetworkAsyncCommonDefines
{
	/**
	 * MENU_CANCLE is 0, apart from the group's 53 to 57 run, and equals USER_LOGIN_EXECPT.
	 */
	public static final int MENU_EXECPT 						= 53;
	public static final int MENU_NULL 							= 54;
	public static final int MENU_SUCCESS 						= 55;
	public static final int MENU_NO_DATA 						= 56;
	public static final int MENU_ERROR 							= 57;
	public static final int MENU_CANCLE 						= 0;
	
	/**
	 * Same numbers as the MENU group, so MENU_SUCCESS and GUEST_SUCCESS are both 55, and one Java
	 * switch cannot list both as separate case labels.
	 */
	public static final int GUEST_EXECPT						= 53;
	public static final int GUEST_NULL							= 54;
	public static final int GUEST_SUCCESS						= 55;
	public static final int GUEST_NO_DATA						= 56;
	public static final int GUEST_ERROR							= 57;
	public static final int GUEST_CANCLE						= 58;
	
	/**
	 * Not in name order: ABOUT_US_SUCCESS is 62 and ABOUT_US_ERROR is 61.
	 */
	public static final int ABOUT_US_EXECPT						= 59;
	public static final int ABOUT_US_NULL						= 60;
	public static final int ABOUT_US_SUCCESS					= 62;
	public static final int ABOUT_US_ERROR						= 61;
	public static final int ABOUT_US_CANCLE						= 63;
	
	/**
	 * Uses 58 to 62 in reverse, each number shared with ABOUT_US or GUEST; JOB_LIST_EXECPT, 62,
	 * equals ABOUT_US_SUCCESS.
	 */
	public static final int JOB_LIST_EXECPT						= 62;
	public static final int JOB_LIST_NULL						= 61;
	public static final int JOB_LIST_SUCCESS					= 60;
	public static final int JOB_LIST_ERROR						= 59;
	public static final int JOB_LIST_CANCLE						= 58;
	/**
	 * 107 equals USER_REGISTER_SUCCESS.
	 */
	public static final int JOB_LIST_EXECPT_UNKOWNHOST			= 107;
	
	/**
	 * JOB_DETAIL_CANCLE, 63, equals ABOUT_US_CANCLE; the groups from here to UPDATE_JIANLI
	 * otherwise take consecutive numbers of their own.
	 */
	public static final int JOB_DETAIL_CANCLE					= 63;
	public static final int JOB_DETAIL_ERROR					= 64;
	public static final int JOB_DETAIL_SUCCESS					= 65;
	public static final int JOB_DETAIL_NULL						= 66;
	public static final int JOB_DETAIL_EXECPT					= 67;
	
	public static final int APPLY_JOB_CANCLE					= 68;
	public static final int APPLY_JOB_ERROR						= 69;
	public static final int APPLY_JOB_SUCCESS					= 70;
	public static final int APPLY_JOB_NULL						= 71;
	public static final int APPLY_JOB_EXECPT					= 72;
	/**
	 * Outside this group's 68 to 72 run, so a range check on 68..72 misses it.
	 */
	public static final int APPLY_JOB_NODATA					= 97;
	
	public static final int TOUSU_CANCLE						= 73;
	public static final int TOUSU_ERROR							= 74;
	public static final int TOUSU_NO_DATA						= 75;
	public static final int TOUSU_SUCCESS						= 76;
	public static final int TOUSU_NULL							= 77;
	public static final int TOUSU_EXECPT						= 78;

	
	public static final int GET_AREA_CANCLE						= 79;
	public static final int GET_AREA_ERROR						= 80;
	public static final int GET_AREA_SUCCESS					= 81;
	public static final int GET_AREA_NULL						= 82;
	public static final int GET_AREA_EXECPT						= 83;
	
	public static final int GET_AREA_BY_PARENT_ID_CANCLE		= 84;
	public static final int GET_AREA_BY_PARENT_ID_ERROR			= 85;
	public static final int GET_AREA_BY_PARENT_ID_SUCCESS		= 86;
	public static final int GET_AREA_BY_PARENT_ID_NULL			= 87;
	public static final int GET_AREA_BY_PARENT_ID_EXECPT		= 88;
	
	/**
	 * Only two outcomes here, with ERROR, 89, below SUCCESS, 90.
	 */
	public static final int ADVERT_BANNER_SUCCESS				= 90;
	public static final int ADVERT_BANNER_ERROR					= 89;
	
	public static final int UPDATE_JIANLI_CANCLE				= 92;
	public static final int UPDATE_JIANLI_ERROR					= 93;
	public static final int UPDATE_JIANLI_SUCCESS				= 94;
	public static final int UPDATE_JIANLI_NULL					= 95;
	public static final int UPDATE_JIANLI_EXECPT				= 96;
	
	public static final int MY_APPLY_EXECPT						= 50;
	public static final int MY_APPLY_NULL						= 51;
	public static final int MY_APPLY_SUCCESS					= 52;
	public static final int MY_APPLY_ERROR						= 49;
	public static final int MY_APPLY_CANCLE						= 48;
	/**
	 * 91 lies outside MY_APPLY's 48 to 52 run.
	 */
	public static final int MY_APPLY_NO_DATA					= 91;
	
	public static final int GET_RESUME_ERROR					= 45;
	public static final int GET_RESUME_SUCCESS					= 46;
	public static final int GET_RESUME_EXECPT					= 47;
	public static final int GET_RESUME_NULL						= 44;
	/**
	 * 106 equals USER_REGISTER_NULL.
	 */
	public static final int GET_RESUME_NODATA					= 106;
	
	public static final int JIANLI_CANCLE						= 39;
	public static final int JIANLI_ERROR						= 40;
	public static final int JIANLI_SUCCESS						= 41;
	public static final int JIANLI_EXECPT						= 43;
	public static final int JIANLI_NULL							= 42;
	
	public static final int JOB_COLLECT_CANCLE					= 34;
	public static final int JOB_COLLECT_ERROR					= 35;
	public static final int JOB_COLLECT_SUCCESS					= 36;
	public static final int JOB_COLLECT_EXECPT					= 37;
	public static final int JOB_COLLECT_NULL					= 38;
	
    /**
     * Upload outcomes 31 to 33 include _FAILED besides _ERROR, with no _NULL, _EXECPT or _CANCLE.
     */
    public static final int UPLOAD_USER_HEAD_SUCCESS			= 32; 
    public static final int UPLOAD_USER_HEAD_ERROR				= 31;
    public static final int UPLOAD_USER_HEAD_FAILED				= 33;
    
    public static final int CANCEL_COLLECT_EXECPT				= 26;
    public static final int CANCEL_COLLECT_NULL					= 27;
    public static final int CANCEL_COLLECT_SUCCESS				= 28;
    public static final int CANCEL_COLLECT_ERROR				= 29;
    public static final int CANCEL_COLLECT_CANCLE				= 30;
    
    /**
     * FIND_PASSWORD counts down from 15 to 11, and PASSWORD_MODIFY from 20 to 16.
     */
    public static final int FIND_PASSWORD_CANCLE				= 15;
	public static final int FIND_PASSWORD_ERROR					= 14;
	public static final int FIND_PASSWORD_SUCCESS				= 13;
	public static final int FIND_PASSWORD_NULL					= 12;
	public static final int FIND_PASSWORD_EXECPT				= 11;
	
	public static final int PASSWORD_MODIFY_CANCLE				= 20;
	public static final int PASSWORD_MODIFY_ERROR				= 19;
	public static final int PASSWORD_MODIFY_SUCCESS				= 18;
	public static final int PASSWORD_MODIFY_NULL				= 17;
	public static final int PASSWORD_MODIFY_EXECPT				= 16;
	/**
	 * 98 lies apart from the group's 16 to 20 run.
	 */
	public static final int PASSWORD_MODIFY_XIANGTONG			= 98;
	
	public static final int USER_COLLECT_EXECPT					= 21;
	public static final int USER_COLLECT_NULL					= 22;
	public static final int USER_COLLECT_SUCCESS				= 23;
	public static final int USER_COLLECT_ERROR					= 24;
	public static final int USER_COLLECT_CANCLE					= 25;
	
	/**
	 * Login takes 0 to 4.
	 */
	public static final int USER_LOGIN_EXECPT					=0;
	public static final int USER_LOGIN_NULL						= 1;
	public static final int USER_LOGIN_SUCCESS					= 2;
	public static final int USER_LOGIN_ERROR					= 3;
	public static final int USER_LOGIN_CANCLE					= 4;
	
	/**
	 * Register uses 105 to 110, overlapping DOWN_SUCCESS at 105, GET_RESUME_NODATA at 106 and
	 * JOB_LIST_EXECPT_UNKOWNHOST at 107.
	 */
	public static final int USER_REGISTER_EXECPT				= 105;
	public static final int USER_REGISTER_NULL					= 106;
	public static final int USER_REGISTER_SUCCESS				= 107;
	public static final int USER_REGISTER_FAILED				= 108;
	public static final int USER_REGISTER_ERROR					= 109;
	public static final int USER_REGISTER_CANCLE				= 110;
	
	/**
	 * BAOMING reuses 108 to 110 in reverse, so BAOMING_SUCCESS equals USER_REGISTER_CANCLE and
	 * BAOMING_ERROR equals USER_REGISTER_FAILED.
	 */
	public static final int BAOMING_SUCCESS						= 110;
	public static final int BAOMING_FAILED						= 109;
	public static final int BAOMING_ERROR						= 108;
	
	public static final int TOUPIAO_CANCLE						= 111;
	public static final int TOUPIAO_ERROR						= 112;
	public static final int TOUPIAO_SUCCESS						= 113;
	public static final int TOUPIAO_NULL						= 114;
	public static final int TOUPIAO_EXECPT						= 115;
	
	public static final int POLL_LIST_CANCLE					= 116;
	public static final int POLL_LIST_ERROR						= 117;
	/**
	 * SUCCESS is 119 and NULL is 118, the reverse of their line order.
	 */
	public static final int POLL_LIST_SUCCESS					= 119;
	public static final int POLL_LIST_NULL						= 118;
	public static final int POLL_LIST_EXECPT					= 120;
	
	/**
	 * UPDATE takes 99 to 102 with NO_DATA lowest, and none of these four numbers appears in any
	 * other group.
	 */
	public static final int UPDATE_ERROR						= 100;
	public static final int UPDATE_SUCCESS						= 101;
	public static final int UPDATE_FAILED						= 102;
	public static final int UPDATE_NO_DATA						= 99;
	
	/**
	 * DOWN_SUCCESS, 105, equals USER_REGISTER_EXECPT.
	 */
	public static final int DOWN_IMAGE_SUCCESS					= 103;
	public static final int DOWN_IMAGE_FAILED					= 104;
	public static final int DOWN_SUCCESS						= 105;
	// http 文件下载进度
	public final static int PROGRESS_UPDATE 					= 1000;
	

}
