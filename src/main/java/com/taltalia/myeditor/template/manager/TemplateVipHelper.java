package com.taltalia.myeditor.template.manager;

/**
 * The template purchase checks under the name the transition list imports (isVipTemplate(long):
 * the template needs the VIP membership). Same rules as TemplatePurchaseHelper.
 */
public class TemplateVipHelper extends TemplatePurchaseHelper {
}
