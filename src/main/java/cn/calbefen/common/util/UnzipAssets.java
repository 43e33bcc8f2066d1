/*
 * Streams a zip from the app's assets and writes each entry under outDir. It creates directories
 * for directory entries and parent paths, and skips files that already exist unless rewrite is
 * true.
 */
package cn.calbefen.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipAssets {

	/**
	 * Unpacks the asset zip into outDir. Existing files are kept unless rewrite is set.
	 */
	public static void unZip(Context ctx, String assetName, String outDir, boolean rewrite) throws IOException {
		byte[] buffer = new byte[8192];
		try (ZipInputStream zis = new ZipInputStream(ctx.getAssets().open(assetName))) {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File file = new File(outDir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				if (file.exists() && !rewrite) {
					continue;
				}
				// Parents are made here because a file entry can come before its directory entry,
				// or have none at all.
				file.getParentFile().mkdirs();
				try (OutputStream os = new FileOutputStream(file)) {
					int len;
					while ((len = zis.read(buffer)) > 0) {
						os.write(buffer, 0, len);
					}
				}
			}
		}
	}
}
