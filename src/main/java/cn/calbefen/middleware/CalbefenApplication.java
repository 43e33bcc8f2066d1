/*
 * Application that forwards its lifecycle to an optional proxy named in the manifest meta-data
 * under APPLICATION_PROXY_NAME. attachBaseContext loads the proxy by reflection and then passes it
 * the base context. onCreate and onConfigurationChanged forward only when a proxy was loaded, so
 * with no proxy the app runs as a plain Application.
 */
package cn.calbefen.middleware;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import cn.calbefen.common.util.Logger;

/**
 * Joy2u中间件Application。<br>
 * 开发者可在Manifest中配置APPLICATION_PROXY_NAME属性指定对应平台的Application代理。<br>
 * 代理必须实现ApplicationListener才能收到回调通知。
 *
 */
public class CalbefenApplication extends Application {

	private static final String DEFAULT_PACKAGE = "cn.calbefen.sdk";

	private static final String PROXY_NAME = "APPLICATION_PROXY_NAME";

	private ApplicationListener listener;

	@Override
	public void onCreate() {
		super.onCreate();
		if (listener != null) {
			listener.onProxyCreate();
		}
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Android calls attachBaseContext before onCreate, so the listener is already resolved
		// when onCreate checks it.
		listener = initProxyApplication();
		if (listener != null) {
			listener.onProxyAttachBaseContext(base);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (listener != null) {
			listener.onProxyConfigurationChanged(newConfig);
		}
	}

	/**
	 * Returns null instead of throwing in every failure case: missing package info or meta-data, a
	 * blank name, an unknown class, a class that can't be built with a no-argument constructor, or
	 * one that doesn't implement ApplicationListener, where the failed cast lands in the generic
	 * catch.
	 */
	private ApplicationListener initProxyApplication() {
		ApplicationInfo appInfo = null;
		try {
			appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(e);
		}
		if (appInfo == null) {
			return null;
		}
		if (appInfo.metaData == null) {
			return null;
		}
		String proxyAppName = appInfo.metaData.getString(PROXY_NAME);
		if (proxyAppName == null || proxyAppName.isEmpty() || proxyAppName.equals("")) {
			return null;
		}
		// A leading dot is relative to DEFAULT_PACKAGE, e.g. ".GameApp" becomes
		// "cn.calbefen.sdk.GameApp".
		if (proxyAppName.startsWith(".")) {
			proxyAppName = DEFAULT_PACKAGE + proxyAppName;
		}
		try {
			Class<?> clazz = Class.forName(proxyAppName);
			return (ApplicationListener) clazz.newInstance();
		} catch (ClassNotFoundException e) {
			Logger.e(e);
			return null;
		} catch (java.lang.InstantiationException e) {
			Logger.e(e);
			return null;
		} catch (Exception e) {
			Logger.e(e);
			return null;
		}
	}
}
