/*
 * Downloads an EffectItem's template file, using templateInfo.downUrl as the URL and its last path
 * segment as the file name, e.g. .../pack/abc.zip is saved as abc.zip; items without templateInfo
 * are skipped.
 */
package com.taltalia.myeditor.editorx.board.effect.download;

import android.content.Context;
import android.net.Uri;

import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;

public class TemplateDownloader extends BaseDownloader<EffectItem> {

    public TemplateDownloader(Context context, int downloadType) {
        super(context, downloadType);
    }

    @Override
    protected boolean isInvalid(EffectItem task) {
        return task.getTemplateInfo() == null;
    }

    @Override
    protected String getDownloadUrl(EffectItem task) {
        return task.getTemplateInfo().downUrl;
    }

    @Override
    protected String getFileName(EffectItem task) {
        return Uri.parse(task.getTemplateInfo().downUrl).getLastPathSegment();
    }

}
