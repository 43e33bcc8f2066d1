package cn.calbefen.common.util;

import java.io.File;

public class FileUtil {

	/**
	 * Deletes the file, or the folder with all it holds.
	 */
	public static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
