/*
 * File helpers used around template installation: trimming a string at the last marker, extracting
 * a zip archive into a directory while skipping entries that would land outside it, and deleting a
 * single regular file.
 */
package com.taltalia.mobile.component.template.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
    /**
     * Returns the part before the last e, for example ("a/b.zip", ".") gives "a/b". Returns ""
     * when s is empty or e is absent, not s itself.
     */
    public static String substringBeforeLast(String s, String e) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        final int pos = s.lastIndexOf(e);
        if (pos == -1) {
            return "";
        }
        return s.substring(0,pos);
    }

    /**
     * Returns null only when the zip cannot be opened. Otherwise it returns the paths of extracted
     * regular files in entry order. Directory entries and entries outside targetDir are left out
     * silently. Read or write errors during extraction propagate after the streams are closed.
     */
    public static ArrayList<String> unzip(String zipFile, String targetDir)
            throws Exception {
        int BUFFER = 8192;
        FileInputStream fis;
        try {
            fis = new FileInputStream(zipFile);
        } catch (Exception e) {
            return null;
        }
        ZipInputStream zis = new ZipInputStream(fis);

        ZipEntry entry;
        ArrayList<String> extractedFiles = new ArrayList<String>();
        try {
            while ((entry = zis.getNextEntry()) != null) {
                String filename = entry.getName();
                if (entry.isDirectory()) {
                    // Directory entry names end with "/", so "img/" becomes "img" before the path
                    // is built.
                    filename = filename.substring(0, filename.length() - 1);
                    File dir = new File(targetDir + File.separator + filename);
                    if (isInsideDir(dir, targetDir)) {
                        dir.mkdirs();
                    }
                    continue;
                }
                // Avoids a doubled separator when targetDir already ends with one.
                String fullPath = targetDir.endsWith(File.separator) ? targetDir
                        + filename : targetDir + File.separator + filename;
                File out = new File(fullPath);
                if (!isInsideDir(out, targetDir)) {
                    continue;
                }
                // Parents are created here because an archive may list a file before its directory
                // entry, or have no directory entry at all.
                out.getParentFile().mkdirs();
                out.createNewFile();
                FileOutputStream fos = new FileOutputStream(out);
                try {
                    int count;
                    byte data[] = new byte[BUFFER];
                    // Copies the current entry in 8 KB chunks. read returns -1 at the end of this
                    // entry, not the whole archive.
                    while ((count = zis.read(data)) != -1) {
                        fos.write(data, 0, count);
                        fos.flush();
                    }
                } finally {
                    fos.close();
                }
                extractedFiles.add(fullPath);
            }
        } finally {
            // Close failures are swallowed so they cannot replace an exception already thrown by
            // the extraction loop.
            try {
                zis.close();
            } catch (Exception er) {
            }
            try {
                fis.close();
            } catch (Exception er) {
            }
        }
        return extractedFiles;
    }

    // keeps entries such as "../x" from being written outside the target directory
    private static boolean isInsideDir(File file, String dir) throws IOException {
        String root = new File(dir).getCanonicalPath();
        if (!root.endsWith(File.separator)) {
            root += File.separator;
        }
        // Canonical paths resolve ".." and symlinks. The trailing separator keeps "/data/out" from
        // matching a sibling like "/data/outside".
        return file.getCanonicalPath().startsWith(root);
    }

    /**
     * True only when path names an existing regular file and it was removed. Empty paths,
     * directories and missing files give false.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        if (file.isFile()) {
            try {
                return file.delete();
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
