/*
 * Dialog-styled activity shown after a VIP purchase, renewal or exchange that, when the account
 * has no bound phone, offers to bind one. Companion.launchWithExchange passes the flags as intent
 * extras and, from a FragmentActivity, launches through ActivityResultFragment so the result can
 * close the launcher; lazy fields read those extras on first use. onCreate sizes the window,
 * registers for VipInfoChangedEvent to refresh the expiry date, and asks UserServiceProxy whether
 * a phone is bound; updateContent then fills the text and buttons. finish and onDestroy both
 * unregister from EventBus.
 */
package com.taltalia.myeditor.module.iap.business.vip.dialog;

import androidx.fragment.app.FragmentActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.business.VipStatus;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.module.iap.event.vip.VipInfoChangedEvent;
import com.taltalia.myeditor.router.user.UserRouter;
import com.taltalia.myeditor.router.user.UserServiceProxy;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class VipOpenSuccActivityStyle extends Activity {
    public static final Companion Companion = new Companion();
    private HashMap viewCache;
    /**
     * Deferred because the intent is not available while fields are initialized; a missing extra
     * reads as false.
     */
    private final Lazy alreadyVipLazy = LazyKt.lazy(() -> getIntent().getBooleanExtra("isAlreadyVip", false));
    private final Lazy fromEditLazy = LazyKt.lazy(() -> getIntent().getBooleanExtra("isFromEdit", false));

    private final boolean isFromEdit() {
        return ((Boolean) fromEditLazy.getValue()).booleanValue();
    }

    private final boolean isAlreadyVip() {
        return ((Boolean) alreadyVipLazy.getValue()).booleanValue();
    }

    /**
     * Refreshes the expiry date when VIP info changes. It is registered in onCreate and
     * unregistered in finish or onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(VipInfoChangedEvent event) {
        TextView textView = (TextView) findCachedView(R.id.tvVipDuring);
        // Rebuilds the same "(valid until ...)" text as onCreate with the latest date from
        // VipStatus.
        textView.setText('(' + getString(R.string.xiaoying_str_iap_valid_until_time, new Object[]{VipStatus.getValidDate()}) + ')');
    }

    @Override
    protected void onCreate(Bundle bundle) {
        overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
        super.onCreate(bundle);
        setContentView(R.layout.iap_vip_dialog_open_succ_activity_style);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        Resources resources = getResources();
        // Width is 78% of the display width, truncated: a 1080-pixel screen gives 842.
        attributes.width = (int) (((float) resources.getDisplayMetrics().widthPixels) * 0.78f);
        EventBus.getDefault().register(this);
        TextView textView = (TextView) findCachedView(R.id.tvTitle);
        textView.setText((CharSequence) getString(isAlreadyVip() ? R.string.xiaoying_iap_successful_renewal_vip : R.string.xiaoying_iap_congratulations_becoming_vip));
        TextView textView2 = (TextView) findCachedView(R.id.tvVipDuring);
        textView2.setText("(" + getString(R.string.xiaoying_str_iap_valid_until_time, new Object[]{VipStatus.getValidDate()}) + ")");
        Observable<Boolean> checkUserBindPhone = UserServiceProxy.checkUserBindPhone(false);
        // With a null observable updateContent never runs, leaving tvContent and the buttons as
        // the layout defines them; an error counts as not bound, so the bind prompt appears.
        if (checkUserBindPhone != null) {
            checkUserBindPhone.subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean isBound) {
                    updateContent(!isBound.booleanValue());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    updateContent(true);
                }
            });
        }
    }

    /**
     * Always sets the generic content text and a confirm label that depends on isFromEdit; with
     * showBindPhone it swaps in the bind prompt, changes the bind button container's visibility
     * and, unless opened from editing, the confirm button container's, and reports an impression.
     */
    private final void updateContent(boolean showBindPhone) {
        TextView textView = (TextView) findCachedView(R.id.tvContent);
        textView.setText(getString(R.string.xiaoying_iap_all_privileges_available));
        TextView textView2 = (TextView) findCachedView(R.id.btn_confirm);
        textView2.setText(getString(isFromEdit() ? R.string.xiaoying_iap_return_edit : R.string.xiaoying_str_community_confirm_btn));
        ((TextView) findCachedView(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 3438 tells the result fragment to finish the launching activity
                if (isFromEdit()) {
                    setResult(3438);
                }
                // onBackPressed ends in finish, which unregisters from EventBus and plays the exit
                // animation.
                onBackPressed();
            }
        });
        if (showBindPhone) {
            if (!isFromEdit()) {
                TextView textView3 = (TextView) findCachedView(R.id.btn_confirm);
                ViewParent parent = textView3.getParent();
                // getParent can return a ViewParent that is not a View; such a parent is skipped.
                if (!(parent instanceof View)) {
                    parent = null;
                }
                View view = (View) parent;
                if (view != null) {
                    view.setVisibility(8);
                }
            }
            TextView textView4 = (TextView) findCachedView(R.id.tvContent);
            textView4.setText(getString(R.string.xiaoying_str_phone_bind_guide_alert_tip));
            TextView textView5 = (TextView) findCachedView(R.id.btn_bind_phone);
            ViewParent parent2 = textView5.getParent();
            View view2 = (View) (!(parent2 instanceof View) ? null : parent2);
            if (view2 != null) {
                view2.setVisibility(0);
            }
            // Chooses the label passed to both the impression and click reports: exchange success
            // versus purchase success.
            boolean booleanExtra = getIntent().getBooleanExtra("isFromExchange", false);
            reportBindPhoneImpression(booleanExtra ? "兑换成功" : "购买成功");
            ((TextView) findCachedView(R.id.btn_bind_phone)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IapStatistics.reportBindPhoneClick(booleanExtra ? "兑换成功" : "购买成功");
                    UserRouter.launchPhoneVerifyActivity(VipOpenSuccActivityStyle.this, 2, 2, -1L, -1L);
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void finish() {
        // Unregistering here stops date updates as soon as the dialog starts closing; onDestroy
        // checks isRegistered first, so it does not unregister twice.
        super.finish();
        EventBus.getDefault().unregister(this);
        overridePendingTransition(0, R.anim.dialog_exit);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private final void reportBindPhoneImpression(String from) {
        HashMap<String, String> hashMap = new HashMap<>(1);
        hashMap.put("from", from);
        IapManager2.getInstance().trackEvent("Blind_PhoneNumber_imp", hashMap);
    }

    /**
     * A null lookup is stored but reads back as null, so a missing view is searched again on every
     * call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(id, findViewById);
        return findViewById;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void launch(Context context, boolean isAlreadyVip, boolean isFromEdit) {
            launchWithExchange(context, isAlreadyVip, isFromEdit, false);
        }

        public final void launchWithExchange(Context context, boolean isAlreadyVip, boolean isFromEdit, boolean isFromExchange) {
            // isFromEdit is added only on the FragmentActivity path; elsewhere it reads as false,
            // so the confirm button shows the generic label and sets no result.
            Intent putExtra = new Intent(context, VipOpenSuccActivityStyle.class).putExtra("isAlreadyVip", isAlreadyVip).putExtra("isFromExchange", isFromExchange);
            if (context instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) context;
                Intent putExtra2 = putExtra.putExtra("isFromEdit", isFromEdit);
                // Through the fragment, result code 3438 from the confirm button finishes the
                // launching activity.
                ActivityResultFragment.Companion.start(fragmentActivity, putExtra2);
                return;
            }
            // Without a FragmentActivity the activity is started directly with an added flag, so
            // no result comes back to the caller.
            putExtra.addFlags(268435456);
            context.startActivity(putExtra);
        }
    }
}
