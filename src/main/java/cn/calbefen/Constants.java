/*
 * Defines shared String constants and one boolean: action keys, asset and package file names, a
 * method name, a fully qualified activity class name, signing and ticket parameter names, the
 * device database file name, and HTTP parameter and header keys. Every field is a compile-time
 * constant, so its value is copied into each class that reads it, and a changed value takes effect
 * there only after that class is recompiled. Classes may implement the interface to use the names
 * unqualified.
 */
package cn.calbefen;

public interface Constants {

	public static final boolean PRINT_LOG = true;
	public static final String SDK_VERSION = "2.0.0";
	/**
	 * Each ACTION_ value below is a distinct string, so a value identifies exactly one action;
	 * match on the value, since names and values do not always agree word for word.
	 */
	public static final String ACTION_INIT_SDK = "action_init_sdk";
	public static final String ACTION_BBS_VIEW = "action_bbs_view";
	public static final String ACTION_COMMUNITY_VIEW = "action_community_view";
	public static final String ACTION_GAME_CENTER_VIEW = "action_game_center_view";
	public static final String ACTION_LOGIN_VIEW = "action_login_view";
	public static final String ACTION_MXJLOGIN_VIEW = "action_mxjlogin_view";
	public static final String ACTION_ASOBIOLOGIN_VIEW = "action_asobiologin_view";
	public static final String ACTION_NEWLOGIN_VIEW = "action_newlogin_view";
	public static final String ACTION_SWITCH_ACCOUNT_VIEW = "action_switch_account_view";
	public static final String ACTION_LOGOUT_VIEW = "action_logout_view";
	public static final String ACTION_PAY_VIEW = "action_pay_view";
	public static final String ACTION_SHOW_PAY_VIEW = "action_show_pay_view";
	public static final String ACTION_SHOW_FB_SHARE = "action_show_fb_share";
	public static final String ACTION_ASOBIMO_SHOW_PAY_VIEW = "action_asobimo_show_pay_view";
	public static final String ACTION_TW_SHOW_PAY_VIEW = "action_tw_show_view";
	public static final String ACTION_THIRD_SHOW_PAY_VIEW = "action_third_show_view";
	public static final String ACTION_USER_CENTER_VIEW = "action_user_center_view";
	public static final String ACTION_SCORE_WALL_VIEW = "action_score_wall_view";
	public static final String ACTION_FEEDBACK_VIEW = "action_feedback_view";

	public static final String CALBEFEN_RESOURCE = "yyyres.zip";
	public static final String CALBEFEN_SDKNAME = "yunyoyo_sdk_ls.apk";
	public static final String CALBEFEN_CLASSES_DEX = "classes.dex";
	public static final String CALBEFEN_LIBRARYNAME = "yunyoyo_channel.apk";
	public static final String CALBEFEN_SDK_METHOD_NAME = "createView";
	public static final String CALBEFEN_INIT_DB_DATA = "initdata.json";
	/**
	 * Holds a class name as plain text, so renaming or moving that class is not caught by the
	 * compiler here.
	 */
	public static final String START_ACTIVITY = "cn.calbefen.activity.StartupActivity";
	public static final String SIGN_PARAM_NAME = "sign";
	public static final String TICKET = "ticket";
	public static final String CP_ID = "cpid";
	public static final String PROMPT_CHANNEL_ID = "prtchid";
	public static final String SEQ_NUM = "sequnm";
	public static final String DEFAULT_SPNO = "886";
	public static final String DEFAULT_PWD = "123456";

	/**
	 * SDOpenHelper opens this file name, either bare or joined onto the path from
	 * CommonUtil.getSDCardPath().
	 */
	public static final String DEVICE_DB_NAME = "qfc.db";
	public static final String DES_KEY = "YOUR_KEY";
	public static final String COMMON_HTTP_PARAM_DEVICE_INFO_MYID = "myid";
	public static final String COMMON_HTTP_PARAM_CURRENT_LANGUAGE = "lang";
	public static final String COMMON_HTTP_PARAM_CURRENT_COUNTRY = "cty";
	public static final String COMMON_HTTP_PARAM_OS_TYPE = "os";
	public static final String COMMON_HTTP_PARAM_PKGNAME = "gpkg";
	public static final String COMMON_HTTP_PARAM_PKGVERSION = "gversion";
	public static final String COMMON_HTTP_PARAM_UA = "ua";
	public static final String COMMON_HTTP_PARAM_IMEI = "IMEI";
	public static final String HTTP_HEADER_COUNTRY = "country";
	public static final String HTTP_HEADER_PROVINCE = "province";
	public static final String HTTP_HEADER_CITY = "city";
	public static final String HTTP_HEADER_NETTYPE = "nettype";
	public static final String KEY_USERID = "userID";

}
