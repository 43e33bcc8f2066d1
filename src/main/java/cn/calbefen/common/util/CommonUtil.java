package cn.calbefen.common.util;

import android.content.Context;
import android.os.Environment;

import cn.calbefen.common.view.CalbefenAlertDialog;

public class CommonUtil {

	private static LoadingDialog loadingDialog;

	/**
	 * The mounted external storage's path, "" when there is none.
	 */
	public static String getSDCardPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return "";
	}

	public static void showAlertDialog(Context ctx, String text) {
		CalbefenAlertDialog alert = new CalbefenAlertDialog(ctx);
		alert.setTitle(text);
		alert.show();
	}

	/**
	 * One loading dialog at a time: a new one replaces the one showing.
	 */
	public static synchronized void showLoadingDialog(Context ctx, String text) {
		closeLodingDialog();
		loadingDialog = new LoadingDialog(ctx, text);
		loadingDialog.showLoadingDialog();
	}

	public static synchronized void closeLodingDialog() {
		if (loadingDialog != null) {
			loadingDialog.closeLodingDialog();
			loadingDialog = null;
		}
	}

	public static String getFilename(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
