/*
 * Data access contract for the key-value table.
 */
package com.galtafen.framework.support.db;

import java.util.List;

public interface CommonDao {
    List<DbCommonPO> findByKey(String key);

    void insert(DbCommonPO value);
}
