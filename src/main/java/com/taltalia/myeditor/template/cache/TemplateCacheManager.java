package com.taltalia.myeditor.template.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.data.api.model.TemplateResponseInfo;
import com.taltalia.myeditor.template.model.TemplatePackageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The online template lists last fetched for a group (first page) and the package lists of a
 * group, kept in memory and saved in the app's preferences, so a screen can show them again
 * before (or without) the network.
 */
public class TemplateCacheManager {

    private static final String PREFS = "template_cache";
    private static final String KEY_TEMPLATES = "templates_";
    private static final String KEY_PACKAGES = "packages_";

    private static TemplateCacheManager sInstance;

    // shared by the alias classes (template.data / template.manager TemplateCacheManager)
    private static final Gson gson = new Gson();
    private static final Map<String, List<TemplateInfo>> templates = Collections.synchronizedMap(new HashMap<String, List<TemplateInfo>>());
    private static final Map<String, List<TemplatePackageInfo>> packages = Collections.synchronizedMap(new HashMap<String, List<TemplatePackageInfo>>());

    public static synchronized TemplateCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new TemplateCacheManager();
        }
        return sInstance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The same fields the detail page copies from a response item. */
    public static TemplateInfo toTemplateInfo(TemplateResponseInfo response) {
        TemplateInfo info = new TemplateInfo();
        info.ttid = response.index;
        int size = 0;
        try {
            size = Integer.parseInt(response.fileSize);
        } catch (NumberFormatException e) {
            size = 0;
        }
        info.nSize = size;
        info.strPreviewurl = response.previewUrl;
        info.strUrl = response.downloadUrl;
        info.strTitle = response.name;
        info.strIntro = response.description;
        info.strVer = response.engineVersion;
        info.strIcon = response.thumbUrl;
        info.strSceneName = response.sceneName;
        info.templateExtend = response.templateExtend;
        return info;
    }

    /** Replaces the cached templates of group with the response items (memory and preferences). */
    public void saveTemplates(Context context, String group, List<TemplateResponseInfo> items) {
        List<TemplateInfo> infos = new ArrayList<TemplateInfo>();
        if (items != null) {
            for (TemplateResponseInfo item : items) {
                if (item != null) {
                    infos.add(toTemplateInfo(item));
                }
            }
        }
        templates.put(group, infos);
        if (context != null) {
            prefs(context).edit().putString(KEY_TEMPLATES + group, gson.toJson(infos)).apply();
        }
    }

    /** Reads the saved templates of group into memory (once). */
    public void loadCache(Context context, String group) {
        if (templates.containsKey(group) || context == null) {
            return;
        }
        String json = prefs(context).getString(KEY_TEMPLATES + group, null);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            List<TemplateInfo> infos = gson.fromJson(json, new TypeToken<List<TemplateInfo>>() {
            }.getType());
            if (infos != null) {
                templates.put(group, infos);
            }
        } catch (RuntimeException e) {
            // a damaged entry is treated as no cache
        }
    }

    /** The cached templates of group (empty when none were loaded or saved). */
    public List<TemplateInfo> getCachedTemplates(String group) {
        List<TemplateInfo> infos = templates.get(group);
        return infos == null ? new ArrayList<TemplateInfo>() : new ArrayList<TemplateInfo>(infos);
    }

    /** The cached info of template ttid in group, or null. */
    public TemplateInfo getTemplateInfo(Context context, String group, String ttid) {
        loadCache(context, group);
        List<TemplateInfo> infos = templates.get(group);
        if (infos == null || ttid == null) {
            return null;
        }
        for (TemplateInfo info : infos) {
            if (ttid.equals(info.ttid)) {
                return info;
            }
        }
        return null;
    }

    /** Same as loadCache, as the theme detail page calls it. */
    public void syncTemplates(Context context, String code) {
        loadCache(context, code);
    }

    /** Same as getCachedTemplates. */
    public List<TemplateInfo> getTemplates(String code) {
        return getCachedTemplates(code);
    }

    /** Replaces the cached package list of group. */
    public void save(Context context, String group, List<TemplatePackageInfo> list) {
        List<TemplatePackageInfo> copy = list == null ? new ArrayList<TemplatePackageInfo>() : new ArrayList<TemplatePackageInfo>(list);
        packages.put(group, copy);
        if (context != null) {
            prefs(context).edit().putString(KEY_PACKAGES + group, gson.toJson(copy)).apply();
        }
    }

    /** The cached package list of group (empty when none was saved). */
    public List<TemplatePackageInfo> load(Context context, String group) {
        List<TemplatePackageInfo> list = packages.get(group);
        if (list == null && context != null) {
            String json = prefs(context).getString(KEY_PACKAGES + group, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    list = gson.fromJson(json, new TypeToken<List<TemplatePackageInfo>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    list = null;
                }
            }
            if (list != null) {
                packages.put(group, list);
            }
        }
        return list == null ? new ArrayList<TemplatePackageInfo>() : new ArrayList<TemplatePackageInfo>(list);
    }

    /** Same as load, as the subtitle panel calls it. */
    public List<TemplatePackageInfo> getPackageList(Context context, String group) {
        return load(context, group);
    }

    /** Same as load, as the sticker panel calls it. */
    public List<TemplatePackageInfo> loadPackages(Context context, String group) {
        return load(context, group);
    }

    /** Same as loadCache, for the templates of one package group. */
    public void loadPackageTemplates(Context context, String groupCode) {
        loadCache(context, groupCode);
    }

    /** Same as loadCache. */
    public void loadGroup(Context context, String groupCode) {
        loadCache(context, groupCode);
    }

    /** Same as getCachedTemplates. */
    public List<TemplateInfo> getPackageTemplates(String groupCode) {
        return getCachedTemplates(groupCode);
    }

    /** Same as getCachedTemplates. */
    public List<TemplateInfo> getGroupTemplates(String groupCode) {
        return getCachedTemplates(groupCode);
    }
}
