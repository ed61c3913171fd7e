package com.taltalia.myeditor.template.info.item;

import java.util.List;

/**
 * Callbacks for selection, removal and list changes, keyed by template id.
 */
public interface TemplateItemListener {
    void onTemplateSelected(String templateId);
    void onTemplateRemoved(String templateId);
    void onListUpdated(List<String> templateIds);

    /** A group header asked to download these templates; nothing by default. */
    default void onDownloadTemplates(List<String> templateIds) {
    }
}
