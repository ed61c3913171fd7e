/*
 * Turns youth mode on through its preferences singleton and attaches the template home fragment.
 * It then checks that exactly one banner page is shown with the dot indicator hidden. The wait
 * loop moves the main looper's clock forward by 25 ms each round rather than only running due
 * tasks, because the answer comes after a delay. tearDown switches youth mode off again so later
 * tests start with it off.
 */
package com.taltalia.myeditor.app.home8.template.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.app.youngermode.YoungerModePrefs;
import com.taltalia.myeditor.common.ui.banner.LoopViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Youth mode on (as the youth-mode settings screen stores it): the template home asks the app
 * service (IAppService, /app/AppService) and shows its one fixed banner instead of requesting
 * banners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class YoungerModeBannerTest {

    @After
    public void tearDown() {
        YoungerModePrefs.getInstance().setYoungerEnabled(false);
    }

    @Test
    public void youngerModeShowsTheFixedBanner() throws Exception {
        // A static flag set before the fragment is created and not reset afterwards.
        ApplicationBase.asyncInitFinished = true;
        YoungerModePrefs.getInstance().setYoungerEnabled(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TemplateFragment feed = new TemplateFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();

        // Both views are looked up once; the loop waits on the layout's visibility and the pager's
        // page count together.
        View bannerLayout = feed.getView().findViewById(R.id.template_layout_banner);
        LoopViewPager banner = feed.getView().findViewById(R.id.template_view_banner);
        // the use case waits 500 ms before it answers
        for (long end = System.currentTimeMillis() + 20000; (banner.getAdapter() == null || banner.getAdapter().getCount() == 0
                || bannerLayout.getVisibility() != View.VISIBLE) && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            // idleFor advances the paused looper's clock so delayed posts fall due. A plain idle()
            // would run only tasks that are already due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        }
        assertEquals(View.VISIBLE, bannerLayout.getVisibility());
        assertNotNull(banner.getAdapter());
        // Exactly one page, the fixed banner.
        assertEquals(1, banner.getAdapter().getCount());
        // one banner only: no dots
        assertEquals(View.GONE, feed.getView().findViewById(R.id.template_layout_pager_dot).getVisibility());
    }
}
