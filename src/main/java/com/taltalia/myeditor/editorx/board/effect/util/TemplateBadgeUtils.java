/*
 * Shows a New or Hot badge for a template and records when a New template has been seen, using the
 * template database's action table keyed by template code. A New badge appears only while no
 * action row exists for that code, so calling either mark method ends it.
 */
package com.taltalia.myeditor.editorx.board.effect.util;

import android.view.View;
import android.widget.ImageView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.templatex.db.TemplateDbManager;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.TemplateActionInfo;

public class TemplateBadgeUtils {
    public static void showTemplateBadge(ImageView imageView, QETemplateInfo qeTemplateInfo)
    {
        // An image view that already has a drawable is left alone, so the first badge set on it
        // stays.
        if (imageView == null || qeTemplateInfo == null
         || imageView.getDrawable() != null)
        {
            return;
        }

        // New takes precedence over Hot; with neither flag the view is not touched and keeps its
        // current visibility.
        if (qeTemplateInfo.getNewFlag() == 1 //判断是否是New的标记
                && TemplateDbManager.getInstance().getActionDao().queryByTtid(qeTemplateInfo.templateCode) == null)
        {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.iap_label_new);
        }
        else if (qeTemplateInfo.getHotFlag() == 1) //判断是否是Hot的标记
        {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.iap_label_hot);
        }
    }

    public static void markItemTemplateViewed(EffectItem effectItem) {
        if(effectItem == null || effectItem.getTemplateInfo() == null)
            return;

        // Only New templates get an action row; markTemplateViewed does the same starting from the
        // template info.
        if(effectItem.getTemplateInfo().getNewFlag() == 1)
        {
            TemplateActionInfo templateActionInfo = new TemplateActionInfo();
            templateActionInfo.setTtid(effectItem.getTemplateInfo().templateCode);
            TemplateDbManager.getInstance().getActionDao().insertIfAbsent(templateActionInfo);
        }
    }

    public static void markTemplateViewed(QETemplateInfo qeTemplateInfo) {
        if(qeTemplateInfo == null)
            return;

        if(qeTemplateInfo.getNewFlag() == 1)
        {
            TemplateActionInfo templateActionInfo = new TemplateActionInfo();
            templateActionInfo.setTtid(qeTemplateInfo.templateCode);
            TemplateDbManager.getInstance().getActionDao().insertIfAbsent(templateActionInfo);
        }
    }
}
