package com.taltalia.myeditor.template.font;

import android.text.TextUtils;

import com.taltalia.myeditor.sdk.model.editor.StoryBoardItemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Font files for the subtitle font lists: the .ttf/.otf/.ttc files of a folder (sorted by name),
 * and each as a story board item (font path and name = file name without extension).
 */
public class FontListHelper {

    protected FontListHelper() {
    }

    private static boolean isFontFile(String name) {
        String n = name.toLowerCase(Locale.US);
        return n.endsWith(".ttf") || n.endsWith(".otf") || n.endsWith(".ttc");
    }

    /** The font files directly in dir (full paths, by name); empty when dir is missing. */
    public static ArrayList<String> listFontFiles(String dir) {
        ArrayList<String> list = new ArrayList<String>();
        if (TextUtils.isEmpty(dir)) {
            return list;
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return list;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isFile() && isFontFile(file.getName())) {
                list.add(file.getAbsolutePath());
            }
        }
        return list;
    }

    public static ArrayList<String> scanFontFiles(String dir) {
        return listFontFiles(dir);
    }

    /**
     * One item per font path. isTemplate marks fonts that came as templates (their name is the
     * template's); plain files are named after the file.
     */
    public static ArrayList<StoryBoardItemInfo> toFontItems(List<String> paths, boolean isTemplate) {
        ArrayList<StoryBoardItemInfo> items = new ArrayList<StoryBoardItemInfo>();
        if (paths == null) {
            return items;
        }
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            StoryBoardItemInfo info = new StoryBoardItemInfo();
            info.mFontPath = path;
            String name = new File(path).getName();
            int dot = name.lastIndexOf('.');
            info.mFontName = dot > 0 ? name.substring(0, dot) : name;
            items.add(info);
        }
        return items;
    }

    public static ArrayList<StoryBoardItemInfo> toFontInfoList(List<String> paths, boolean isTemplate) {
        return toFontItems(paths, isTemplate);
    }

    public static ArrayList<StoryBoardItemInfo> toStoryBoardItems(List<String> paths, boolean isTemplate) {
        return toFontItems(paths, isTemplate);
    }

    public static ArrayList<StoryBoardItemInfo> getFontInfoList(List<String> paths, boolean isTemplate) {
        return toFontItems(paths, isTemplate);
    }
}
