/*
 * Stand-in for a channel SDK's Application proxy (ApplicationListener), named by the manifest's
 * APPLICATION_PROXY_NAME meta-data: it keeps each call in events, for tests to read.
 */
package cn.calbefen.sdk.stub;

import android.content.Context;
import android.content.res.Configuration;

import cn.calbefen.middleware.ApplicationListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubApplication implements ApplicationListener {

	public static final List<String> events = new CopyOnWriteArrayList<String>();

	@Override
	public void onProxyCreate() {
		events.add("create");
	}

	@Override
	public void onProxyAttachBaseContext(Context base) {
		events.add("attach");
	}

	@Override
	public void onProxyConfigurationChanged(Configuration newConfig) {
		events.add("configuration");
	}
}
