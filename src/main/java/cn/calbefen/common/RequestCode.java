/*
 * Int request codes 1010 to 1016 and a cancel code 1000; only the cancel code overlaps
 * RespondCode, matching its CANCLE.
 */
package cn.calbefen.common;

public class RequestCode {
	
	public static final int REQUEST_CODE_LOGIN = 1010;
	public static final int REQUEST_CODE_PAY = 1011;
	public static final int REQUEST_CODE_CENTER = 1012;
	public static final int REQUEST_CODE_INIT = 1013;
	public static final int REQUEST_CODE_WALL = 1014;
	public static final int REQUEST_CODE_CANCLE = 1000;
	public static final int REQUEST_CODE_FB_SHARE = 1015;
	public static final int REQUEST_CODE_SWITCH_ACCOUNT = 1016;

}
