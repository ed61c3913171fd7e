/*
 * Static tables of built-in template ids for themes, subtitles and stickers, which
 * LocalTemplateProvider reads when it loads installed templates. Also holds a map of display names
 * keyed by group code and language suffix. Everything is filled once in the static initializer,
 * and list order is the order in which loaded templates are kept.
 */
package com.taltalia.myeditor.templatex.f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateIds {

    /**
     * Keys join a group code with a language suffix such as _en or _zh. For example, the first
     * group code with _zh gives its Chinese name.
     */
    public static final Map<String, String> groupNames = new HashMap<String, String>();

    public static List<Long> stickerIds = new ArrayList<Long>();

    public static List<Long> subtitleIds = new ArrayList<Long>();

    public static HashMap<Long, String> idNames = new HashMap<Long, String>();

    /**
     * Assigned in the static block rather than at declaration, so it is null only until class
     * initialization finishes.
     */
    public static ArrayList<Long> themeIds;

    static {
        //内置主题模板
        ArrayList<Long> arrayList = new ArrayList<Long>();
        themeIds = arrayList;
        themeIds.add(72057594037928030L);
        themeIds.add(72060892572811379L);

        //内置字幕模板
        subtitleIds.add(648518346341351425L);
        subtitleIds.add(648518346341352074L);
        subtitleIds.add(648518346341352075L);
        subtitleIds.add(648518346341352076L);
        subtitleIds.add(648518346341352077L);
        subtitleIds.add(648518346341352078L);
        subtitleIds.add(648518346341352079L);

        subtitleIds.add(648518346341352064L);
        subtitleIds.add(648518346341352065L);
        subtitleIds.add(648518346341352066L);
        subtitleIds.add(648518346341352067L);
        subtitleIds.add(648518346341352068L);
        subtitleIds.add(648518346341352069L);
        subtitleIds.add(648518346341352070L);
        subtitleIds.add(648518346341352071L);
        subtitleIds.add(648518346341352072L);
        subtitleIds.add(648518346341352073L);

        subtitleIds.add(648518346341352080L);
        subtitleIds.add(648518346341352081L);

        groupNames.put("20160224184948_en", "Colourful");
        groupNames.put("20160224184948_zh", "缤纷");

        //内置贴纸模板
        stickerIds.add(360287970189640833l);
        stickerIds.add(360287970189640832l);
        stickerIds.add(360287970189640829l);
        stickerIds.add(360287970189640830l);
        stickerIds.add(360287970189640831l);
        stickerIds.add(360287970189640834l);
        stickerIds.add(360287970189640835l);
        stickerIds.add(360287970189640836l);
        stickerIds.add(360287970189640837l);

        stickerIds.add(360287970189640507l);
        stickerIds.add(360287970189640508l);
        stickerIds.add(360287970189640505l);
        stickerIds.add(360287970189640506l);

        groupNames.put("20190919170488_en", "Expression");
        groupNames.put("20190919170488_zh", "表情");
    }

}
