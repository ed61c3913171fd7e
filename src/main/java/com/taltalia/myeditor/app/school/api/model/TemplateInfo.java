package com.taltalia.myeditor.app.school.api.model;

/**
 * One template of the school's template list, as the server sends it (the list and the single
 * template answers carry it; the app reads the template itself through the template centre).
 */
public class TemplateInfo {
}
