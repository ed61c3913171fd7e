/*
 * Initializes Rescue with the Robolectric application and enables it. It then logs one structured
 * LogModel and one print call and reads the stored rows back through DbManager's log DAO. The
 * query answers through a callback, so a CountDownLatch of one waits up to 20 seconds before the
 * rows are checked.
 */
package com.taltalia.rescue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taltalia.rescue.db.DbManager;
import com.taltalia.rescue.entity.QueryCallback;
import com.taltalia.rescue.model.LogModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Rescue log job: lines logged while enabled land in rescue.db and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RescueTest {

    @Test
    public void loggedLinesAreStoredAndQueried() throws Exception {
        Rescue.init(RuntimeEnvironment.getApplication());
        Rescue.setEnable(true);
        Rescue.log(new LogModel().withPageName("MainActivity").withLogLevel("WARING").withMessage("Upload_User_ProjectFile"));
        Rescue.print(android.util.Log.INFO, "export", "done");

        final List<LogModel> rows = new ArrayList<>();
        final CountDownLatch latch = new CountDownLatch(1);
        // The cut-off is one second ahead of the clock, later than both writes, and the test
        // expects both rows back in the single callback.
        DbManager.getInstance().logDao.queryUploaded(System.currentTimeMillis() + 1000, new QueryCallback<LogModel>() {
            @Override
            public void onQuery(List<LogModel> result) {
                rows.addAll(result);
                latch.countDown();
            }
        });
        assertTrue(latch.await(20, TimeUnit.SECONDS));
        // Two rows are expected: one from the LogModel and one from the print call.
        assertEquals(2, rows.size());
        boolean found = false;
        for (LogModel m : rows) {
            // The |= keeps found true once any row matches both the message and the page name.
            found |= "Upload_User_ProjectFile".equals(m.message) && "MainActivity".equals(m.pageName);
        }
        assertTrue(found);
    }
}
