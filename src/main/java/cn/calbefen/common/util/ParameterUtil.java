package cn.calbefen.common.util;

import cn.calbefen.Constants;
import cn.calbefen.common.JoyOpParams;
import cn.calbefen.middleware.CalbefenPlatform;
import cn.calbefen.middleware.ConfigData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds request parameters and headers. Every query carries the common parameters that
 * Constants names (device, locale, game, prompt channel, ticket); a request's own parameter of
 * the same name wins.
 */
public class ParameterUtil {

	public static String generateQueryString(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : withCommonParams(params).entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			Logger.e(e);
		}
		return sb.toString();
	}

	public static String generateQueryJson(Map<String, String> params) {
		return JsonUtil.Object2Json(withCommonParams(params));
	}

	/**
	 * Parses k=v&... back into its URL-decoded parameters.
	 */
	public static JoyOpParams getParameters(String query) {
		JoyOpParams params = new JoyOpParams();
		if (query == null || query.length() == 0) {
			return params;
		}
		try {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			Logger.e(e);
		}
		return params;
	}

	/**
	 * The place that a LocationService saved and the network type, URL-encoded.
	 */
	public static Map<String, String> buildCommonHttpHeader() {
		Map<String, String> headers = new HashMap<String, String>();
		CalbefenPlatform platform = CalbefenPlatform.getInstance();
		CalbefenSharePreferences prefs = platform.getPreferences();
		if (prefs == null) {
			return headers;
		}
		putEncoded(headers, Constants.HTTP_HEADER_COUNTRY, prefs.get("country", null));
		putEncoded(headers, Constants.HTTP_HEADER_PROVINCE, prefs.get("province", null));
		putEncoded(headers, Constants.HTTP_HEADER_CITY, prefs.get("city", null));
		putEncoded(headers, Constants.HTTP_HEADER_NETTYPE, PhoneUtil.getNetType(platform.getContext()));
		return headers;
	}

	private static Map<String, String> withCommonParams(Map<String, String> params) {
		Map<String, String> all = new LinkedHashMap<String, String>();
		CalbefenPlatform platform = CalbefenPlatform.getInstance();
		CalbefenSharePreferences prefs = platform.getPreferences();
		// Before init the device and the game are not known yet.
		if (prefs != null) {
			putAll(all, DeviceInfoTool.getBaseParams());
			all.put(Constants.COMMON_HTTP_PARAM_DEVICE_INFO_MYID, UUIDUtil.readUUID());
			putValue(all, Constants.COMMON_HTTP_PARAM_CURRENT_LANGUAGE, prefs.get("lang", null));
			putValue(all, Constants.COMMON_HTTP_PARAM_CURRENT_COUNTRY, prefs.get("cty", null));
			putValue(all, Constants.PROMPT_CHANNEL_ID, prefs.get("proid", null));
			ConfigData config = platform.getConfigData();
			putValue(all, Constants.CP_ID, config.getCpId());
			putValue(all, Constants.SEQ_NUM, config.getGameSeqNum());
			putValue(all, Constants.TICKET, ClientUtil.getTicket());
		}
		putAll(all, params);
		return all;
	}

	private static void putAll(Map<String, String> map, Map<String, String> values) {
		if (values != null) {
			for (Map.Entry<String, String> entry : values.entrySet()) {
				putValue(map, entry.getKey(), entry.getValue());
			}
		}
	}

	private static void putValue(Map<String, String> map, String key, Object value) {
		if (value != null) {
			map.put(key, String.valueOf(value));
		}
	}

	private static void putEncoded(Map<String, String> map, String key, String value) {
		try {
			if (value != null) {
				map.put(key, URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			Logger.e(e);
		}
	}
}
