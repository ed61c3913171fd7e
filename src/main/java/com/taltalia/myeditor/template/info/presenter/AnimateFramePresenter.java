package com.taltalia.myeditor.template.info.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.data.TemplateInfoCache;
import com.taltalia.myeditor.template.data.TemplateInfoLoader;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.info.TemplateMgrActivity;
import com.taltalia.myeditor.template.info.item.TemplateItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the animated frame templates of the category (the stored template infos), groups them in
 * the shared TemplateManager list and hands them to the screen. Picking a frame returns it to the
 * caller (when the screen was opened for a result: extra "template_ttid" and "template_path") or
 * marks it selected; removing one deletes the installed template.
 */
public class AnimateFramePresenter {
    public static final String EXTRA_TEMPLATE_TTID = "template_ttid";
    public static final String EXTRA_TEMPLATE_PATH = "template_path";

    private AnimateFrameView view;
    private Context context;
    private String categoryId;
    private final List<TemplateInfo> data = new ArrayList<TemplateInfo>();

    private final TemplateItemListener itemCallback = new TemplateItemListener() {
        @Override
        public void onTemplateSelected(String templateId) {
            if (view == null || TextUtils.isEmpty(templateId)) {
                return;
            }
            if (view.needActivityResult()) {
                Activity activity = view.getHostActivity();
                Intent result = new Intent();
                result.putExtra(EXTRA_TEMPLATE_TTID, templateId);
                result.putExtra(EXTRA_TEMPLATE_PATH, pathOf(templateId));
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
            } else {
                view.applyFilter(templateId, true);
            }
        }

        @Override
        public void onTemplateRemoved(String templateId) {
            String path = pathOf(templateId);
            if (path != null) {
                TemplateManager.getInstance().deleteTemplate(path);
            }
            if (view != null) {
                view.notifyDataSetChanged();
            }
        }

        @Override
        public void onListUpdated(List<String> templateIds) {
            if (view != null) {
                view.notifyDataSetChanged();
            }
        }
    };

    private static String pathOf(String ttid) {
        try {
            return TemplateManager.getInstance().getTemplatePath(TemplateUtils.ttidHexStrToLong(ttid));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void attachView(AnimateFrameView view) {
        this.view = view;
    }

    public void init(Context context, String categoryId) {
        this.context = context;
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return context == null ? "" : context.getString(R.string.xiaoying_str_ve_animate_frame_title);
    }

    public TemplateItemListener getItemCallback() {
        return itemCallback;
    }

    public int getDataCount() {
        return data.size();
    }

    /** First load: shows the loading state, then the list (or the error view when empty). */
    public void loadData() {
        if (view != null) {
            view.showLoading();
        }
        requestData(1, 0);
    }

    /** Reloads the stored infos of the category; page and page size are kept for the server paging. */
    public void requestData(int page, int pageSize) {
        List<TemplateInfo> list = TemplateInfoLoader.queryTemplates(context, categoryId);
        data.clear();
        data.addAll(list);
        TemplateInfoCache.getInstance().setList(list);
        TemplateManager.getInstance().setTemplateList(context, list);
        if (view == null) {
            return;
        }
        view.onDataRefresh(list, list.size());
        view.onLoadFinished(false);
        if (list.isEmpty()) {
            view.showNetError();
        }
    }

    /** Opens the installed-template manager of this category. */
    public void openManager() {
        if (view == null) {
            return;
        }
        Activity activity = view.getHostActivity();
        Intent intent = new Intent(activity, TemplateMgrActivity.class);
        intent.putExtra("extra_key_template_category_id", categoryId);
        intent.putExtra("extra_key_template_category_title", getTitle());
        activity.startActivity(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            requestData(1, 0);
        }
    }

    public void release() {
        view = null;
    }
}
