package cn.calbefen.middleware;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity onXX生命周期通知接口。
 *
 */
public interface ActivityListener {

	/**
	 * activity.onpause
	 */
	void onPause();

	/**
	 * activity.onresume
	 */
	void onResume();

	/**
	 * activity.onrestart
	 */
	void onRestart();

	/**
	 * 按back时候，走此方法
	 */
	void onBackPressed();

	/**
	 * activity.onNewIntent
	 */
	void onNewIntent(Intent intent);

	/**
	 * activity.onstop
	 */
	void onStop();

	/**
	 * activity.onDestroy
	 */
	void onDestroy();

	/**
	 * activity.onActivityResult
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * activity.onConfigurationChanged
	 */
	void onConfigurationChanged(Configuration newConfig);
}
