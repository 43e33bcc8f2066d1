/*
 * Stand-in for an event-tracking SDK (IEventTrack), named in assets/calbefen_plugin_config.xml:
 * it logs each event and keeps it in events, for tests to read.
 */
package cn.calbefen.sdk.stub;

import android.content.Context;

import cn.calbefen.common.util.Logger;
import cn.calbefen.middleware.IEventTrack;
import cn.calbefen.middleware.model.LoginResult;
import cn.calbefen.middleware.model.PayResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubEventTrack implements IEventTrack {

	public static final List<String> events = new CopyOnWriteArrayList<String>();

	private void event(String name) {
		events.add(name);
		Logger.d("StubEventTrack " + name);
	}

	@Override
	public void init(Context context) {
		event("init");
	}

	@Override
	public void onLogin(LoginResult result) {
		event("onLogin " + result.getUserId());
	}

	@Override
	public void onPurchase(PayResult result) {
		event("onPurchase " + result.getOrderId());
	}

	/**
	 * Role name and level are ignored; only the role id is recorded.
	 */
	@Override
	public void onCreateRole(Long roleId, String roleName, Integer roleLevel) {
		event("onCreateRole " + roleId);
	}

	@Override
	public void onResume() {
		event("onResume");
	}

	@Override
	public void onPause() {
		event("onPause");
	}
}
