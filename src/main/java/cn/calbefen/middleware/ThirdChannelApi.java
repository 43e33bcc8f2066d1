/*
 * The contract a channel plugin implements, so that login, logout, account switching, payment,
 * user centre, exit and splash all go through one interface, together with reports of role events
 * and game data.
 */
package cn.calbefen.middleware;

import android.app.Activity;

import cn.calbefen.common.type.MoneyType;

import java.util.Map;

/**
 * 渠道插件接口。
 */
public interface ThirdChannelApi {

	void init(Activity activity);

	void login();

	void logout();

	void switchAccount();

	void pay(String serverId, String serverName, String extInfo, Integer amount, MoneyType moneyType, Integer exchangeRate, String productName,
			String roleId, String roleName, String roleLevel, String vipLevel, String union, String balance, Map<String, String> otherParams);

	void uploadGameData(String serverId, String serverName, String roleId, String roleName, String roleLevel, String union, String vipLevel,
			String balance, Map<String, String> otherParams);

	/**
	 * The has-queries let a caller check for a user centre or a splash before calling userCenter
	 * or splash.
	 */
	boolean hasUserCenter();

	void userCenter();

	void exit();

	boolean hasSplash();

	void splash();

	/**
	 * The three role hooks share one parameter list, so role, zone, balance, vip, party and times
	 * are passed the same way.
	 */
	void loginGameServer(String roleId, String roleName, String roleLevel, String zoneId, String zoneName, String balance, String vip,
			String partyName, String roleCTime, String roleLevelMTime);

	void createRole(String roleId, String roleName, String roleLevel, String zoneId, String zoneName, String balance, String vip,
			String partyName, String roleCTime, String roleLevelMTime);

	void levelUpRole(String roleId, String roleName, String roleLevel, String zoneId, String zoneName, String balance, String vip,
			String partyName, String roleCTime, String roleLevelMTime);
}
