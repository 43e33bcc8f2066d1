/*
 * Maps annotated entity classes to SQLite rows by reflection: the constructor reads the table name
 * and id column from annotations, reads fill new entities from cursors, and writes turn annotated
 * fields into ContentValues. Each call opens the database from the helper and closes it before
 * returning. Most methods log and swallow exceptions, returning an empty or partial list, 0 or
 * nothing; delete lets them reach the caller.
 */
package cn.calbefen.common.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.calbefen.common.db.annotation.SQLiteColumn;
import cn.calbefen.common.db.annotation.SQLiteId;
import cn.calbefen.common.db.annotation.SQLiteTable;
import cn.calbefen.common.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public class SQLiteTemplateDAO<T>{

	private SQLiteOpenHelper dbHelper;
	private Class<T> clazz;
	private String tableName;
	private String idColumn;

	public SQLiteTemplateDAO(SQLiteOpenHelper dbHelper) {
		this.dbHelper = dbHelper;
		// The type argument is read from the generic superclass, so the DAO must be a subclass
		// that fixes T, such as new SQLiteTemplateDAO<Foo>(helper){}; a plain new
		// SQLiteTemplateDAO<Foo>(helper) has Object as its superclass, and the cast throws
		// ClassCastException.
		clazz =  (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		Logger.d("clazz:"+clazz);
		if(clazz.isAnnotationPresent(SQLiteTable.class)){
			SQLiteTable table = clazz.getAnnotation(SQLiteTable.class);
			tableName = table.name();
			Logger.d("tableName:"+tableName);
		}
		Field[] fields = clazz.getDeclaredFields();
		for(Field field : fields){
			// The id field needs SQLiteColumn as well, since its name comes from there; with
			// several SQLiteId fields, the last one returned by getDeclaredFields wins.
			if(field.isAnnotationPresent(SQLiteId.class)){
				Logger.d("### get idColumn");
				SQLiteColumn column = field.getAnnotation(SQLiteColumn.class);
				idColumn = column.name();
			}
		}
	}

	public T get(int id) {
		Logger.d("get by "+idColumn);
		String selection = idColumn+" = ?";
		String[] selectionArgs = {Integer.toString(id)};
		Logger.d("id:"+id);
		Logger.d("where:"+selection);
		List<T> list = find(null, selection, selectionArgs, null,null, null, null);
		// Returns the first match, or null when nothing matches or the query failed.
		if(list != null && list.size() >0) {
			return list.get(0);
		}
		return null;
	}
	
	public List<T> rawQuery(String sql, String[] selectionArgs) {
		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, selectionArgs);
			// The SQL should select every annotated column, since getListFromCursor reads each one
			// by name.
			getListFromCursor(list, cursor);
		} catch (Exception e) {
			Logger.d("rawQuery from DB Exception.");
	    } finally {
	        if(cursor != null) {
	        	cursor.close();
	        }
	        if (db != null) {
				db.close();
			}
	    }
		return list;
		
	}

	public List<T> find() {
		return find(null, null, null, null,null, null, null);
	}
	
	public List<T> find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
			getListFromCursor(list, cursor);
		} catch (Exception e) {
			Logger.d("find from DB Exception");
	    } finally {
	        if(cursor != null) {
	        	cursor.close();
	        }
	        if (db != null) {
				db.close();
			}
	    }
		return list;
	}
	
	/**
	 * For each row, creates an entity through its no-argument constructor and sets each annotated
	 * field of type int, String, long, float, short or double (primitive or boxed), or char, from
	 * the column of the same name. A char field is set only from a non-empty string, taking its
	 * first character; fields of other types keep their defaults. An exception stops the loop,
	 * leaving the entities already built in the list.
	 */
	private void getListFromCursor(List list, Cursor cursor) throws IllegalAccessException, InstantiationException {
		while(cursor.moveToNext()) {
			T entity = clazz.newInstance();
			for (Field field : clazz.getDeclaredFields()) {
				SQLiteColumn column = null;
				if(field.isAnnotationPresent(SQLiteColumn.class)){
					column = field.getAnnotation(SQLiteColumn.class);
					// 设置可直接访问私有字段
					field.setAccessible(true);
					Class fieldType = field.getType();
					if(int.class == fieldType || Integer.class == fieldType) {
						int fieldValue = cursor.getInt(cursor.getColumnIndex(column.name()));
						field.set(entity, fieldValue);
						continue;
					} 
					if(String.class == fieldType) {
						String fieldValue = cursor.getString(cursor.getColumnIndex(column.name()));
						field.set(entity, fieldValue);
						continue;
					} 
					if(long.class == fieldType || Long.class == fieldType) {
						long fieldValue =  cursor.getLong(cursor.getColumnIndex(column.name()));
						field.set(entity, fieldValue);
						continue;
					} 
					if(float.class == fieldType ||  Float.class == fieldType) {
						float fieldValue =  cursor.getFloat(cursor.getColumnIndex(column.name()));
						field.set(entity, fieldValue);
						continue;
					}
					if(short.class == fieldType || Short.class == fieldType) {
						short fieldValue =  cursor.getShort(cursor.getColumnIndex(column.name()));
						field.set(entity, fieldValue);
						continue;
					} 
					if(double.class == fieldType || Double.class == fieldType) {
						double fieldValue =  cursor.getDouble(cursor.getColumnIndex(column.name()));
						field.set(entity, fieldValue);
						continue;
					} 
					if(char.class == fieldType) {
						String fieldValue =  cursor.getString(cursor.getColumnIndex(column.name()));
						if(fieldValue != null && fieldValue.length() > 0) {
							field.set(entity, fieldValue.charAt(0));
						}
					}
				}
			}
			list.add(entity);
		}
	}
	
	/**
	 * create or update
	 */
	public long insertOrUpdate(T item) {
		// replace is INSERT OR REPLACE, so a row with a conflicting key is deleted first. A set id
		// is kept, so a stored entity replaces its own row. Returns the row id, -1 if SQLite
		// rejects the row, or 0 on exception.
		Logger.d("insetOrUpdate####################");
		// Null fields are left out, so those columns take their default values in the replacing
		// row.
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			setContentValues(item, cv, "update");
			return db.replace(tableName, null, cv);
		} catch (Exception e) {
			Logger.d("insert or update DB Exception.");
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return 0;
	}

	/**
	 * create new record
	 */
	public long insert(T item) {
		Logger.d("inset####################");
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			// Mode create leaves out an auto-increment id so SQLite assigns one; insert returns
			// that row id, or -1 on failure, while an exception yields 0.
			setContentValues(item, cv, "create");
			return db.insert(tableName, null, cv);
			
		} catch (Exception e) {
			Logger.d("insert into DB Exception.");
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return 0L;
	}

	/**
	 * delete the record matched by the id column
	 */
	public void delete(int id) {
		// There is no try block here: a database error reaches the caller instead of being logged.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String where = idColumn +" = ?";
		String[] whereValue = { Integer.toString(id) };
		Logger.d("delelte where "+where+" "+whereValue);
		db.delete(tableName, where, whereValue);
		db.close();
	}

	/**
	 * update the record matched by the id column; nothing changes if no record matches
	 */
	public void update(T item) {
		Logger.d("update by "+idColumn);
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			// Null fields are omitted, so an update leaves those columns unchanged rather than
			// clearing them.
			setContentValues(item, cv, "update");
			String where = idColumn +" = ?";
			// The id must be set and parse as an int; a null id makes cv.get return null, the call
			// fails, and nothing is updated. The id is then removed so the SET clause covers only
			// the other columns.
			int id = Integer.parseInt(cv.get(idColumn).toString());
			cv.remove(idColumn);
			Logger.d("id:"+id);
			Logger.d("where:"+where);
			String[] whereValue = { Integer.toString(id) };
			db.update(tableName, cv, where, whereValue);
		} catch (Exception e) {
			Logger.d("update DB Exception.");
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Copies each non-null annotated field into cv under its column name as toString text, so an
	 * Integer id 5 becomes "5" and the column's type affinity decides how SQLite stores it. In
	 * mode create, an SQLiteId field marked auto-increment is skipped; any other mode keeps it.
	 */
	private void setContentValues(T item, ContentValues cv, String type) throws IllegalAccessException {
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			if(field.isAnnotationPresent(SQLiteColumn.class)){
				SQLiteColumn column = field.getAnnotation(SQLiteColumn.class);
				// 设置可直接访问私有字段
				field.setAccessible(true);
				Object fieldValue = field.get(item);
				if( fieldValue != null) {
					if("create".equals(type) && field.isAnnotationPresent(SQLiteId.class)) {
						SQLiteId id = field.getAnnotation(SQLiteId.class);
						if(id.isAutoIncrement()) {
							continue;
						}
					} 
					cv.put(column.name(), fieldValue.toString());
				}
			}
		}
	}

}
