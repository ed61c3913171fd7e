/*
 * Writes a gzip copy of one file to another path and reports success as a boolean instead of
 * throwing.
 */
package io.rong.common.fwlog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Compresses a log file with gzip.
 */
class LogZipper {

    private LogZipper() {
    }

    static boolean gzipFile(String srcPath, String destPath) {
        // Both streams close on exit, and closing the gzip stream writes its trailer. A failure to
        // open, read, write or close returns false.
        try (InputStream in = new FileInputStream(srcPath);
             OutputStream out = new GZIPOutputStream(new FileOutputStream(destPath))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
