package com.taltalia.mobile.engine.project.theme;

import xiaoying.engine.base.IQTextTransformer;

/**
 * Fills the symbols of theme texts (film name, dates, places) while a theme is applied.
 */
public class ThemeStringBinder implements IQTextTransformer {
    private final TemplateStringPreparer preparer;

    public ThemeStringBinder(TemplateStringPreparer preparer) {
        this.preparer = preparer;
    }

    @Override
    public String TransformText(String text, int flag) {
        return preparer == null ? text : preparer.expandSymbols(text);
    }
}
