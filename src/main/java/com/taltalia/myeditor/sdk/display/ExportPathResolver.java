package com.taltalia.myeditor.sdk.display;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * Paths of media going into a project: the file a picked clip resolves to, and the working copy
 * of a video imported into the editor's compressed-media folder.
 */
public final class ExportPathResolver {
    private ExportPathResolver() {
    }

    /**
     * The file to insert for a picked clip, or null when it is gone (then the clip is skipped).
     * checkExists false accepts any non-empty path.
     */
    public static String resolvePath(String rawPath, QStoryboard storyboard, boolean checkExists) {
        if (TextUtils.isEmpty(rawPath)) {
            return null;
        }
        if (checkExists && !new File(rawPath).isFile()) {
            return null;
        }
        return rawPath;
    }

    /**
     * The working copy of a video in targetDir (made once, by copying; no re-encoding is done in
     * this build). overwrite replaces an existing copy. Returns null when it cannot be made.
     */
    public static String compressFile(String path, String targetDir, boolean overwrite) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        if (TextUtils.isEmpty(targetDir)) {
            return path;
        }
        File dir = new File(targetDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return path;
        }
        File target = new File(dir, new File(path).getName());
        if (target.getAbsoluteFile().equals(new File(path).getAbsoluteFile())) {
            return target.getAbsolutePath();
        }
        if (target.isFile() && !overwrite) {
            return target.getAbsolutePath();
        }
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            target.delete();
            return null;
        }
    }
}
