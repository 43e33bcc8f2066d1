package cn.calbefen.middleware;

import android.app.Activity;

/**
 * 第三方平台登录接口。
 *
 */
public interface ILoginExternal extends ILogin {
	
	/**
	 * 初始化。
	 * 
	 * @param activity
	 */
	void init(Activity activity);

}
