/*
 * Holds one DAO for each of the three template tables and exposes them through getters. For each
 * table, the constructor copies the config from the master's map and gives the copy the chosen
 * identity scope. It then builds the DAO on that copy and registers the DAO under its entity
 * class, so session-level calls can find it by entity type.
 */
package com.taltalia.mobile.templatex.db;

import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;
import com.taltalia.myeditor.templatex.db.entity.TemplateActionInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession2 extends AbstractDaoSession {

    private final org.greenrobot.greendao.internal.DaoConfig qeTemplateInfoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig qeTemplatePackageConfig;
    private final org.greenrobot.greendao.internal.DaoConfig templateActionInfoConfig;

    private final QETemplateInfoDao qeTemplateInfoDao;
    private final QETemplatePackageDao qeTemplatePackageDao;
    private final TemplateActionInfoDao templateActionInfoDao;

    public DaoSession2(org.greenrobot.greendao.database.Database db, IdentityScopeType type,
            Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and identity scope, so entities cached here
        // are not shared with other sessions; a class missing from the map makes get return null
        // and the clone call throw NullPointerException.
        qeTemplateInfoConfig = daoConfigMap.get(QETemplateInfoDao.class).clone();
        qeTemplateInfoConfig.initIdentityScope(type);

        qeTemplatePackageConfig = daoConfigMap.get(QETemplatePackageDao.class).clone();
        qeTemplatePackageConfig.initIdentityScope(type);

        templateActionInfoConfig = daoConfigMap.get(TemplateActionInfoDao.class).clone();
        templateActionInfoConfig.initIdentityScope(type);

        qeTemplateInfoDao = new QETemplateInfoDao(qeTemplateInfoConfig, this);
        qeTemplatePackageDao = new QETemplatePackageDao(qeTemplatePackageConfig, this);
        templateActionInfoDao = new TemplateActionInfoDao(templateActionInfoConfig, this);

        // Registration lets the inherited session methods that take an entity, such as insert or
        // delete, route to the DAO for that entity's class.
        registerDao(QETemplateInfo.class, qeTemplateInfoDao);
        registerDao(QETemplatePackage.class, qeTemplatePackageDao);
        registerDao(TemplateActionInfo.class, templateActionInfoDao);
    }

    public QETemplateInfoDao getQETemplateInfoDao() {
        return qeTemplateInfoDao;
    }

    public QETemplatePackageDao getQETemplatePackageDao() {
        return qeTemplatePackageDao;
    }

    public TemplateActionInfoDao getTemplateActionInfoDao() {
        return templateActionInfoDao;
    }

}
