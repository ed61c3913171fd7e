package com.taltalia.myeditor.router.school;

/**
 * Posted on the event bus when the editor or the export page is done with a template, so the
 * template detail page closes.
 */
public class TemplateFinishEvent {
}
