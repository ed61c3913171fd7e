/*
 * Keeps two counters, one for each tip, in a JSON file, storing them in HeightRange's start and
 * end height fields. Each increment method loads the current pair, stops once its own counter has
 * reached 1, and otherwise adds one and overwrites the whole file with the new JSON. loadTipCounts
 * returns a fresh HeightRange when the file is missing, empty or unreadable. The getters reread
 * the file on every call.
 */
package com.taltalia.myeditor.editorx.board.effect.speech;

import android.text.TextUtils;

import com.taltalia.myeditor.editorx.board.effect.paths.EffectPaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import com.google.gson.Gson;

/**
 * 将计数保存到文件
 * */
public class TipCountStore {
    private static String mFilePath = EffectPaths.SUBTITLE_STT_FILE;
    public static void incrementFirstTip() {
        // The root directory is created before each write.
        File file = new File(EffectPaths.SUBTITLE_ROOT);
        if (!file.exists()) {
            file.mkdirs();
        }
        HeightRange range = loadTipCounts();
        // Caps the first tip's counter at 1, so after the first successful write this method makes
        // no further changes.
        if (range.getStartHeight() >= 1) {
            return;
        }
        range.setStartHeight(range.getStartHeight() + 1);
        // 写入文件
        try {
            Gson gson = new Gson();
            String updatedJson = gson.toJson(range);

            File path = new File(mFilePath);
            // FileOutputStream without the append flag truncates the file, so the whole JSON is
            // rewritten each time.
            FileOutputStream out = new FileOutputStream(path);

            BufferedOutputStream bos = new BufferedOutputStream(out);
            try {
                bos.write(updatedJson.getBytes(), 0, updatedJson.getBytes().length);
                bos.flush();
            } finally {
                bos.close();
            }

        } catch (Exception e) {
            // A failed write is only printed, so the counter stays at its previous value on disk.
            e.printStackTrace();
        }
    }

    public static void incrementSecondTip() {
        File file = new File(EffectPaths.SUBTITLE_ROOT);
        if (!file.exists()) {
            file.mkdirs();
        }
        HeightRange range = loadTipCounts();
        // Same cap of 1, applied to the second tip's counter.
        if (range.getEndHeight() >= 1) {
            return;
        }
        range.setEndHeight(range.getEndHeight() + 1);
        // 写入文件
        try {
            Gson gson = new Gson();
            String updatedJson = gson.toJson(range);

            File path = new File(mFilePath);
            FileOutputStream out = new FileOutputStream(path);

            BufferedOutputStream bos = new BufferedOutputStream(out);
            try {
                bos.write(updatedJson.getBytes(), 0, updatedJson.getBytes().length);
                bos.flush();
            } finally {
                bos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 读取当前计数状态
    public static HeightRange loadTipCounts() {
        try {
            File file = new File(mFilePath);
            if (!file.exists()) {
                return new HeightRange();
            }
            FileInputStream fis = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fis);
            String content = "";
            // The file is read in 10240-byte chunks, each decoded with the platform charset and
            // appended to content.
            byte[] buffer = new byte[10240];
            int read = 0;
            try {
                while ((read = bis.read(buffer)) != -1) {
                    content = content + new String(buffer, 0, read);
                }
            } finally {
                bis.close();
            }

            System.out.println(content);
            // An empty file is treated the same as a missing one, giving a fresh HeightRange.
            if (TextUtils.isEmpty(content)) {
                return new HeightRange();
            }
            Gson gson = new Gson();
            return gson.fromJson(content, HeightRange.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or parse failure falls back to a fresh HeightRange rather than propagating.
            return new HeightRange();
        }
    }

    public static int getSecondTipCount() {
        return loadTipCounts().getEndHeight();
    }

    public static int getFirstTipCount() {
        return loadTipCounts().getStartHeight();
    }

}
