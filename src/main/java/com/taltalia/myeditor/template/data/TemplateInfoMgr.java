package com.taltalia.myeditor.template.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.sdk.model.template.RollIconInfo;
import com.taltalia.myeditor.sdk.model.template.RollInfo;
import com.taltalia.myeditor.sdk.model.template.RollScriptInfo;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.sdk.model.template.TemplateRollModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Template infos and rolls for the template info screens: which categories come as rolls
 * (stickers 5 and subtitles 9), the roll rows of the TemplateRoll table, and the view type the
 * list is shown in (0 = list, 1 = grid).
 */
public class TemplateInfoMgr {
    private static TemplateInfoMgr sInstance;

    private int viewType;

    public static synchronized TemplateInfoMgr getInstance() {
        if (sInstance == null) {
            sInstance = new TemplateInfoMgr();
        }
        return sInstance;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public static boolean isRollCategory(String categoryId) {
        return ResourceTypeIds.TYPE_5.equals(categoryId) || ResourceTypeIds.TYPE_9.equals(categoryId);
    }

    /** The info of ttid among the cached infos of the category (any category when none given). */
    public TemplateInfo getTemplateInfo(String categoryId, String ttid) {
        if (TextUtils.isEmpty(ttid)) {
            return null;
        }
        for (TemplateInfo info : TemplateInfoCache.getInstance().getList()) {
            if (info != null && ttid.equalsIgnoreCase(info.ttid)
                    && (TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(info.tcid) || categoryId.equals(info.tcid))) {
                return info;
            }
        }
        return null;
    }

    /**
     * The rolls of the category stored at uri (the TemplateRoll table); rollCode narrows to one
     * roll when not empty. Empty when nothing is stored.
     */
    public static List<TemplateRollModel> queryRollModels(Context context, Uri uri, String categoryId, String rollCode) {
        List<TemplateRollModel> list = new ArrayList<TemplateRollModel>();
        if (context == null || uri == null) {
            return list;
        }
        TemplateRollUtils.init(context);
        String selection = "tcid = ?";
        String[] args = new String[]{categoryId == null ? "" : categoryId};
        if (!TextUtils.isEmpty(rollCode)) {
            selection += " AND ttid = ?";
            args = new String[]{args[0], rollCode};
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, selection, args, null);
            while (cursor != null && cursor.moveToNext()) {
                TemplateRollModel model = new TemplateRollModel();
                model.rollCode = TemplateInfoLoader.string(cursor, "ttid");
                model.rollDownUrl = TemplateInfoLoader.string(cursor, "downurl");
                model.mNewFlag = TemplateInfoLoader.integer(cursor, "newflag");
                RollIconInfo icon = new RollIconInfo();
                icon.mBigIconUrl = TemplateInfoLoader.string(cursor, "icon");
                model.mRollIconInfo = icon;
                RollScriptInfo script = new RollScriptInfo();
                script.rollTitle = TemplateInfoLoader.string(cursor, "title");
                script.rollSimpleIntro = TemplateInfoLoader.string(cursor, "intro");
                script.rollDetailIntro = TemplateInfoLoader.string(cursor, "detail");
                model.mRollScriptInfo = script;
                list.add(model);
            }
        } catch (Exception e) {
            // no provider or table: no rolls
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /** A roll row as the list shows it: code as ttid, title, icon and intro from the roll's texts. */
    public static RollInfo toRollInfo(String categoryId, TemplateRollModel model) {
        RollInfo info = new RollInfo();
        info.tcid = categoryId;
        info.rollModel = model;
        if (model == null) {
            return info;
        }
        info.ttid = model.rollCode;
        info.strUrl = model.rollDownUrl;
        if (model.mRollIconInfo != null) {
            info.strIcon = model.mRollIconInfo.mBigIconUrl;
        }
        RollScriptInfo script = model.getRollScriptInfo();
        if (script != null) {
            info.strTitle = script.rollTitle;
            info.strIntro = script.rollSimpleIntro;
        }
        return info;
    }

    /** Sets the roll's state, the app version it was checked with (as strVer) and its mark. */
    public static void updateRollInfo(RollInfo info, int state, int appVersion, int mark) {
        if (info == null) {
            return;
        }
        info.nState = state;
        info.strVer = String.valueOf(appVersion);
        info.nMark = mark;
    }
}
