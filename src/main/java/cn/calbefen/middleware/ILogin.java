package cn.calbefen.middleware;

/**
 * 登录接口。
 *
 */
public interface ILogin {

	/**
	 * 登录。
	 */
	void login();

	/**
	 * 注销。
	 */
	void logout();
}
