/*
 * Runs the log store on a Robolectric application, so a real SQLite database backs it. One test
 * goes through insert, count, query by id, delete, trim and clear, and each step checks the count
 * that the step before it left.
 */
package com.alibaba.mtl.log.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.mtl.log.model.LogEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The log store job: events are stored in ut.db, queried by id, deleted and trimmed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SqliteLogStoreTest {

    @Test
    public void insertQueryDeleteTrim() {
        SqliteLogStore store = new SqliteLogStore(RuntimeEnvironment.getApplication());
        List<LogEvent> events = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Even i (0, 2, 4) gets id 2101 and odd i gets 19999, so three of the five events
            // share 2101; the times run from 1000 to 1004.
            events.add(new LogEvent(i % 2 == 0 ? "2101" : "19999", "3", "content-" + i, 1000L + i));
        }
        assertTrue(store.insertLogs(events));
        assertEquals(5, store.count());
        List<LogEvent> even = store.queryLogs("2101", 10);
        assertEquals(3, even.size());
        // The first of the three results must be content-0, the earliest of them inserted.
        assertEquals("content-0", even.get(0).content);
        assertEquals(1, store.deleteLogs(even.subList(0, 1)));
        assertEquals(4, store.count());
        // Trimming to 2 must leave exactly two of the four remaining events.
        store.trimTo(2);
        assertEquals(2, store.count());
        store.clear();
        assertEquals(0, store.count());
    }
}
