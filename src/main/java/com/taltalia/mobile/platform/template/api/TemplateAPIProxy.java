package com.taltalia.mobile.platform.template.api;

/**
 * Same requests as TemplateRequests (its twin under another name): fetchTemplatesByTtids ... are
 * inherited from it.
 */
public class TemplateAPIProxy extends TemplateRequests {
}
