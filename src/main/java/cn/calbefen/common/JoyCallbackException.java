package cn.calbefen.common;

/**
 * A failed request: its text is shown to the user by getErrorMessage().
 */
public class JoyCallbackException extends Exception {

	private static final long serialVersionUID = 1L;

	public JoyCallbackException(String errorMessage) {
		super(errorMessage);
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
