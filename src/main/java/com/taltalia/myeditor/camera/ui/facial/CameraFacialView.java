package com.taltalia.myeditor.camera.ui.facial;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtafen.framework.utils.IdCodec;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The facial-sticker panel of the camera screen (CameraFuncView): a strip of facial templates
 * (EffectAdapter, first item "none"). A tap reports the template (null for "none"); a template not
 * on the device yet is reported as a download request. The screen feeds templates in
 * (updateTemplate), their download state (updateState) and the one in use (setDuration / showScene).
 */
public class CameraFacialView extends RelativeLayout {
    private RecyclerView listView;
    private EffectAdapter adapter;
    private final List<TemplateInfo> templates = new ArrayList<>();
    private TemplateActionListener actionListener;

    public CameraFacialView(Context context) {
        super(context);
        init(context);
    }

    public CameraFacialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new EffectAdapter(context);
        adapter.setListener(new ItemEventListener() {
            @Override
            public void onHeaderClick() {
                adapter.setSelectedTtid("");
                if (actionListener != null) {
                    actionListener.onTemplateClick(null);
                }
            }

            @Override
            public void onItemClick(int index, Object item) {
                if (item instanceof TemplateInfo) {
                    adapter.setSelectedTtid(((TemplateInfo) item).ttid);
                    if (actionListener != null) {
                        actionListener.onTemplateClick((TemplateInfo) item);
                    }
                }
            }

            @Override
            public void onItemLockedClick(int index, Object item) {
                if (item instanceof TemplateInfo && actionListener != null) {
                    actionListener.onTemplateClick((TemplateInfo) item);
                }
            }

            @Override
            public boolean onItemDownloadRequested(int index, Object item) {
                if (item instanceof TemplateInfo && actionListener != null) {
                    actionListener.onTemplateDownloadRequest((TemplateInfo) item);
                    return true;
                }
                return false;
            }
        });
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnItemClickListener(TemplateActionListener listener) {
        this.actionListener = listener;
    }

    public void setViewVisibility(int visibility) {
        setVisibility(visibility);
    }

    private static long idOf(TemplateInfo info) {
        if (info == null || TextUtils.isEmpty(info.ttid)) {
            return 0;
        }
        long id = IdCodec.decodeLong(info.ttid, 0);
        return id != 0 ? id : IdCodec.parseLongWithDefault(info.ttid, 0);
    }

    private int indexOf(Long templateId) {
        if (templateId == null) {
            return -1;
        }
        for (int i = 0; i < templates.size(); i++) {
            if (idOf(templates.get(i)) == templateId) {
                return i;
            }
        }
        return -1;
    }

    /** Adds a template to the strip, or replaces the one with the same ttid. */
    public void updateTemplate(TemplateInfo info) {
        if (info == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < templates.size(); i++) {
            if (TextUtils.equals(templates.get(i).ttid, info.ttid)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            templates.set(index, info);
        } else {
            templates.add(info);
        }
        adapter.setTemplates(new ArrayList<>(templates));
    }

    public boolean hasTemplate(Long templateId) {
        return indexOf(templateId) >= 0;
    }

    /**
     * Download state of a template: 0-99 downloading (progress shown), 100 or more done, below 0
     * (-1 failed, -2 cancelled) no longer downloading.
     */
    public void updateState(Long templateId, int state) {
        int index = indexOf(templateId);
        if (index < 0) {
            return;
        }
        boolean downloading = state >= 0 && state < 100;
        templates.get(index).nState = downloading ? 8 : 0;
        adapter.setItemDownloading(index, downloading);
    }

    /** Opens the panel on the scene and selects the template in use. */
    public void showScene(String sceneName, long templateId) {
        setVisibility(VISIBLE);
        setChoosedSceneItem(sceneName);
        setDuration(templateId);
    }

    /** Scrolls to the first template of the named scene. */
    public void setChoosedSceneItem(String sceneName) {
        setVisibility(VISIBLE);
        if (TextUtils.isEmpty(sceneName)) {
            return;
        }
        for (int i = 0; i < templates.size(); i++) {
            TemplateInfo info = templates.get(i);
            if (sceneName.equals(info.strSceneName) || sceneName.equals(info.strSceneCode)
                    || sceneName.equals(info.strScene)) {
                listView.scrollToPosition(i + 1);
                return;
            }
        }
    }

    /** The template in use (0: none) is the selected item. */
    public void setDuration(long templateId) {
        int index = templateId > 0 ? indexOf(templateId) : -1;
        adapter.setSelectedTtid(index >= 0 ? templates.get(index).ttid : "");
    }
}
