package com.taltalia.myeditor.template.data.api.model;

import java.io.Serializable;

/**
 * A music (or sound effect) category from the server: index is the category code, order the
 * position in the category list.
 */
public class TemplateAudioCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    public String index;
    public String name;
    public int order;
    public String coverUrl;
    public int copyrightFlag;

    public TemplateAudioCategory() {
    }

    @Override
    public String toString() {
        return "TemplateAudioCategory{index='" + index + "', name='" + name + "', order=" + order + "}";
    }
}
