package cn.calbefen.common.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AssetsLoader {

	public static InputStream getAssetConfig(Context ctx, String name) throws IOException {
		return ctx.getAssets().open(name);
	}

	/**
	 * The entries of a .properties asset; empty when it cannot be read.
	 */
	public static Map<String, String> getAssetPropConfig(Context ctx, String name) {
		Map<String, String> map = new HashMap<String, String>();
		Properties props = new Properties();
		try (InputStream is = getAssetConfig(ctx, name)) {
			props.load(new InputStreamReader(is, "UTF-8"));
		} catch (IOException e) {
			Logger.e(e);
		}
		for (String key : props.stringPropertyNames()) {
			map.put(key, props.getProperty(key));
		}
		return map;
	}
}
