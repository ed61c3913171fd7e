/*
 * Two static file helpers: one deletes a directory tree, the other writes a whole string to a file
 * in a given charset and reports success as a boolean.
 */
package com.taltalia.rescue.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils2 {

    public static void deleteRecursively(File dir) {
        // A plain file passed here is left untouched, and so are a null or missing path.
        if (null == dir || !dir.exists() || !dir.isDirectory()) return;

        File[] files = dir.listFiles();
        if (null == files) return;
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                deleteRecursively(f);
            }
        }
        // The directory is deleted only after its children, since File.delete fails on a non-empty
        // directory. Any child that could not be removed keeps the directory in place.
        dir.delete();
    }

    public static boolean writeStringToFile(String content, File file, String charset) {
        if (file == null || content == null) return false;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // An unknown charset throws UnsupportedEncodingException, which is an IOException, so
            // that case also returns false. Any existing file content is overwritten.
            out.write(content.getBytes(charset));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
        return false;
    }
}
