/*
 * Turns content provider rows into template infos. queryTemplates and loadTemplateInfo turn their
 * filters into a selection with bound arguments and pass it to query. query maps each cursor row
 * onto a TemplateInfo through the string and integer column readers. queryTemplatesByCategory only
 * reorders what queryTemplates returns, with no second query. The two readers are package-visible,
 * and TemplateInfoMgr reuses them for its roll rows.
 */
package com.taltalia.myeditor.template.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.taltalia.myeditor.datacenter.SocialConstDef;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads template infos (the online descriptions of templates) from the app's social data provider,
 * table "Template" (content://SocialConstDef.AUTHORITY/Template), by category (tcid) and ttid.
 * Missing provider or table gives an empty list / null.
 */
public class TemplateInfoLoader {
    public static final String TABLE = "Template";

    private TemplateInfoLoader() {
    }

    /** Every template info of the category, in table order. */
    public static List<TemplateInfo> queryTemplates(Context context, String tcid) {
        // A null tcid is bound as the empty string, because the selection arguments hold strings
        // only.
        return query(context, "tcid = ?", new String[]{tcid == null ? "" : tcid});
    }

    /** Same as queryTemplates, grouped by scene (strSceneCode) in first-seen order. */
    public static List<TemplateInfo> queryTemplatesByCategory(Context context, String tcid) {
        List<TemplateInfo> all = queryTemplates(context, tcid);
        List<TemplateInfo> sorted = new ArrayList<TemplateInfo>();
        List<String> scenes = new ArrayList<String>();
        for (TemplateInfo info : all) {
            // A null scene code is folded into "", so it groups with empty ones. Rows a(s1),
            // b(null), c(s1), d("") give the scenes s1 and "", and the result a, c, b, d.
            String code = info.strSceneCode == null ? "" : info.strSceneCode;
            if (!scenes.contains(code)) {
                scenes.add(code);
            }
        }
        // Each scene rescans the whole list, so rows inside a scene keep their table order.
        for (String scene : scenes) {
            for (TemplateInfo info : all) {
                if (scene.equals(info.strSceneCode == null ? "" : info.strSceneCode)) {
                    sorted.add(info);
                }
            }
        }
        return sorted;
    }

    /** The info of one template of the category, null when it is not stored. */
    public static TemplateInfo loadTemplateInfo(Context context, String tcid, String ttid) {
        if (TextUtils.isEmpty(ttid)) {
            return null;
        }
        // With no category, the ttid alone selects the row; if several categories store that ttid,
        // the first row the provider returns wins.
        List<TemplateInfo> list = TextUtils.isEmpty(tcid)
                ? query(context, "ttid = ?", new String[]{ttid})
                : query(context, "tcid = ? AND ttid = ?", new String[]{tcid, ttid});
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<TemplateInfo> query(Context context, String selection, String[] args) {
        List<TemplateInfo> list = new ArrayList<TemplateInfo>();
        // A null context yields an empty list instead of failing, the same result as a missing
        // table.
        if (context == null) {
            return list;
        }
        Uri uri = SocialConstDef.getTableUri(TABLE);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, selection, args, null);
            if (cursor == null) {
                return list;
            }
            // Columns the table lacks read as null or 0 through the readers below, so a narrower
            // table still yields rows.
            while (cursor.moveToNext()) {
                TemplateInfo info = new TemplateInfo();
                info.ttid = string(cursor, "ttid");
                info.tcid = string(cursor, "tcid");
                info.strTitle = string(cursor, "title");
                info.strIntro = string(cursor, "intro");
                info.strIcon = string(cursor, "icon");
                info.strPreviewurl = string(cursor, "previewurl");
                info.strUrl = string(cursor, "url");
                info.strVer = string(cursor, "ver");
                info.strScene = string(cursor, "scene");
                info.strSceneCode = string(cursor, "scenecode");
                info.strSceneName = string(cursor, "scenename");
                info.strSceneIcon = string(cursor, "sceneicon");
                info.templateExtend = string(cursor, "extend");
                info.nMark = integer(cursor, "mark");
                info.nSize = integer(cursor, "size");
                list.add(info);
            }
        } catch (Exception e) {
            // no provider or no such table: nothing stored
        } finally {
            // Closing in finally also releases the cursor when a row read throws and the loop is
            // left early.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // getColumnIndex returns -1 for an unknown column; it maps to null instead of being passed
        // to getString.
        return index < 0 ? null : cursor.getString(index);
    }

    static int integer(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // An unknown column reads as 0, as in string above.
        return index < 0 ? 0 : cursor.getInt(index);
    }
}
