package com.taltalia.myeditor.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvalio.base.basea.ServicesKt;
import com.taltalia.myeditor.CalbeRixId;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;
import com.taltalia.myeditor.explorer.musiceditor.MusicMainFragment;
import com.weldelix.eeyeful.InitContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The music picker the editor opens through the fragment route /Explorer/MusicNewV2: it starts on
 * the online tab and the local tab switches the page to the local music list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivaBaseApplication.class)
public class MusicPickerMainTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        XYMMKVUtil.init(app);
        // The app's init provider (declared in the manifest) hands the gallery its context.
        Robolectric.setupContentProvider(InitContentProvider.class);
        // The app start registers the base services (the local page asks the system version).
        ServicesKt.getInstance().initServices(app);
        AppRouteTable.prime(app);
        ARouter.init(app);
    }

    @Test
    public void pickerOpensOnlineAndSwitchesToLocal() {
        Object routed = ARouter.getInstance().build("/Explorer/MusicNewV2")
                .withString("extra_from", "editor")
                .navigation();
        assertTrue(routed instanceof MusicMainFragment);
        MusicMainFragment picker = (MusicMainFragment) routed;

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();
        ShadowLooper.idleMainLooper();

        Fragment online = picker.getChildFragmentManager().findFragmentByTag("fragment_online");
        assertNotNull(online);
        assertFalse(online.isHidden());

        picker.getView().findViewById(CalbeRixId.id.select_tab_local).performClick();
        ShadowLooper.idleMainLooper();
        Fragment local = picker.getChildFragmentManager().findFragmentByTag("fragment_local");
        assertNotNull(local);
        assertFalse(local.isHidden());
        assertTrue(online.isHidden());
        assertEquals(picker, local.getParentFragment());
    }
}
