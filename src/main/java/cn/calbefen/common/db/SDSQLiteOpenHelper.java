package cn.calbefen.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * An open helper for a database file at a full path (the SD card) instead of the app's database
 * directory. A bare file name falls back to that directory.
 */
public abstract class SDSQLiteOpenHelper {

	private final Context context;
	private final String name;
	private final SQLiteDatabase.CursorFactory factory;
	private final int newVersion;
	private SQLiteDatabase database;

	public SDSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		this.context = context;
		this.name = name;
		this.factory = factory;
		this.newVersion = version;
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		if (database != null && database.isOpen()) {
			return database;
		}
		File file = new File(name);
		if (!file.isAbsolute()) {
			file = context.getDatabasePath(name);
		}
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, factory);
		int version = db.getVersion();
		if (version != newVersion) {
			db.beginTransaction();
			try {
				if (version == 0) {
					onCreate(db);
				} else {
					onUpgrade(db, version, newVersion);
				}
				db.setVersion(newVersion);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		database = db;
		return db;
	}

	public synchronized SQLiteDatabase getReadableDatabase() {
		return getWritableDatabase();
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
