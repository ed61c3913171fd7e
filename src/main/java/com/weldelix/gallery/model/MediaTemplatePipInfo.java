package com.weldelix.gallery.model;

import java.util.List;

/**
 * What the picture-in-picture template gallery board needs: the template's regions (list, an
 * empty filePath marks an empty region), the region chosen first (chooseId) and the tip texts.
 * It travels from the editor to the gallery as JSON in the pass-through url.
 */
public class MediaTemplatePipInfo {

    private String chooseId;
    private String limitAddText;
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

    public String getLimitAddText() {
        return limitAddText;
    }

    public void setLimitAddText(String limitAddText) {
        this.limitAddText = limitAddText;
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

    public void setTemplateTtTitle(String templateTtTitle) {
        this.templateTtTitle = templateTtTitle;
    }

    public List<MediaModel> getList() {
        return list;
    }

    public void setList(List<MediaModel> list) {
        this.list = list;
    }
}
