package com.taltalia.myeditor.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;
import com.taltalia.myeditor.explorer.musiceditor.online.MusicEffectOnlineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The sound-effect picker the audio boards open through the fragment route /Explorer/MusicEffectV2:
 * the route builds MusicEffectOnlineFragment with the caller's category, and the page shows once
 * added to the editor's activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicEffectPickerTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The app start sets up MMKV (the effect loader reads the country setting from it).
        XYMMKVUtil.init(app);
        AppRouteTable.prime(app);
        ARouter.init(app);
    }

    @Test
    public void effectRouteBuildsThePickerForTheCategory() {
        Object routed = ARouter.getInstance().build("/Explorer/MusicEffectV2")
                .withString("extra_category_id", "20200101")
                .navigation();
        assertTrue(routed instanceof MusicEffectOnlineFragment);
        Fragment fragment = (Fragment) routed;
        assertEquals("20200101", fragment.getArguments().getString("extra_category_id"));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        assertNotNull(fragment.getView());
    }
}
