package cn.calbefen.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.UUID;

/**
 * What the device tells of itself: system, package, ids, locale, network and screen.
 */
public class PhoneUtil {

	private static final PhoneUtil instance = new PhoneUtil();

	public static PhoneUtil getInstance() {
		return instance;
	}

	public String getOsType() {
		return "android";
	}

	public String getPackName(Context ctx) {
		return ctx.getPackageName();
	}

	public int getVersion(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			Logger.e(e);
			return 0;
		}
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}

	public int getSDK_INT() {
		return Build.VERSION.SDK_INT;
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * The IMEI where the phone-state permission gives it, else the Android id.
	 */
	public String getDeviceId(Context ctx) {
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			if (id != null && id.length() > 0) {
				return id;
			}
		} catch (SecurityException e) {
			Logger.e(e);
		}
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public String getCountry() {
		return Locale.getDefault().getCountry();
	}

	/**
	 * A new random id, 32 hex digits.
	 */
	public String getMyID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static boolean isNetworkAvailable(Context ctx) {
		NetworkInfo info = getActiveNetwork(ctx);
		return info != null && info.isConnected();
	}

	/**
	 * The active network's type name (WIFI, MOBILE, ...), "" when offline.
	 */
	public static String getNetType(Context ctx) {
		NetworkInfo info = getActiveNetwork(ctx);
		return info == null ? "" : info.getTypeName();
	}

	private static NetworkInfo getActiveNetwork(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * Tells the user there is no network and offers the system's network settings.
	 */
	public static void netWorkStatusAndSetting(final Context ctx) {
		new AlertDialog.Builder(ctx).setTitle("网络不可用").setMessage("当前网络不可用，是否设置网络？")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ctx.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("取消", null).show();
	}

	public static void parseScreenInfo(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		Logger.d("screen:" + dm.widthPixels + "x" + dm.heightPixels + " density:" + dm.density);
	}
}
