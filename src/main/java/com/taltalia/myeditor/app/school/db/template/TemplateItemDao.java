/*
 * Data-access contract for template item records, inheriting every operation from BaseDao.
 */
package com.taltalia.myeditor.app.school.db.template;

import com.taltalia.myeditor.app.school.db.dao.BaseDao;

public interface TemplateItemDao extends BaseDao<TemplateItemInfo> {
}
