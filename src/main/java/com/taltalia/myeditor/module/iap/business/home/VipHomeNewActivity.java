package com.taltalia.myeditor.module.iap.business.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.business.preference.IapPreferences;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.router.AdRouter;

/**
 * The premium home: hosts one of the subscription pages (VipHomeFragment, 2, 3 or 4, all
 * SubscriptionPageBaseFragment) chosen by the page style, and hands it the entry it was opened
 * from. Opened from the home screen's premium button, from VIP prompts (AdRouter.launchVipHome)
 * and from the default VIP navigation.
 */
public class VipHomeNewActivity extends AppCompatActivity {

    private static final String TAG = "VipHomeNewActivity";

    /** Intent extra / preference: which subscription page to show (1..4). */
    public static final String EXTRA_PAGE_STYLE = "vip_home_page_style";

    private static final String[] PAGES = {
            "com.taltalia.myeditor.module.iap.business.home.VipHomeFragment",
            "com.taltalia.myeditor.module.iap.business.home.VipHomeFragment2",
            "com.taltalia.myeditor.module.iap.business.home.VipHomeFragment3",
            "com.taltalia.myeditor.module.iap.business.home.VipHomeFragment4",
    };
    private static final int DEFAULT_STYLE = 4;

    private boolean purchased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iap_vip_activity_home_new);
        Intent intent = getIntent();
        String from = intent.getStringExtra(AdRouter.EXTRA_VIP_FROM);
        IapStatistics.recordFrom(from == null ? "home" : from);
        if (savedInstanceState == null) {
            Fragment page = createPage(intent);
            if (page != null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.vip_home_fragment_container, page)
                        .commitAllowingStateLoss();
            } else {
                finish();
            }
        }
    }

    private int pageStyle(Intent intent) {
        int style = intent.getIntExtra(EXTRA_PAGE_STYLE, 0);
        if (style < 1 || style > PAGES.length) {
            style = IapPreferences.getInstance().getInt(EXTRA_PAGE_STYLE, DEFAULT_STYLE);
        }
        return style < 1 || style > PAGES.length ? DEFAULT_STYLE : style;
    }

    private Fragment createPage(Intent intent) {
        String className = PAGES[pageStyle(intent) - 1];
        Fragment page;
        try {
            page = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
        } catch (RuntimeException e) {
            Log.e(TAG, "subscription page not available: " + className, e);
            return null;
        }
        Bundle args = new Bundle();
        String from = intent.getStringExtra(AdRouter.EXTRA_VIP_FROM);
        args.putBoolean("vip_home_from", from != null);
        args.putString("vip_home_package_type", intent.getStringExtra(AdRouter.EXTRA_VIP_FUNCTION));
        args.putString("vip_home_init_goods_id", intent.getStringExtra(AdRouter.EXTRA_VIP_TTID));
        page.setArguments(args);
        return page;
    }

    /** The page bought VIP: the caller hears RESULT_OK when this screen closes. */
    public void onVipPurchased() {
        purchased = true;
        setResult(Activity.RESULT_OK);
    }

    public boolean isVipPurchased() {
        return purchased;
    }

    /** The leave dialog's button: the user leaves the premium home. */
    public void onDialogButtonClick() {
        finish();
    }
}
