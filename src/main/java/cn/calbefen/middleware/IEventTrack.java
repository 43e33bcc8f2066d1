package cn.calbefen.middleware;

import android.content.Context;

import cn.calbefen.middleware.model.LoginResult;
import cn.calbefen.middleware.model.PayResult;

/**
 * 数据统计接口。
 *
 */
public interface IEventTrack {

	/**
	 * 初始化。
	 * 
	 * @param context
	 */
	void init(Context context);

	/**
	 * 登录统计。
	 */
	void onLogin(LoginResult result);

	/**
	 * 充值统计。
	 */
	void onPurchase(PayResult result);

	/**
	 * 创建角色统计。
	 */
	void onCreateRole(Long roleId, String roleName, Integer roleLevel);

	/**
	 * 在Activity的OnResume阶段调用。
	 */
	void onResume();

	/**
	 * 在Activity的OnPause阶段调用。
	 */
	void onPause();
	
}
