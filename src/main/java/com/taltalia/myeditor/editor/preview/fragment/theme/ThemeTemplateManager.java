/*
 * A singleton wrapping a theme effect store. prepareCondition builds a condition from the project:
 * layout mode from the stream width and height, and the photo flag from the MV check. It then
 * refreshes theme templates and reloads the store on an IO thread. The lookups by index, id and
 * path go straight to the store. The condition model stays null until prepareCondition runs, and
 * loadTemplates passes whatever it holds at that moment.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme;

import android.content.Context;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.sdk.model.TemplateConditionModel;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.template.manager.TemplateDownloadManager2;
import com.taltalia.myeditor.template.effect.EffectMgr;

import xiaoying.engine.base.QStyle;
import xiaoying.engine.base.QUtils;

public class ThemeTemplateManager {
    private static ThemeTemplateManager instance;

    private TemplateConditionModel conditionModel;
    private EffectMgr templateStore;

    private ThemeTemplateManager() {
        templateStore = new EffectMgr(1);
    }

    public static ThemeTemplateManager getInstance() {
        if (instance == null) {
            instance = new ThemeTemplateManager();
        }
        return instance;
    }

    /**
     * This is the same id constant that getCurrentEffect looks up.
     */
    public static boolean isNoneTemplate(long templateId) {
        return 72057594037927936L == templateId;
    }

    public void loadTemplates(Context context) {
        // The locale flag is passed through to the store's reload together with the condition.
        boolean isChineseLocale = AppStateModel.getInstance().isInChina();
        templateStore.reloadByCondition(context, -1L, conditionModel, isChineseLocale);
    }

    /**
     * True when the theme list of the manager holds a theme with this id.
     */
    public static boolean containsTheme(long templateId) {
        // A non-negative index from the store means the id is present.
        return getInstance().templateStore.indexOfId(templateId) >= 0;
    }

    public static boolean isTemplateOfType(long templateId) {
        // Compares the type the engine extracts from the id with 1.
        return QStyle.QTemplateIDUtils.getTemplateType(templateId) == 1L;
    }

    public EffectInfoModel getEffectAt(int index) {
        return templateStore.getModel(index);
    }

    public String getCurrentPath() {
        EffectInfoModel currentEffect = getCurrentEffect();
        if (currentEffect != null) {
            return currentEffect.mPath;
        }
        return null;
    }

    public EffectInfoModel getCurrentEffect() {
        // "Current" here means the entry stored under the none-template id, not the theme chosen
        // in ThemeSelection.
        return findEffect(72057594037927936L);
    }

    public long queryTemplateId() {
        // Returns the flags the store builds from the current condition model.
        return templateStore.buildConditionFlags(conditionModel);
    }

    public int getTemplateCount() {
        return templateStore.getCount();
    }

    public void prepareCondition(DataItemProject projectData) {
        // A new model is made on each call, so a null project leaves its fields at their defaults.
        this.conditionModel = new TemplateConditionModel();
        if (projectData != null) {
            boolean isMV = projectData.isMVPrj();
            this.conditionModel.mLayoutMode = QUtils.getLayoutMode(projectData.streamWidth,
                    projectData.streamHeight);
            this.conditionModel.isPhoto = isMV;
        }

        // Runs on an IO worker and returns at once, so reads made right after this call can still
        // see the previous list.
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // The refresh runs before the reload on the same worker, so the reload comes after
                // the refresh.
                TemplateDownloadManager2.getInstance().refreshTemplates(VivaBaseApplication.getInstance(), ResourceTypeIds.TYPE_THEME);
                loadTemplates(VivaBaseApplication.getInstance());
            }
        });
    }

    public EffectInfoModel findEffect(long templateId) {
        return templateStore.getModelById(templateId);
    }

    public EffectInfoModel findEffectByName(String path) {
        // The index found for the path is passed straight to getModel.
        int index = templateStore.indexOfPath(path);
        return templateStore.getModel(index);
    }

    /** The theme page's names: a theme id in the list, a theme by path, the list reloaded. */
    public static boolean isThemeUsable(long templateId) {
        return containsTheme(templateId);
    }

    public EffectInfoModel getEffectByPath(String path) {
        return findEffectByName(path);
    }

    public void reload(Context context) {
        loadTemplates(context);
    }
}
