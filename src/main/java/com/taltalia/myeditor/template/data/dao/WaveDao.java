/*
 * Declares storage for DBWaveInfo records: lookup by file path, listing all, and saving one or a
 * list.
 */
package com.taltalia.myeditor.template.data.dao;

import com.taltalia.myeditor.template.data.db.model.DBWaveInfo;

import java.util.List;

public interface WaveDao {

    DBWaveInfo findByFilePath(String filePath);
    void saveAll(List<DBWaveInfo> dbWaveInfoList);
    List<DBWaveInfo> findAll();
    void save(DBWaveInfo dbWaveInfo);

}
