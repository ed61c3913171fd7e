/*
 * Static helpers for copying single files and whole directory trees, and for creating or checking
 * directories on the local file system. copyDirectory walks one directory level at a time. It
 * sends each regular file to copyFile, and for each other entry it prepares the target with
 * createMultilevelDirectory and then recurses, so the tree is copied depth-first. Every helper
 * reports failure by returning false rather than by throwing.
 */
package com.taltalia.myeditor.datacenter;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static boolean copyDirectory(String sourcePath, String destPath) {
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(destPath)) {
            return false;
        }

        // Both paths get a trailing separator so that names from list() can be appended directly;
        // for example, "/a" with the entry "x" becomes "/a/x".
        if (!sourcePath.endsWith(File.separator)) {
            sourcePath = sourcePath + File.separator;
        }
        if (!destPath.endsWith(File.separator)) {
            destPath = destPath + File.separator;
        }
        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists() || !sourceFile.isDirectory()) {
            return false;
        }
        //如果目标目录不存在,则创建该目录
        File destFile = new File(destPath);
        // The target is created on demand; an existing directory is reused, and files in it with
        // the same names are overwritten by copyFile.
        if (!destFile.exists() || !destFile.isDirectory()) {
            destFile.mkdirs();
        }

        // The result starts true and is ANDed with each child's result; the non-short-circuit &=
        // keeps copying the remaining entries after one fails, and the method returns false if any
        // of them failed.
        boolean result = true;
        String[] fileList = sourceFile.list();
        // list() returns null on an I/O error, in which case nothing is copied and the result
        // stays true.
        if (fileList != null) {
            for (String fileName : fileList) {
                // Anything that is not a regular file is treated as a directory and recursed into.
                if ((new File(sourcePath + fileName).isFile())) {
                    //copy file
                    result &= copyFile(sourcePath + fileName, destPath + fileName);
                } else {
                    //create directory
                    createMultilevelDirectory(destPath + fileName + File.separator);
                    result &= copyDirectory(sourcePath + fileName, destPath + fileName);
                }
            }
        }

        return result;
    }

    public static boolean copyFile(String srcFile, String dstFile) {
        if (srcFile == null || dstFile == null) {
            return false;
        }
        // Rejects a copy onto itself when both path strings match exactly.
        if (srcFile.equals(dstFile)) {
            return false;
        }
        File src = new File(srcFile);
        if (!src.exists()) {
            return false;
        }
        if (!src.isFile()) { // It's not a file (e.g. a directory).
            return false;
        }

        File dst = new File(dstFile);

        // Copies in 4096-byte chunks; write uses len because the last read is usually shorter than
        // the buffer.
        byte[] buf = new byte[4096];
        InputStream ins = null; // declare here for release
        OutputStream ous = null; // declare here for release
        try {
            ins = new FileInputStream(src);

            ous = new FileOutputStream(dst);
            int len = -1;
            while ((len = ins.read(buf)) != -1) {
                ous.write(buf, 0, len);
            }
            ous.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ous != null) {
                try {
                    ous.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Creates the path and any missing parents; returns true if a directory exists there
     * afterwards, including when it already existed.
     */
    public static boolean createMultilevelDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File folder = new File(path);
        if (folder.exists() && folder.isDirectory()) {
            return true;
        }
        // The mkdirs result is not used; the re-check below decides the return value, so a
        // directory that appeared by another route still counts as success.
        folder.mkdirs();
        folder = new File(path);
        return folder.exists() && folder.isDirectory();
    }

    /**
     * True only for an existing directory; a regular file at the path gives false.
     */
    public static boolean isDirectoryExisted(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File folder = new File(path);
        return folder.exists() && folder.isDirectory();
    }

}
