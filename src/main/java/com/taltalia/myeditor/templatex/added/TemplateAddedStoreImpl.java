/*
 * Keeps a per-type record of added template groups and the templates inside each group, saved as
 * JSON in an MMKV instance. The constructor binds the store to one TemplateType and loads any
 * saved JSON into two insertion-ordered maps. addTemplate filters each call by that type, updates
 * the maps and rewrites both JSON entries on every accepted call. Readers get copies of the outer
 * maps through the getters.
 */
package com.taltalia.myeditor.templatex.added;

import android.text.TextUtils;
import android.util.Log;

import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class TemplateAddedStoreImpl implements TemplateAddedStore {
    public static final String TAG = "b";

    /**
     * Maps group code to group, in first-insertion order; putting an existing key again replaces
     * the value but keeps its position.
     */
    private LinkedHashMap<String, QETemplatePackage> packageMap = new LinkedHashMap<>();
    /**
     * Maps group code to (template code to template); a group can be in packageMap with no entry
     * here when it was registered without a template.
     */
    private LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>> packageDetailMap = new LinkedHashMap<>();

    private TemplateType config;
    private String namespace;
    private MMKV store;

    public TemplateAddedStoreImpl(TemplateType config) {
        Log.d(TAG, "TemplateAddedImpl init");
        this.namespace = config.getValue();
        this.config = config;
        // Opens one MMKV file per type, e.g. a type value of "x" opens "x_added_001", so stores
        // for different types never see each other's entries.
        this.store = MMKV.mmkvWithID(namespace + "_added_001");
        // Must run after store is assigned, since loadCache reads from it.
        loadCache();
        Log.d(TAG, "TemplateAddedImpl init end");
    }

    private void persist() {
        // An empty map deletes its key instead of writing "{}", so loadCache later finds nothing
        // and keeps the fresh empty maps.
        if (packageMap.size() != 0) {
            String group = new Gson().toJson(packageMap);
            store.encode("group", group);
        } else {
            store.remove("group");
        }

        if (packageDetailMap.size() != 0) {
            String detail = new Gson().toJson(packageDetailMap);
            store.encode("detail", detail);
        } else {
            store.remove("detail");
        }
        Log.d(TAG, "mPackageMap.size = " + packageMap.size() + ",mPackageDetailMap.size=" + packageDetailMap.size());
    }

    private void loadCache() {
        String group = store.getString("group", null);
        String detail = store.getString("detail", null);

        // Without a saved group entry, the detail entry is not read either, and both maps stay
        // empty.
        if (TextUtils.isEmpty(group)) {
            return;
        }

        try {
            Type type = new TypeToken<LinkedHashMap<String, QETemplatePackage>>() {
            }.getType();
            LinkedHashMap<String, QETemplatePackage> groupMap = new Gson().fromJson(group, type);
            // A parsed map replaces the default only when it is non-empty; Gson yields null for a
            // null detail string, which leaves the empty map in place.
            if (groupMap != null && groupMap.size() > 0) {
                packageMap = groupMap;
            }

            Type type2 = new TypeToken<LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>>>() {
            }.getType();
            LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>> detailMap = new Gson().fromJson(detail, type2);
            if (detailMap != null && detailMap.size() > 0) {
                packageDetailMap = detailMap;
            }

            Log.d(TAG, "LoadCache mPackageMap size=" + packageMap.size());
            Log.d(TAG, "LoadCache mPackageDetailMap size=" + packageDetailMap.size());
        } catch (Exception e) {
            // Any parse error discards both maps and both saved keys, so the same bad JSON is not
            // read again on the next start.
            Log.e(TAG, "LoadCache failed", e);
            packageMap = new LinkedHashMap<>();
            packageDetailMap = new LinkedHashMap<>();
            store.remove("group");
            store.remove("detail");
        }
    }

    @Override
    public void addTemplate(QETemplatePackage templatePackage, QETemplateInfo templateInfo) {
        // Calls for a group with no code, or for a type other than the one this store was built
        // with, are ignored and nothing is saved.
        if (templatePackage.groupCode == null || !config.getValue().equals(templatePackage.model)) {
            return;
        }

        // 如果只登记分组，没有模板信息，则不执行登记操作。
        if (TemplateType.THEME.getValue().equals(templatePackage.model)
                || TemplateType.BACKGROUND.getValue().equals(templatePackage.model)
                || TemplateType.TRANSITION.getValue().equals(templatePackage.model)
                || TemplateType.EFFECT_FILTER.getValue().equals(templatePackage.model)
                || TemplateType.FILTER.getValue().equals(templatePackage.model)) {

            // For these five types a group on its own is not recorded; other types may register a
            // group with a null templateInfo.
            if (templateInfo == null) {
                return;
            }
        }

        packageMap.put(templatePackage.groupCode, templatePackage);

        if (templateInfo != null) {
            // The template must belong to the group it is filed under; a mismatch throws before
            // persist runs.
            if (!templateInfo.groupCode.equals(templatePackage.groupCode)) {
                throw new IllegalArgumentException("QETemplatePackage groupCode != SpecificTemplateGroupResponse.Data groupCode");
            }

            LinkedHashMap<String, QETemplateInfo> specificTemplateMap = packageDetailMap.get(templatePackage.groupCode);
            if (specificTemplateMap == null) {
                specificTemplateMap = new LinkedHashMap<>();
            }

            // The same template code replaces the earlier entry in place, e.g. adding t1 then t2
            // to group g1 gives g1 -> {t1, t2}, and adding t1 again keeps that order.
            specificTemplateMap.put(templateInfo.templateCode, templateInfo);
            packageDetailMap.put(templatePackage.groupCode, specificTemplateMap);
        }
        // Rewrites both JSON entries in full on every accepted call, including calls that only
        // register a group.
        persist();
    }

    @Override
    public LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>> getPackageDetailMap() {
        // Copies only the outer map; the inner per-group maps and the template objects are the
        // same instances the store holds.
        return new LinkedHashMap<>(packageDetailMap);
    }

    @Override
    public LinkedHashMap<String, QETemplatePackage> getPackageMap() {
        // Copies the map, but the QETemplatePackage values are shared with the store.
        return new LinkedHashMap<>(packageMap);
    }
}
