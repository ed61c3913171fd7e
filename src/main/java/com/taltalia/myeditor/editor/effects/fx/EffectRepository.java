/*
 * Builds the fx template scene groups the panel shows and indexes each created EffectItem by
 * template id and by file path. loadScenes merges three sources in a fixed order: a test title
 * store, the cached template list, and locally loaded templates of ResourceTypeIds.TYPE_6. Each
 * entry creates a new item and puts it into its scene, replacing any earlier item with the same id
 * in the scene and in the indexes. Only cached-list entries are counted toward a scene's item
 * count and recorded in templateInfoMap, which decides how createItem builds an item. The returned
 * scenes follow SceneLoader's order.
 */
package com.taltalia.myeditor.editor.effects.fx;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.AppKeyChecker;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.editor.base.EditorHost;
import com.taltalia.myeditor.editor.utils.TemplateCache;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.data.api.model.TemplateResponseScene;
import com.taltalia.myeditor.template.effect.EffectMgr;
import com.taltalia.myeditor.template.manager.SceneLoader;
import com.taltalia.myeditor.template.manager.TemplateDownloadManager2;
import com.taltalia.myeditor.template.data.TitleTestStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class EffectRepository {

    /**
     * Scenes keyed by scene code; entries without a code are gathered under "-1".
     */
    private Map<String, SceneGroup> sceneMap = new HashMap<>();
    /**
     * Cached-list templates keyed by their ttid string; only entries put here take the first
     * branch of createItem.
     */
    private Map<String, TemplateInfo> templateInfoMap = new HashMap<>();
    private Map<Long, EffectItem> idItemMap = new HashMap<>();
    private Map<String, EffectItem> pathItemMap = new HashMap<>();
    private EffectMgr templateManager = new EffectMgr(6);

    private void countTemplate(TemplateInfo templateInfo) {
        SceneGroup scene = getOrCreateScene(templateInfo);
        scene.incrementCount();
    }

    /**
     * Despite its name, every call also creates a new item and adds it to the scene, not only the
     * first one.
     */
    private SceneGroup getOrCreateScene(TemplateInfo templateInfo) {
        SceneGroup scene = sceneMap.get(templateInfo.strSceneCode);
        if (scene == null) {
            scene = new SceneGroup(templateInfo.strSceneCode, templateInfo.strSceneName);
            scene.setIcon(templateInfo.strSceneIcon);
            sceneMap.put(templateInfo.strSceneCode, scene);
        }
        EffectItem item = createItem(templateInfo);
        scene.addItem(item);
        return scene;
    }

    private EffectItem createItem(TemplateInfo templateInfo) {
        EffectInfoModel infoModel;
        Bitmap bmp;
        EffectItem item;
        // Long.decode accepts decimal, 0x/# hex or leading-zero octal text and throws
        // NumberFormatException on anything else.
        long ttid = Long.decode(templateInfo.ttid);
        String thumbUrl;

        // A cached-list template gets a fresh model built from the cached info. Its download flags
        // are copied from the local model, or it is marked as needing a download when no local
        // model exists.
        if (templateInfoMap.containsKey(templateInfo.ttid)) {
            TemplateInfo info = templateInfoMap.get(templateInfo.ttid);
            infoModel = new EffectInfoModel();
            infoModel.mTemplateId = ttid;
            infoModel.mPath = EffectMgr.getPathById(infoModel.mTemplateId);
            infoModel.setmUrl(info.strUrl);

            EffectInfoModel localModel = templateManager.getModelById(ttid);
            if (localModel == null) {
                infoModel.setbNeedDownload(true);
                infoModel.setDownloaded(false);
            } else {
                infoModel.setDownloaded(localModel.isDownloaded());
                infoModel.setbNeedDownload(localModel.isbNeedDownload());
            }
            infoModel.setDownloading(false);

            item = new EffectItem(infoModel);
            thumbUrl = info.strIcon;
        } else {
            // Callers reach this branch only after checking that getModelById returned non-null,
            // and the model's own thumbnail URL is used.
            infoModel = templateManager.getModelById(ttid);
            bmp = templateManager.getThumbnailById(ttid);
            item = new EffectItem(infoModel);
            item.setThumbnail(bmp);
            thumbUrl = infoModel.mThumbUrl;
        }

        item.setThumbUrl(thumbUrl);
        item.setSceneCode(templateInfo.strSceneCode);
        // A later item with the same ttid or path overwrites the earlier one here as well as in
        // its scene.
        idItemMap.put(ttid, item);
        if (item.getModel() != null && !TextUtils.isEmpty(item.getModel().mPath)) {
            pathItemMap.put(item.getModel().mPath, item);
        }
        return item;
    }

    List<SceneGroup> loadScenes(FxTimelineController host) {
        templateManager.reload(VivaBaseApplication.getInstance(), -1L,
                host.getProjectData().getLayoutMode(), AppStateModel.getInstance().isInChina());

        // The test titles run before templateInfoMap is filled, so they always take the
        // local-model branch of createItem, and all are placed in scene "-1".
        TitleTestStore titleTestStore = new TitleTestStore();
        if (titleTestStore.getTemplateCount(VivaBaseApplication.getInstance()) > 0) {
            for (TemplateInfo subTitleInfo : titleTestStore.getTemplateList(VivaBaseApplication.getInstance())) {
                if (subTitleInfo == null) {
                    continue;
                }
                EffectInfoModel subTitleInfoModel = templateManager.getModelById(Long.decode(subTitleInfo.ttid));
                if (subTitleInfoModel != null) {
                    subTitleInfo.strSceneCode = "-1";
                    getOrCreateScene(subTitleInfo);
                }
            }
        }

        List<TemplateInfo> templateList = TemplateCache.getInstance().getTemplatesFive();
        for (TemplateInfo info : templateList) {
            if (info == null) {
                continue;
            }
            // Recorded before countTemplate so createItem builds this entry from the cached info.
            templateInfoMap.put(info.ttid, info);
            if (TextUtils.isEmpty(info.strSceneCode)) {
                info.strSceneCode = "-1";
            }
            countTemplate(info);
        }

        TemplateDownloadManager2.getInstance().loadTemplates(VivaBaseApplication.getInstance(), ResourceTypeIds.TYPE_6);
        List<TemplateInfo> localList = TemplateDownloadManager2.getInstance().getTemplates(ResourceTypeIds.TYPE_6);
        for (TemplateInfo localItem : localList) {
            if (localItem == null) {
                continue;
            }

            // Local templates are only added when EffectMgr knows the id. One that also appeared
            // in the cached list is rebuilt through the cached branch and replaces the earlier
            // item.
            EffectInfoModel infoModel = templateManager.getModelById(Long.decode(localItem.ttid));
            if (infoModel != null) {
                if (TextUtils.isEmpty(localItem.strSceneCode)) {
                    localItem.strSceneCode = "-1";
                }
                getOrCreateScene(localItem);
            }
        }

        List<SceneGroup> sceneList = new ArrayList<>();
        // Scenes that SceneLoader does not list are left out of the result, even when they hold
        // items.
        for (TemplateResponseScene.Scene scene : SceneLoader.getScenes()) {
            if (!sceneMap.containsKey(scene.index)) {
                continue;
            }
            sceneList.add(sceneMap.get(scene.index));
        }

        // With a test app key, scene "-1" is moved to the front; remove followed by add(0) shifts
        // the other scenes down by one.
        if (AppKeyChecker.isTestAppKey(VivaBaseApplication.getInstance())) {
            for (int i = 0; i < sceneList.size(); i++) {
                if ("-1".equals(sceneList.get(i).getSceneCode())) {
                    sceneList.add(0, sceneList.remove(i));
                    break;
                }
            }
        }

        return sceneList;
    }

    EffectItem getItemById(long id) {
        return idItemMap.get(id);
    }

    EffectItem getItemByPath(String path) {
        return pathItemMap.get(path);
    }

    SceneGroup getScene(String code) {
        return sceneMap.get(code);
    }

    String getTemplateFilePath(String url) {
        if (templateManager == null) {
            return null;
        }
        int index = templateManager.indexOfPath(url);
        return templateManager.getName(index);
    }

    long decodeTemplateId(String path) {
        return EffectMgr.getTemplateIdByPath(path);
    }
}
