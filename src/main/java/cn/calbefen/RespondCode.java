/*
 * Result codes: int codes for SUCCESS, ERROR and 1000 to 1009, plus two String codes; CANCLE
 * shares 1000 with RequestCode.REQUEST_CODE_CANCLE.
 */
package cn.calbefen;

public interface RespondCode {
	
	//response result
	public static final int SUCCESS = 1;
	public static final int ERROR = 0;
	public static final int CANCLE = 1000;
	public static final int INIT_SDK_ERROR = 1001;
	public static final int ERROR_EXCEPTION = 1002;
	public static final int NEED_LOGIN = 1003;
	public static final int EXIT = 1004;
	public static final int UPDATE = 1005;
	public static final int FORCE_UPDATE = 1006;
	public static final int ERROR_CANT_FIND_GOOGLE_ACCOUNT = 1007; //未找到Google帐号
	
	/**
	 * These two are Strings, so they must be compared with equals, not with ints.
	 */
	public static final String NEED_LOGIN_ERROR = "2002";
	public static final String SESSION_TIME_OUT_ERROR = "2003";
	
	public static final int ERROR_NETWORK = 1008;
	public static final int UNKNOWN_ERROR = 1009;

}
