/*
 * A generic callback that hands back a result together with a success flag.
 */
package cn.calbefen.middleware;

/**
 * 回调接口。
 */
public interface CalbefenCallback<T> {

	void callback(T result, boolean isSuccess);
}
