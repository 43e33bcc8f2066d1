/*
 * A plain holder for a login outcome: the user id and a message.
 */
package cn.calbefen.middleware.model;

public class LoginResult {

	private String userId;

	private String msg;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
