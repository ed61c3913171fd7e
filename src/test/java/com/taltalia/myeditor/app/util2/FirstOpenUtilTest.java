/*
 * Checks the first-open flag against a fresh key-value store. XYMMKVUtil is initialised first,
 * then isFirstOpen stays true until saveFirstOpenState records the open.
 */
package com.taltalia.myeditor.app.util2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** First open of this version: true until the open is saved, false after. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirstOpenUtilTest {

    @Test
    public void savedOpenIsNoLongerTheFirst() {
        // Done before any FirstOpenUtil call in the test.
        XYMMKVUtil.init(RuntimeEnvironment.getApplication());
        assertTrue(FirstOpenUtil.isFirstOpen());
        FirstOpenUtil.saveFirstOpenState();
        assertFalse(FirstOpenUtil.isFirstOpen());
    }
}
