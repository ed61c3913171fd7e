package com.taltalia.rescue.model;

import com.taltalia.rescue.entity.NavigatorHelper;

/**
 * Timing of one step of a key path (for example app start), with the memory in use then.
 */
public class KeyPathPerformanceModel extends RescueModel {

    @NavigatorHelper(columnName = "key_path")
    public String keyPath;

    @NavigatorHelper(columnName = "step")
    public String step;

    @NavigatorHelper(columnName = "cost_time")
    public long costTime;

    @NavigatorHelper(columnName = "used_memory")
    public long usedMemory;

    @NavigatorHelper(columnName = "create_time")
    public long createTime = System.currentTimeMillis();
}
