package com.weldelix.db.migration;

import org.greenrobot.greendao.database.Database;

import java.lang.reflect.Method;

/**
 * greenDAO migration helper: makes sure an entity's table exists after a schema upgrade. The
 * table is created by the entity's generated DAO (the class named like the entity plus "Dao", in
 * the same package), through its static createTable(Database, boolean) with ifNotExists set, so a
 * table that is already there keeps its rows.
 */
public final class AccessChecker {

    private AccessChecker() {
    }

    /**
     * Returns false when the entity has no generated DAO with a createTable method, or when the
     * DAO's createTable fails.
     */
    public static boolean createTable(Database db, Class<?> entityClass) {
        if (db == null || entityClass == null) {
            return false;
        }
        try {
            Class<?> daoClass = Class.forName(entityClass.getName() + "Dao", true, entityClass.getClassLoader());
            Method createTable = daoClass.getMethod("createTable", Database.class, boolean.class);
            createTable.invoke(null, db, true);
            return true;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}
