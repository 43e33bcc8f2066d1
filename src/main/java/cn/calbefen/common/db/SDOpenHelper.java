/*
 * Keeps one process-wide helper for the device database, whose single devicecode table stores one
 * code per row; onCreate builds the table and onUpgrade drops and rebuilds it.
 */
package cn.calbefen.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.calbefen.Constants;
import cn.calbefen.common.util.CommonUtil;

import java.io.File;

public class SDOpenHelper extends SDSQLiteOpenHelper{
	public static final int DB_VERSION = 1;
	private static SDOpenHelper sDOpenHelper;

	public static final String DEVICECODE = "devicecode";

	private SDOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Built on the first call with that call's Context; later Contexts are ignored. A null or
	 * empty card path gives the bare file name; otherwise the name is joined onto that path.
	 */
	public static SDOpenHelper getInstance(Context context){
		if(sDOpenHelper == null) {
			String path = CommonUtil.getSDCardPath();
			if(TextUtils.isEmpty(path)) {
				sDOpenHelper = new SDOpenHelper(context, Constants.DEVICE_DB_NAME, null, DB_VERSION);
			} else {
				sDOpenHelper = new SDOpenHelper(context, path+File.separator+Constants.DEVICE_DB_NAME, null, DB_VERSION);
			}
		}
		return sDOpenHelper;
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table if not exists "+ DEVICECODE +" (_id integer primary key autoincrement,code varchar(256)); ";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping discards any stored code before onCreate recreates an empty table.
		String sql = "drop table if exists "+DEVICECODE;
		db.execSQL(sql);
		onCreate(db);
	}

}
