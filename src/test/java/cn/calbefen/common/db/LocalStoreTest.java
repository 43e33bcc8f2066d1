/*
 * Tests local storage against a started game Activity. It covers the resource DAO's insert, query,
 * update, replace and delete cycle, and unInstall wiping the database, unpacked files and the
 * isZip flag. It also checks the generic template DAO's column type mapping on a table of its own,
 * and the device id kept DES-encoded in the SD-card database. Each test calls startGame first to
 * get the Activity used as Context.
 */
package cn.calbefen.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.calbefen.SdkTest;
import cn.calbefen.common.db.annotation.SQLiteColumn;
import cn.calbefen.common.db.annotation.SQLiteId;
import cn.calbefen.common.db.annotation.SQLiteTable;
import cn.calbefen.common.db.dao.ResourceDAO;
import cn.calbefen.common.db.dao.SDCardDBDAO;
import cn.calbefen.common.db.dao.SQLiteTemplateDAO;
import cn.calbefen.common.model.ResourceTO;
import cn.calbefen.common.util.DES;
import cn.calbefen.common.util.UUIDUtil;

import java.io.File;

import javax.crypto.BadPaddingException;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class LocalStoreTest extends SdkTest {

	/**
	 * Builds a type-1 resource with only name and path set, leaving the id unset so that insert
	 * assigns one.
	 */
	private static ResourceTO resource(String name, String path) {
		ResourceTO res = new ResourceTO();
		res.setName(name);
		res.setFilePath(path);
		res.setType(1);
		return res;
	}

	@Test
	public void resourceDaoStoresFindsUpdatesAndDeletes() {
		startGame();
		ResourceDAO dao = new ResourceDAO(game);
		long id = dao.insert(resource("a", "res/a.png"));
		dao.insert(resource("b", "res/b.png"));
		// insert returns the row id as a long while get takes an int, hence the casts.
		assertEquals("res/a.png", dao.get((int) id).getFilePath());
		assertEquals(2, dao.find().size());
		// rawQuery maps rows from hand-written SQL back to entities, so the returned object
		// carries the id that the update below needs.
		List<ResourceTO> b = dao.rawQuery("select * from tbl_resource where name=?", new String[] { "b" });
		assertEquals(1, b.size());
		ResourceTO changed = b.get(0);
		changed.setFilePath("res/b2.png");
		dao.update(changed);
		assertEquals("res/b2.png", dao.get(changed.getId()).getFilePath());
		// insertOrUpdate replaces the row with the entity's id, which keeps its id
		changed.setFilePath("res/b3.png");
		assertEquals((long) changed.getId(), dao.insertOrUpdate(changed));
		assertEquals(2, dao.find().size());
		dao.delete((int) id);
		assertNull(dao.get((int) id));
		// Only the selection and its argument are given here; every other argument is null.
		b = dao.find(null, "name = ?", new String[] { "b" }, null, null, null, null);
		assertEquals(1, b.size());
		assertEquals("res/b3.png", b.get(0).getFilePath());
	}

	@Test
	public void unInstallRemovesTheDatabaseAndFiles() {
		startGame();
		// Waits until the isZip preference reads 1, so unInstall runs after the asset files exist;
		// the checks below expect the flag back at 0.
		await(() -> platform.getPreferences().get("isZip", 0) == 1);
		new ResourceDAO(game).insert(resource("a", "res/a.png"));
		platform.unInstall(game);
		assertFalse(game.getDatabasePath(DBHelper.DB_NAME).exists());
		assertFalse(new File(game.getFilesDir(), "tj_bg.9.png").exists());
		assertEquals(0, platform.getPreferences().get("isZip", 1));
		// A new DAO after unInstall opens the database again and finds it empty.
		assertTrue(new ResourceDAO(game).find().isEmpty());
	}

	/**
	 * An entity covering the field types the template DAO must map. Its id is not auto-increment,
	 * so the value set on the object is stored as the key.
	 */
	@SQLiteTable(name = "typed")
	public static class Typed {
		@SQLiteId(isAutoIncrement = false)
		@SQLiteColumn(name = "id")
		Integer id;
		@SQLiteColumn(name = "l")
		long l;
		@SQLiteColumn(name = "f")
		Float f;
		@SQLiteColumn(name = "d")
		double d;
		@SQLiteColumn(name = "s")
		short s;
		@SQLiteColumn(name = "c")
		char c;
		@SQLiteColumn(name = "text")
		String text;
		@SQLiteColumn(name = "flag")
		boolean flag;
	}

	private static class TypedDAO extends SQLiteTemplateDAO<Typed> {
		TypedDAO(Context ctx) {
			// Uses its own database file and schema, so the generic DAO is tested apart from the
			// SDK's tables; flag is a text column.
			super(new SQLiteOpenHelper(ctx, "typed.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("create table typed (id integer primary key, l integer, f real, d real, s integer, c text, text text, flag text)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			});
		}
	}

	@Test
	public void templateDaoMapsColumnTypesAndKeepsAGivenId() {
		startGame();
		Typed t = new Typed();
		t.id = 42;
		t.l = 1L << 40;
		t.f = 1.5f;
		t.d = 2.25;
		t.s = 7;
		t.c = 'x';
		t.text = "hello";
		t.flag = true;
		TypedDAO dao = new TypedDAO(game);
		// With an id given, insert returns that id, 42, rather than a generated one.
		assertEquals(42L, dao.insert(t));
		Typed back = dao.get(42);
		// 1L << 40 is 1099511627776, which is beyond int range, so the value must come back as a
		// full 64-bit integer.
		assertEquals(1L << 40, back.l);
		assertEquals(Float.valueOf(1.5f), back.f);
		assertEquals(2.25, back.d, 0);
		assertEquals(7, back.s);
		assertEquals('x', back.c);
		assertEquals("hello", back.text);
		assertFalse("boolean is not mapped", back.flag);
		// update needs the id; without it nothing changes
		back.id = null;
		back.text = "lost";
		dao.update(back);
		assertEquals("hello", dao.get(42).text);
	}

	@Test
	public void deviceIdIsKeptDesEncodedOnTheSdCard() throws Exception {
		startGame();
		String id = UUIDUtil.readUUID();
		assertEquals(id, UUIDUtil.readUUID());
		UUIDUtil.saveUUID("a-device-1");
		assertEquals("a-device-1", UUIDUtil.readUUID());
		// Reads the raw value straight from the SD-card table, to show it differs from the plain
		// id and decodes back with the same key.
		String stored = new SDCardDBDAO(SDOpenHelper.getInstance(game)).queryDeviceUniqueCode();
		assertNotEquals("a-device-1", stored);
		assertEquals("a-device-1", DES.decode(stored, "YOUR_KEY"));
		assertTrue(SDOpenHelper.getInstance(game).getWritableDatabase().getPath().endsWith(File.separator + "qfc.db"));
	}

	@Test
	public void unreadableDeviceIdIsReplacedAndDesNeedsItsKey() throws Exception {
		startGame();
		// Stores a value that DES cannot decode, then clears the cached UUID static so that
		// readUUID has to go back to the table.
		new SDCardDBDAO(SDOpenHelper.getInstance(game)).saveDeviceUniqueCode("not des");
		ReflectionHelpers.setStaticField(UUIDUtil.class, "UUID", null);
		String id = UUIDUtil.readUUID();
		// The replacement id is 'a' followed by 32 lowercase hex digits, and it is written back in
		// encoded form.
		assertTrue(id.matches("a[0-9a-f]{32}"));
		String stored = new SDCardDBDAO(SDOpenHelper.getInstance(game)).queryDeviceUniqueCode();
		assertEquals(id, DES.decode(stored, "YOUR_KEY"));
		// Decoding with another key either fails on padding or yields a different string; both
		// outcomes count as a pass.
		try {
			assertNotEquals(id, DES.decode(stored, "OTHERKEY"));
		} catch (BadPaddingException expected) {
		}
	}
}
