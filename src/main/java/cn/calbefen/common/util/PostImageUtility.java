package cn.calbefen.common.util;

import cn.calbefen.common.JoyOpParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

/**
 * Writes a multipart/form-data body: the parameters, then the files and the closing boundary.
 * The boundary is the one SyncHttpConnection puts in its Content-Type header.
 */
public class PostImageUtility {

	public static final String BOUNDARY = "c9152e99a2d6487fb0bfd02adec3aa16";

	public static void paramToUpload(ByteArrayOutputStream bos, JoyOpParams params) throws IOException {
		for (Map.Entry<String, String> entry : params.entrySet()) {
			write(bos, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
					+ entry.getValue() + "\r\n");
		}
	}

	public static void imageContentToUpload(ByteArrayOutputStream bos, Map<String, File> files) throws IOException {
		for (Map.Entry<String, File> entry : files.entrySet()) {
			File file = entry.getValue();
			write(bos, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			bos.write(Files.readAllBytes(file.toPath()));
			write(bos, "\r\n");
		}
		write(bos, "--" + BOUNDARY + "--\r\n");
	}

	private static void write(ByteArrayOutputStream bos, String text) throws IOException {
		bos.write(text.getBytes("UTF-8"));
	}
}
