/*
 * Declares lookup by ttid and insert-only-when-missing storage for TemplateActionInfo records.
 */
package com.taltalia.myeditor.templatex.db.dao;

import com.taltalia.myeditor.templatex.db.entity.TemplateActionInfo;

public interface TemplateActionRepository {
    public TemplateActionInfo queryByTtid(String ttid);

    public void insertIfAbsent(TemplateActionInfo info);
}
