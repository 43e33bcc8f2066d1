/*
 * Stand-in for a channel SDK's plug-in, named in assets/calbefen_plugin_config.xml. Its login
 * checks the channel user with the server through OpenApiService.thirdUserCommonLogin; pay goes
 * through StubPay; the rest answers through CalbefenPlatform's callbacks or logs what it got.
 * Every call it gets is kept in events, for tests to read.
 */
package cn.calbefen.sdk.stub;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import cn.calbefen.common.JoyCallbackException;
import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.common.model.ResponseTO;
import cn.calbefen.common.service.OpenApiService;
import cn.calbefen.common.type.MoneyType;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.common.util.Logger;
import cn.calbefen.middleware.ActivityListener;
import cn.calbefen.middleware.CalbefenPlatform;
import cn.calbefen.middleware.ThirdChannelApi;
import cn.calbefen.middleware.model.LoginResult;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubChannel implements ThirdChannelApi, ActivityListener {

	public static final List<String> events = new CopyOnWriteArrayList<String>();

	/** The channel's user, set from the plug-in config. */
	private String channelUser;

	private String nickname;

	private Activity activity;

	private final StubPay payment = new StubPay();

	private void event(String name) {
		events.add(name);
		Logger.d("StubChannel " + name);
	}

	@Override
	public void init(Activity activity) {
		this.activity = activity;
		payment.init(activity);
		event("init");
	}

	@Override
	public void login() {
		event("login");
		OpenApiService.getInstance(activity).thirdUserCommonLogin(channelUser, nickname, new JoyCallbackHandler() {
			@Override
			public void onSuccess(String message, int requestCode) {
				ResponseTO<Map<String, String>> res = ClientUtil.getResponseTO(message, new TypeReference<ResponseTO<Map<String, String>>>() {
				});
				LoginResult result = new LoginResult();
				boolean ok = res != null && res.isSuccess();
				result.setUserId(ok ? res.getBusinessResult().get("userId") : null);
				result.setMsg(ok ? "login ok" : res == null ? "bad answer" : res.getErrorCode().getMsg());
				CalbefenPlatform.getInstance().loginCallback(result, ok);
			}

			@Override
			public void onFailure(JoyCallbackException e) {
				LoginResult result = new LoginResult();
				result.setMsg(e.getErrorMessage());
				CalbefenPlatform.getInstance().loginCallback(result, false);
			}
		});
	}

	@Override
	public void logout() {
		endSession("logout");
	}

	@Override
	public void switchAccount() {
		endSession("switchAccount");
	}

	/** Logs the user out of the server when logged in, then answers logoutCallback. */
	private void endSession(final String name) {
		event(name);
		if (!ClientUtil.isLogin()) {
			CalbefenPlatform.getInstance().logoutCallback(name, true);
			return;
		}
		OpenApiService.getInstance(activity).logout(new JoyCallbackHandler() {
			@Override
			public void onSuccess(String message, int requestCode) {
				ResponseTO<String> res = ClientUtil.getResponseTO(message, new TypeReference<ResponseTO<String>>() {
				});
				CalbefenPlatform.getInstance().logoutCallback(name, res != null && res.isSuccess());
			}

			@Override
			public void onFailure(JoyCallbackException e) {
				CalbefenPlatform.getInstance().logoutCallback(e.getErrorMessage(), false);
			}
		});
	}

	@Override
	public void pay(String serverId, String serverName, String extInfo, Integer amount, MoneyType moneyType, Integer exchangeRate,
			String productName, String roleId, String roleName, String roleLevel, String vipLevel, String union, String balance,
			Map<String, String> otherParams) {
		event("pay");
		payment.pay(serverId, serverName, extInfo, amount, moneyType, exchangeRate, productName, roleId, roleName, roleLevel, vipLevel, union,
				balance, otherParams);
	}

	/**
	 * Keeps only the server and role ids in its event; every other argument is ignored.
	 */
	@Override
	public void uploadGameData(String serverId, String serverName, String roleId, String roleName, String roleLevel, String union,
			String vipLevel, String balance, Map<String, String> otherParams) {
		event("uploadGameData " + serverId + " " + roleId);
	}

	@Override
	public boolean hasUserCenter() {
		event("hasUserCenter");
		return true;
	}

	@Override
	public void userCenter() {
		event("userCenter");
	}

	/**
	 * Calls exitCallback at once with "exit" and true, with no prompt to the player first.
	 */
	@Override
	public void exit() {
		event("exit");
		CalbefenPlatform.getInstance().exitCallback("exit", true);
	}

	/**
	 * Always answers false, and splash only records the call.
	 */
	@Override
	public boolean hasSplash() {
		event("hasSplash");
		return false;
	}

	@Override
	public void splash() {
		event("splash");
	}

	/**
	 * These three role hooks only record a role id and one other field; the rest of their
	 * arguments are ignored.
	 */
	@Override
	public void loginGameServer(String roleId, String roleName, String roleLevel, String zoneId, String zoneName, String balance, String vip,
			String partyName, String roleCTime, String roleLevelMTime) {
		event("loginGameServer " + roleId + " " + zoneId);
	}

	@Override
	public void createRole(String roleId, String roleName, String roleLevel, String zoneId, String zoneName, String balance, String vip,
			String partyName, String roleCTime, String roleLevelMTime) {
		event("createRole " + roleId + " " + zoneId);
	}

	@Override
	public void levelUpRole(String roleId, String roleName, String roleLevel, String zoneId, String zoneName, String balance, String vip,
			String partyName, String roleCTime, String roleLevelMTime) {
		event("levelUpRole " + roleId + " " + roleLevel);
	}

	/**
	 * The activity lifecycle hooks below only record their call and do nothing else.
	 */
	@Override
	public void onPause() {
		event("onPause");
	}

	@Override
	public void onResume() {
		event("onResume");
	}

	@Override
	public void onRestart() {
		event("onRestart");
	}

	@Override
	public void onBackPressed() {
		event("onBackPressed");
	}

	@Override
	public void onNewIntent(Intent intent) {
		event("onNewIntent");
	}

	@Override
	public void onStop() {
		event("onStop");
	}

	@Override
	public void onDestroy() {
		event("onDestroy");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		event("onActivityResult " + requestCode);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		event("onConfigurationChanged");
	}
}
