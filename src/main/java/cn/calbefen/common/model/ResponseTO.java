package cn.calbefen.common.model;

import java.io.Serializable;

/**
 * The server's answer: whether the call succeeded, its result or error, and the session ticket.
 */
public class ResponseTO<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private T businessResult;
	private ErrorCode errorCode;
	private String ticket;
	private boolean logoutRequest;

	public boolean isSuccess() {
		return success;
	}

	public T getBusinessResult() {
		return businessResult;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public String getTicket() {
		return ticket;
	}

	public boolean isLogoutRequest() {
		return logoutRequest;
	}

	public static class ErrorCode implements Serializable {

		private static final long serialVersionUID = 1L;

		private String code;
		private String msg;

		public String getCode() {
			return code;
		}

		public String getMsg() {
			return msg;
		}
	}
}
