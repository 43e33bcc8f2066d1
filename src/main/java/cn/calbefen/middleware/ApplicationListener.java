package cn.calbefen.middleware;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application生命周期通知接口。
 *
 */
public interface ApplicationListener {

	/**
	 * application.onCreate
	 */
	void onProxyCreate();

	/**
	 * application.attachBaseContext
	 */
	void onProxyAttachBaseContext(Context base);

	/**
	 * application.onConfigurationChanged
	 */
	void onProxyConfigurationChanged(Configuration newConfig);
}
