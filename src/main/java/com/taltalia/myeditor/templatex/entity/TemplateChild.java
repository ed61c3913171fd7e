/*
 * Holds one template item from one of two sources: an installed XytInfo for Local and None, or a
 * cloud QETemplateInfo for Cloud. The mode is fixed at construction and decides which source
 * getTTid and getTitle read. A cloud child also keeps the installed XytInfo when one exists, and
 * isDownload reports that. Progress is a plain int set by callers.
 */
package com.taltalia.myeditor.templatex.entity;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.mobile.engine.template.StyleInfoUtils;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

public class TemplateChild {

    private final TemplateMode mTemplateMode;
    private XytInfo mXytInfo;
    private QETemplateInfo mQETemplateInfo;

    private int progress;

    /**
     * A child built from only an XytInfo is always Local.
     */
    public TemplateChild(XytInfo xytInfo) {
        mTemplateMode = TemplateMode.Local;
        this.mXytInfo = xytInfo;
    }

    public TemplateChild(XytInfo xytInfo, TemplateMode templateMode) {
        mTemplateMode = templateMode;
        this.mXytInfo = xytInfo;
    }

    /**
     * Looks up an installed template by the decoded template code. A hit fills mXytInfo and sets
     * progress to 100. A miss leaves them at null and 0.
     */
    public TemplateChild(QETemplateInfo qeTemplateInfo) {
        mTemplateMode = TemplateMode.Cloud;
        this.mQETemplateInfo = qeTemplateInfo;

        //本地已存在的模板直接标记为下载完成
        XytInfo local = TemplateUtils.getXytInfoByTtid(TemplateUtils.ttidHexStrToLong(qeTemplateInfo.templateCode));
        if (local != null) {
            mXytInfo = local;
            progress = 100;
        }
    }

    public int getProgress() {
        return progress;
    }

    public QETemplateInfo getQETemplateInfo() {
        return mQETemplateInfo;
    }

    public long getTTid() {
        // Returns -1 when the source for the current mode is missing, so -1 means no id.
        switch (mTemplateMode) {
            case Cloud:
                if (mQETemplateInfo == null) {
                    new Throwable(mTemplateMode.name());
                    return -1;
                }
                return TemplateUtils.ttidHexStrToLong(mQETemplateInfo.getTemplateCode());

            case Local:
            case None:
                if (mXytInfo == null) {
                    new Throwable(mTemplateMode.name());
                    return -1;
                }
                return mXytInfo.getTtidLong();

            default:
                return -1;
        }
    }

    public TemplateMode getTemplateMode() {
        return mTemplateMode;
    }

    public String getTitle() {
        switch (mTemplateMode) {
            case Cloud:
                return mQETemplateInfo.getTitleFromTemplate();

            case Local:
            case None:
                // Local and None titles are localized with the app locale. A missing XytInfo gives
                // an empty string, not null.
                if (mXytInfo == null) {
                    new Throwable(mTemplateMode.name());
                    return "";
                }
                return StyleInfoUtils.getLocalizedTemplateName(mXytInfo.getTitle(), Constants.getLocale());

            default:
                return null;
        }
    }

    public XytInfo getXytInfo() {
        return mXytInfo;
    }

    public boolean isDownload() {
        // True for every non-cloud child. A cloud child is true only once an XytInfo is attached,
        // either by the constructor or by setXytInfo.
        return TemplateMode.Cloud != getTemplateMode() || getXytInfo() != null;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setQETemplateInfo(QETemplateInfo mQETemplateInfo) {
        this.mQETemplateInfo = mQETemplateInfo;
    }

    public void setXytInfo(XytInfo mXytInfo) {
        this.mXytInfo = mXytInfo;
    }
}
