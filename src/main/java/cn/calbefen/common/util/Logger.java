package cn.calbefen.common.util;

import android.util.Log;

import cn.calbefen.Constants;

public class Logger {

	private static final String TAG = "calbefen";

	public static void d(String msg) {
		if (Constants.PRINT_LOG) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void i(String msg) {
		if (Constants.PRINT_LOG) {
			Log.i(TAG, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		if (Constants.PRINT_LOG) {
			Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void e(Throwable e) {
		if (Constants.PRINT_LOG) {
			Log.e(TAG, String.valueOf(e), e);
		}
	}
}
