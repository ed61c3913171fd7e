package com.taltalia.myeditor.template.utils;

/**
 * The template purchase checks under the name this package's callers use; see
 * com.taltalia.myeditor.template.manager.TemplatePurchaseHelper.
 */
public class TemplatePurchaseHelper extends com.taltalia.myeditor.template.manager.TemplatePurchaseHelper {
}
