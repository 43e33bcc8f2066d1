/*
 * Collects device and app details once per init call into a static map keyed by the HTTP parameter
 * names in Constants, for use as common request parameters. init must run before get or
 * getBaseParams: until then the map is null, so get throws and getBaseParams returns null.
 */
package cn.calbefen.common.util;

import android.content.Context;

import cn.calbefen.Constants;

import java.util.HashMap;

public class DeviceInfoTool {
	private static HashMap<String, String> paramList;

	/**
	 * 获得手机基本信息
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		initBaseParams(context);
	}

	/**
	 * 初始化基本信息
	 * 
	 * @param context
	 */
	private static void initBaseParams(Context context) {
		// Each init call builds a new map, so earlier values do not carry over.
		paramList = new HashMap<String, String>();
		PhoneUtil phoneUtil = PhoneUtil.getInstance();

		paramList.put(Constants.COMMON_HTTP_PARAM_OS_TYPE, phoneUtil.getOsType());
		paramList.put(Constants.COMMON_HTTP_PARAM_PKGNAME, phoneUtil.getPackName(context));
		paramList.put(Constants.COMMON_HTTP_PARAM_PKGVERSION, String.valueOf(phoneUtil.getVersion(context)));
		// Joins model, SDK level and OS version with commas, e.g. "Pixel,30,11".
		String ua = phoneUtil.getDeviceModel() + "," + phoneUtil.getSDK_INT() + ","
				+ phoneUtil.getOsVersion();
		paramList.put(Constants.COMMON_HTTP_PARAM_UA, ua);
		paramList.put(Constants.COMMON_HTTP_PARAM_IMEI, phoneUtil.getDeviceId(context));
		paramList.put(Constants.COMMON_HTTP_PARAM_CURRENT_LANGUAGE, phoneUtil.getLanguage());
		paramList.put(Constants.COMMON_HTTP_PARAM_CURRENT_COUNTRY, phoneUtil.getCountry());
	}

	public static HashMap<String, String> getBaseParams() {
		// Returns the live map rather than a copy, so changes made by a caller are seen by every
		// later get.
		return paramList;
	}

	public static String get(String key) {
		// Returns null both for an absent key and for a key whose stored value is null.
		if (paramList.containsKey(key)) {
			return paramList.get(key);
		}
		return null;
	}
}
