/*
 * Runs BGSourceDbOpenHelper.onUpgrade from version 1 to 2 directly against an in-memory SQLite
 * database wrapped in a greenDAO StandardDatabase. One test saves a background through
 * BGSourceRepository before upgrading and checks that the row and its path are still there. The
 * other upgrades an empty database and checks that the background table then accepts a save. setUp
 * gives each test a fresh database, and tearDown closes it.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.taltalia.myeditor.editorx.board.clip.bg.BGSourceModel;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A schema upgrade of the background store (BGSourceDbManager's open helper). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BGSourceDbUpgradeTest {

    private SQLiteDatabase sqlite;
    private StandardDatabase db;
    private BGSourceDbManager.BGSourceDbOpenHelper helper;

    @Before
    public void setUp() {
        sqlite = SQLiteDatabase.create(null);
        db = new StandardDatabase(sqlite);
        // The helper is an inner class, so it is created through the manager's singleton; the
        // tests pass the in-memory db straight to onUpgrade.
        helper = BGSourceDbManager.getInstance().new BGSourceDbOpenHelper(RuntimeEnvironment.getApplication(), "upgrade_test.db");
    }

    @After
    public void tearDown() {
        sqlite.close();
    }

    @Test
    public void upgradeKeepsStoredBackgrounds() {
        // This builds the old schema and stores one background, so the upgrade has a row to carry
        // over.
        BGSourceDaoMaster.createAllTables(db, true);
        new BGSourceRepository(new BGSourceDaoMaster(db).newDaoSession()).save(new BGSourceModel.Builder()
                .withGroupCode("g1").withName("sky").withDownloadUrl("http://h/sky.zip").withPath("/sdcard/bg/sky").build());

        helper.onUpgrade(db, 1, 2);

        // A new DAO session is used so the reads go to the upgraded tables, not to entities cached
        // by the session that saved.
        BGSourceRepository repository = new BGSourceRepository(new BGSourceDaoMaster(db).newDaoSession());
        assertEquals(1, repository.loadAll().size());
        assertEquals("/sdcard/bg/sky", repository.findByDownloadUrl("http://h/sky.zip").getPath());
    }

    @Test
    public void upgradeCreatesAMissingTable() {
        // No tables exist yet, so the save below can only succeed if onUpgrade creates them.
        helper.onUpgrade(db, 1, 2);

        BGSourceRepository repository = new BGSourceRepository(new BGSourceDaoMaster(db).newDaoSession());
        repository.save(new BGSourceModel.Builder().withName("sea").withDownloadUrl("http://h/sea.zip").build());
        assertNotNull(repository.findByDownloadUrl("http://h/sea.zip"));
    }
}
