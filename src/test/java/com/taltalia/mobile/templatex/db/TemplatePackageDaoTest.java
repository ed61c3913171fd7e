/*
 * Opens the greenDAO template-package table through DaoMaster.DevOpenHelper and inserts two
 * packages built by pkg. It then queries by group code and by ascending order number, and counts
 * the rows before closing the helper.
 */
package com.taltalia.mobile.templatex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Template store component: the template-package table (greenDAO, schema of DaoMaster) keeps the
 * packages written to it and finds them again by group code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplatePackageDaoTest {

    private static QETemplatePackage pkg(String groupCode, String title, int orderNo) {
        QETemplatePackage p = new QETemplatePackage();
        p.setGroupCode(groupCode);
        p.setTitle(title);
        p.setOrderNo(orderNo);
        return p;
    }

    @Test
    public void packagesAreStoredAndFoundByGroupCode() {
        // The database is opened by file name, so the count of 2 checked below holds only if the
        // table starts empty.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "templatex-test.db");
        DaoSession2 session = new DaoMaster(helper.getWritableDb()).newSession();
        QETemplatePackageDao dao = session.getQETemplatePackageDao();

        dao.insert(pkg("g-1", "Birthday", 2));
        dao.insert(pkg("g-2", "Travel", 1));

        List<QETemplatePackage> found = dao.queryBuilder()
                .where(QETemplatePackageDao.Properties.GroupCode.eq("g-2")).list();
        assertEquals(1, found.size());
        assertEquals("Travel", found.get(0).getTitle());
        // A non-null _id shows the insert assigned the row its key.
        assertNotNull(found.get(0).get_id());

        List<QETemplatePackage> ordered = dao.queryBuilder().orderAsc(QETemplatePackageDao.Properties.OrderNo).list();
        // Travel has order number 1 and Birthday has 2, so the ascending query puts g-2 first even
        // though it was inserted second.
        assertEquals("g-2", ordered.get(0).getGroupCode());
        assertEquals(2, dao.count());
        helper.close();
    }
}
