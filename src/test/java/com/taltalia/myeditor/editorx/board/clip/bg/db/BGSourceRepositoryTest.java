/*
 * Tests the background repository against a fresh in-memory SQLite database for each test: setUp
 * builds the tables and hands the repository a DAO session, each test saves and then reads back by
 * download URL or loads every row, and tearDown closes the database.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.taltalia.myeditor.editorx.board.clip.bg.BGSourceModel;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The clip background board's store of downloaded backgrounds (greenDAO over SQLite). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BGSourceRepositoryTest {

    private BGSourceRepository repository;
    private SQLiteDatabase sqlite;

    @Before
    public void setUp() {
        // A null path gives an in-memory database, so no file is left behind and no rows carry
        // over between tests.
        sqlite = SQLiteDatabase.create(null);
        StandardDatabase db = new StandardDatabase(sqlite);
        BGSourceDaoMaster.createAllTables(db, true);
        repository = new BGSourceRepository(new BGSourceDaoMaster(db).newDaoSession());
    }

    @After
    public void tearDown() {
        // Closing drops the in-memory data, so the next test starts with empty tables.
        sqlite.close();
    }

    @Test
    public void savedBackgroundIsFoundByItsDownloadUrl() {
        repository.save(new BGSourceModel.Builder()
                .withGroupCode("g1").withName("sky").withThumbUrl("http://h/t.png")
                .withDownloadUrl("http://h/sky.zip").withPath("/sdcard/bg/sky").build());

        BGSourceModel found = repository.findByDownloadUrl("http://h/sky.zip");
        assertEquals("sky", found.getName());
        assertEquals("/sdcard/bg/sky", found.getPath());
        assertEquals("g1", found.getGroupCode());
        // A URL that was never saved gives null, not an empty model.
        assertNull(repository.findByDownloadUrl("http://h/other.zip"));
        // One save leaves exactly one row.
        assertEquals(1, repository.loadAll().size());
    }

    @Test
    public void emptyUrlAndNullModelAreIgnored() {
        repository.save(null);
        assertNull(repository.findByDownloadUrl(""));
        // The null save stored nothing.
        assertEquals(0, repository.loadAll().size());
    }
}
