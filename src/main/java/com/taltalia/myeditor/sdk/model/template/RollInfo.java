/*
 * Extends TemplateInfo with one public field holding a TemplateRollModel.
 */
package com.taltalia.myeditor.sdk.model.template;

/**
 * 翻滚特效模板信息
 */

public class RollInfo extends TemplateInfo {


    public TemplateRollModel rollModel;

}
