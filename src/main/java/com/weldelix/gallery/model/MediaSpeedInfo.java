package com.weldelix.gallery.model;

import java.util.List;

/**
 * What the template (kit) gallery board needs: the template's slots (list, each slot's
 * pitDuration is the length it must fill), the slot chosen first (chooseId), how much a clip may
 * be sped up to fill a slot (limitVideoSpeed) and the tip texts the board shows. It travels from
 * the editor to the gallery as JSON in the pass-through url, so it holds plain fields only.
 */
public class MediaSpeedInfo {

    private String chooseId;
    private int limitVideoSpeed;
    private String limitAddText;
    private String limitExchangeText;
    private String limitClickText;
    private String limitFullText;
    private String templateTtid;
    private String templateTtTitle;
    private List<MediaModel> list;

    public String getChooseId() {
        return chooseId;
    }

    public void setChooseId(String chooseId) {
        this.chooseId = chooseId;
    }

    public int getLimitVideoSpeed() {
        return limitVideoSpeed;
    }

    public void setLimitVideoSpeed(int limitVideoSpeed) {
        this.limitVideoSpeed = limitVideoSpeed;
    }

    public String getLimitAddText() {
        return limitAddText;
    }

    public void setLimitAddText(String limitAddText) {
        this.limitAddText = limitAddText;
    }

    public String getLimitExchangeText() {
        return limitExchangeText;
    }

    public void setLimitExchangeText(String limitExchangeText) {
        this.limitExchangeText = limitExchangeText;
    }

    public String getLimitClickText() {
        return limitClickText;
    }

    public void setLimitClickText(String limitClickText) {
        this.limitClickText = limitClickText;
    }

    public String getLimitFullText() {
        return limitFullText;
    }

    public void setLimitFullText(String limitFullText) {
        this.limitFullText = limitFullText;
    }

    public String getTemplateTtid() {
        return templateTtid;
    }

    public void setTemplateTtid(String templateTtid) {
        this.templateTtid = templateTtid;
    }

    public String getTemplateTtTitle() {
        return templateTtTitle;
    }

    /** The callers spell this setter "Templete". */
    public void setTempleteTtTitle(String templateTtTitle) {
        this.templateTtTitle = templateTtTitle;
    }

    public void setTemplateTtTitle(String templateTtTitle) {
        this.templateTtTitle = templateTtTitle;
    }

    public List<MediaModel> getList() {
        return list;
    }

    public void setList(List<MediaModel> list) {
        this.list = list;
    }

    /** The duration slot index must fill, or 0 when there is no such slot. */
    public long getPitDuration(int index) {
        if (list == null || index < 0 || index >= list.size() || list.get(index) == null) {
            return 0;
        }
        return list.get(index).getPitDuration();
    }
}
