package com.taltalia.myeditor.sdk.model.template;

/**
 * One roll (a pack of templates downloaded together) as the TemplateRoll table stores it: its code,
 * download url, "new" flag, icon info (banner and the packed templates) and script info (texts).
 */
public class TemplateRollModel {

    public String rollCode;

    public String rollDownUrl;

    /**
     * 1 marks a roll the user has not seen yet.
     */
    public int mNewFlag;

    /**
     * 0: the roll is listed in the material center (template manager lists); otherwise it is hidden
     * there.
     */
    public int isShowInMC;

    public RollIconInfo mRollIconInfo;

    public RollScriptInfo mRollScriptInfo;

    public RollScriptInfo getRollScriptInfo() {
        return mRollScriptInfo;
    }
}
