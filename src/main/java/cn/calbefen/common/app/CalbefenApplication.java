package cn.calbefen.common.app;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide holder: the SDK resources' local paths by name, and the services the SDK started.
 */
public class CalbefenApplication {

	private static final CalbefenApplication instance = new CalbefenApplication();

	private static final Map<String, String> resourceMap = new ConcurrentHashMap<String, String>();

	private final List<Intent> intentServices = new ArrayList<Intent>();

	public static CalbefenApplication getInstance() {
		return instance;
	}

	public static Map<String, String> getResourceMap() {
		return resourceMap;
	}

	public synchronized void addIntentService(Intent intent) {
		intentServices.add(intent);
	}
}
