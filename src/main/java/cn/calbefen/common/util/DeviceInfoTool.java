package cn.calbefen.common.util;

import android.content.Context;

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
		paramList = new HashMap<String, String>();
		PhoneUtil phoneUtil = PhoneUtil.getInstance();

		paramList.put("os", phoneUtil.getOsType());
		paramList.put("gpkg", phoneUtil.getPackName(context));
		paramList.put("gversion", String.valueOf(phoneUtil.getVersion(context)));
		String ua = phoneUtil.getDeviceModel() + "," + phoneUtil.getSDK_INT() + ","
				+ phoneUtil.getOsVersion();
		paramList.put("ua", ua);
		paramList.put("IMEI", phoneUtil.getDeviceId(context));
		paramList.put("lang", phoneUtil.getLanguage());
		paramList.put("cty", phoneUtil.getCountry());
	}

	public static HashMap<String, String> getBaseParams() {
		return paramList;
	}

	public static String get(String key) {
		if (paramList.containsKey(key)) {
			return paramList.get(key);
		}
		return null;
	}
}
