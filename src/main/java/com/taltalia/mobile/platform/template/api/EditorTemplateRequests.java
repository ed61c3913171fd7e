package com.taltalia.mobile.platform.template.api;

/**
 * Same requests as TemplateVivaRequests (its twin under another name): fetchTemplateGroupListByModel,
 * fetchSpecificSizeTemplateGroupV2 ... are inherited from it.
 */
public class EditorTemplateRequests extends TemplateVivaRequests {
}
