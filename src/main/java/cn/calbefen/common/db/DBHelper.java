package cn.calbefen.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's own database in the app's database directory.
 */
public class DBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "calbefen.db";
	public static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists tbl_resource (id integer primary key autoincrement, name text unique, filePath text, type integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists tbl_resource");
		onCreate(db);
	}

	public static boolean deleteDatabase(Context ctx) {
		return ctx.getApplicationContext().deleteDatabase(DB_NAME);
	}
}
