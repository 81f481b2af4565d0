/*
 * Reads a whole file by copying fixed-size chunks into an in-memory buffer and decoding them once
 * at the end. Writes a string over a file. Read errors reach the caller, while write errors are
 * only logged.
 */
package com.ixveza.share.common;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Whole-file text reads and writes, in UTF-8.
 */
public class FileUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String loadFileAsString(String path) throws IOException {
        return loadFileAsString(new File(path));
    }

    public static String loadFileAsString(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                text.write(buffer, 0, n);
            }
            // Decoding only after every byte is in keeps a multi-byte UTF-8 character whole even
            // when it straddles two 4096-byte reads.
            return new String(text.toByteArray(), UTF_8);
        } finally {
            // Closing in finally frees the descriptor even when a read throws; if close also
            // throws, its exception replaces the read's.
            in.close();
        }
    }

    /**
     * Replaces the file's content with the text. A failure is logged, not thrown.
     */
    public static void writeTxtToFile(File file, String text) {
        try {
            // FileOutputStream truncates an existing file, so afterwards the file holds exactly
            // the text; a file that cannot be opened is logged.
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(text.getBytes(UTF_8));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.w("FileUtil", "writeTxtToFile: " + file, e);
        }
    }
}
