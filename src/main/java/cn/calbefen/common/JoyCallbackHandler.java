/*
 * Callback contract: onSuccess gets a message and request code, onFailure an exception.
 */
package cn.calbefen.common;

public interface JoyCallbackHandler {

	public void onSuccess(String message, int requestCode);

	public void onFailure(JoyCallbackException e);

}
