package com.taltalia.myeditor.template.util;

/**
 * The roll state helper (template.helper.RollTemplateUpdater) under the name these callers import.
 */
public class RollTemplateUpdater extends com.taltalia.myeditor.template.helper.RollTemplateUpdater {

    private RollTemplateUpdater() {
    }
}
