/*
 * Storage contract for DBClassInfo entities that are selected or removed by their label id.
 */
package com.taltalia.myeditor.app.school.db.classes;

import com.taltalia.myeditor.app.school.db.dao.BaseDao;

import java.util.List;

public interface ClassInfoRepository extends BaseDao<DBClassInfo> {

    List<DBClassInfo> findByLabelId(int labelId);

    void deleteByLabelId(int labelId);
}
