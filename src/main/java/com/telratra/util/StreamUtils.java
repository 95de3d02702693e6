/*
 * Reads an input stream to its end in 4096-byte chunks and returns the bytes; it closes the stream
 * after a full read, but not when a read throws.
 */
package com.telratra.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 输入输出流帮助类
 */
public final class StreamUtils {
    /**
     * 将输入流全部读取
     */
    public static byte[] readFully(InputStream in) throws IOException {
	ByteArrayOutputStream baout = new ByteArrayOutputStream();
	byte[] buffer = new byte[4096];
	int len = 0;
	while (true) {
	    len = in.read(buffer);
	    if (len == -1) {
		break;
	    }
	    baout.write(buffer, 0, len);
	}
	baout.close();
	in.close();
	return baout.toByteArray();
    }
}
