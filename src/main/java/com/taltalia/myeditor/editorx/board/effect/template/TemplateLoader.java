/*
 * Loads the first page of templates for a group code through TemplateManager and converts each
 * QETemplateInfo into an EffectItem. Each item carries the template, a VIP flag from
 * TemplateUtils.needsPurchase and a downloaded flag. Results and errors are passed to the caller's
 * LoadCallback, and a null callback means the result is dropped.
 */
package com.taltalia.myeditor.editorx.board.effect.template;

import android.util.Log;

import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.util.TemplateUtils;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

import java.util.ArrayList;
import java.util.List;

//模板加载器
public class TemplateLoader {

    public interface LoadCallback {
        void onSuccess(List<EffectItem> items);

        void onError2(int code, String msg);
    }

    public void loadTemplates(String groupCode, LoadCallback callback) {
        TemplateManager.loadFirstPage(groupCode, new ResultCallback<List<QETemplateInfo>>() {
            @Override
            public void onSuccess(LoadOrigin origin, List<QETemplateInfo> data) {
                // Conversion runs inside the TemplateManager callback, and the load origin is not
                // passed on to the caller.
                List<EffectItem> effectItems = convertTemplates(data);
                if (callback != null) {
                    callback.onSuccess(effectItems);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Errors are logged and then passed on unchanged as onError2.
                Log.d("error", message + "code:" + code);
                if (callback != null) {
                    callback.onError2(code, message);
                }
            }
        });
    }

    private List<EffectItem> convertTemplates(List<QETemplateInfo> templateList) {
        List<EffectItem> items = new ArrayList<>();
        // Null or empty input gives an empty list, so onSuccess never receives null from here.
        if (templateList == null || templateList.size() == 0) {
            return items;
        }
        for (QETemplateInfo templateInfo : templateList) {
            boolean isVip = TemplateUtils.needsPurchase(templateInfo.templateCode);
            EffectItem effectItem = new EffectItem();
            effectItem.setTemplateInfo(templateInfo);
            effectItem.setVip(isVip);
            // If the template code can't be converted or checked, the exception is printed, the
            // downloaded flag stays unset, and the item is still added.
            try {
                effectItem.setDownloaded(
                        com.taltalia.mobile.component.template.TemplateIdUtils.isDownloaded(
                                com.taltalia.mobile.component.template.TemplateIdUtils.ttidHexStrToLong(templateInfo.templateCode)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            items.add(effectItem);
        }
        return items;
    }
}
