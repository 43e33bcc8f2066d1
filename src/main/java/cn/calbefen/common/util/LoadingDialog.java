package cn.calbefen.common.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner with a waiting text, loading_txt unless another is given.
 */
public class LoadingDialog {

	private ProgressDialog dialog;

	public LoadingDialog(Context context) {
		this(context, ResourceUtil.getString(context, "loading_txt"));
	}

	public LoadingDialog(Context context, String text) {
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(false);
		dialog.setMessage(text);
	}

	public void showLoadingDialog() {
		dialog.show();
	}

	public void closeLodingDialog() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
