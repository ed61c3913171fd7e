package com.taltalia.myeditor.template.manager;

/**
 * Alias of template.data.TitleTestStore under the name the effect repository imports.
 */
public class TitleTestStore extends com.taltalia.myeditor.template.data.TitleTestStore {
}
