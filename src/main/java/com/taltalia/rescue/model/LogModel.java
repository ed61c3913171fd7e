/*
 * Log row stored by DbEngine in a table named LogModel, one column per marked field. The
 * with-setters each return the same object, so a line can be built in one expression, as
 * RescueCore.print does.
 */
package com.taltalia.rescue.model;

import com.taltalia.rescue.entity.NavigatorHelper;

/**
 * One log line kept by Rescue: when, on which page or module, at which level, what.
 */
public class LogModel extends RescueModel {

    /**
     * Set when the object is made; RescueCore.clearCount keeps the newest rows by this column, so
     * withTime changes which lines survive trimming.
     */
    @NavigatorHelper(columnName = "time")
    public long time = System.currentTimeMillis();

    @NavigatorHelper(columnName = "page_name")
    public String pageName;

    @NavigatorHelper(columnName = "module_name")
    public String moduleName;

    @NavigatorHelper(columnName = "log_level")
    public String logLevel;

    @NavigatorHelper(columnName = "message")
    public String message;

    public LogModel withTime(long time) {
        this.time = time;
        return this;
    }

    public LogModel withPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public LogModel withModuleName(String moduleName) {
        this.moduleName = moduleName;
        return this;
    }

    public LogModel withLogLevel(String logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public LogModel withMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public String toString() {
        return "LogModel{time=" + time + ", page=" + pageName + ", module=" + moduleName
                + ", level=" + logLevel + ", message=" + message + "}";
    }
}
