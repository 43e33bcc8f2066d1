/*
 * Reads and writes one device code in the devicecode table, always addressing row _id 1 for reads
 * and updates; saveDeviceUniqueCode picks update or insert from a prior read. Each method opens
 * the database itself and closes it before returning.
 */
package cn.calbefen.common.db.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.calbefen.common.db.SDOpenHelper;

public class SDCardDBDAO {
	private SDOpenHelper SDHelper;
	
	/**
	 * The argument must be an SDOpenHelper, or the cast throws ClassCastException.
	 */
	public SDCardDBDAO(Object dbOpenHelper) {
		this.SDHelper = (SDOpenHelper)dbOpenHelper;
	}
	
	public String queryDeviceUniqueCode() {
		// Returns "" when row 1 is missing or an SQLException occurs.
		String code = "";
		SQLiteDatabase sdh = null;
		Cursor cursor = null;
		try {
			sdh = SDHelper.getWritableDatabase();
			cursor = sdh.rawQuery("select code from devicecode where _id = ? ", new String[]{"1"});
			while (cursor != null && cursor.moveToNext()) {
				code = cursor.getString(cursor.getColumnIndex("code"));
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			if(sdh != null) {
				sdh.close();
			}
		}
		return code;
	}

	public void insertDeviceUniqueCode(String code) {
		SQLiteDatabase sdh = null;
		try {
			sdh = SDHelper.getWritableDatabase();
			sdh.execSQL("insert into devicecode(code) values(?)", new String[]{code});
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			if(sdh != null) {
				sdh.close();
			}
		}
	}
	
	public void updateDeviceUniqueCode(String code) {
		SQLiteDatabase sdh = null;
		try {
			sdh = SDHelper.getWritableDatabase();
			sdh.execSQL("update devicecode set code = ? where _id = 1", new String[]{code});
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			if(sdh != null) {
				sdh.close();
			}
		}
	}
	
	public void saveDeviceUniqueCode(String code) {
		String _code = queryDeviceUniqueCode();
		// An empty stored code counts as absent and leads to an insert; in a fresh table the first
		// insert gets _id 1, the row that later reads and updates target.
		if(_code!= null && !("".equals(_code))) {
			updateDeviceUniqueCode(code);
		} else {
			insertDeviceUniqueCode(code);
		}
	}
}
