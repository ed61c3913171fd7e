/*
 * Wraps each TemplateChild of the list, in order, into a new TemplateMagicModel and returns a
 * fresh list of the same size.
 */
package com.taltalia.myeditor.editorx.widget.magic.helper;

import com.taltalia.myeditor.editorx.widget.magic.model.TemplateMagicModel;
import com.taltalia.myeditor.templatex.entity.TemplateChild;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TemplateMagicConverter {

    /**
     * An empty input gives an empty list. A null element makes the model constructor throw
     * NullPointerException from its requireNonNull check.
     */
    public static List<TemplateMagicModel> toMagicModels(LinkedList<TemplateChild> data) {
        ArrayList<TemplateMagicModel> result = new ArrayList<>();
        for (TemplateChild child : data) {
            TemplateMagicModel model = new TemplateMagicModel(child);
            result.add(model);
        }
        return result;
    }
}
