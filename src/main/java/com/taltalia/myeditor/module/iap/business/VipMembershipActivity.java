package com.taltalia.myeditor.module.iap.business;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.apicore.ResultCallback;
import com.taltalia.myeditor.common.utils.ScreenUtils;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.LocalInventory;
import com.taltalia.myeditor.module.iap.VipPageHost;
import com.taltalia.myeditor.module.iap.business.abroad.MembershipPrivilegeViewModel;
import com.taltalia.myeditor.module.iap.business.data.ConfigStore;
import com.taltalia.myeditor.module.iap.business.data.ExportState;
import com.taltalia.myeditor.module.iap.business.exitvipoperate.ExitVipHelper;
import com.taltalia.myeditor.module.iap.business.exitvipoperate.VipHelperActivity;
import com.taltalia.myeditor.module.iap.business.product.PrivilegeItem;
import com.taltalia.myeditor.module.iap.business.product.PurchaseDialogInfo;
import com.taltalia.myeditor.module.iap.business.goods.domestic.EventNotice;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.module.iap.business.report.IapTracker;
import com.taltalia.myeditor.module.iap.business.vip.VipItemBuilder;
import com.taltalia.myeditor.module.iap.dialog.VipPayFailedDialog;
import com.taltalia.myeditor.module.iap.dialog.VipPaySuccessDialog;
import com.taltalia.myeditor.module.widget.ObservableScrollView;
import com.taltalia.myeditor.module.widget.marquee.MarqueeAdapter;
import com.taltalia.myeditor.module.widget.marquee.MarqueeView;
import com.taltalia.myeditor.router.AdRouter;
import com.taltalia.myeditor.router.iaplitehw.ILiteIAPHWService;
import com.taltalia.myeditor.router.iaplitehw.LiteIAPHWServiceProxy;
import com.taltalia.myeditor.router.todoCode.BizAppTodoActionManager;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.xyui.dialog.BaseDialog;
import com.galtafen.framework.ServerUrls;
import com.galtafen.framework.VersionInfo;
import com.galtafen.framework.timer.ClickBinder;

import java.util.List;

public class VipMembershipActivity extends FragmentActivity {
    /**
     * Resolved once when the class loads: internal builds use a fixed test page, all others use
     * the secure terms URL from ServerUrls.
     */
    private static final String termsPrivacyUrl = VersionInfo.getInstance().isInternalBuild() ?
            "http://rc.terms-host.example/web/videoeditor4/TermsPrivacy/dist/TermsPrivacy.html" : ServerUrls.getTermsPrivacyPageSecureUrl();


    /**
     * Built lazily by showLoadingState and reused on later calls; showContent and onDestroy stop
     * it by clearing the image's animation.
     */
    private RotateAnimation anim;

    /**
     * These layouts are bound in bindViews, and every use checks for null because findViewById
     * returns null when the layout lacks an id.
     */
    private ViewGroup notLoginLayout, toastLayout, loadingLayout;
    private ImageView loadingImage;
    private ViewGroup emptyLayout;
    private TextView loginButton;
    private ViewGroup itemsContainer;
    private MembershipPrivilegeViewModel viewModel;
    private MarqueeView marqueeView;
    private ViewGroup marqueeLayout;
    private MarqueeAdapter<EventNotice> adapter;
    private int tagKey = R.id.txt_custom_tag;
    /**
     * The goods fragment that onCreate adds. reloadPresenter, the login result handler, the
     * purchase dialog and onDestroy all call it without a null check.
     */
    private IapBaseFragment presenter;

    private View.OnClickListener bottomTODOCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TODOParamModel todoParamModel = (TODOParamModel) v.getTag();
            BizAppTodoActionManager.getInstance().executeTodo(VipMembershipActivity.this,
                    todoParamModel);
        }
    };

    /**
     * Shown for dialog data that is not a success. It is skipped while finishing so that no dialog
     * is attached to a closing window. onBecomeVip reloads the fragment's data when the info is
     * expanded and otherwise re-initialises its views; onFeedback restarts the subscribe flow.
     */
    private void showPurchaseDialog(final PurchaseDialogInfo info) {
        if (isFinishing()) return;
        new VipPayFailedDialog(this, new VipPayFailedDialog.FailedListener() {
            @Override
            public void onBecomeVip() {
                if (info.isExpanded()) {
                    presenter.loadData();
                } else {
                    presenter.initViews();
                }
            }

            @Override
            public void onFeedback() {
                VipMembershipActivity.this.subscribe();
            }
        }).createDialog().setHideListener(new BaseDialog.HideListener() {
            @Override
            public void hide() {
            }
        }).showAsync();
    }

    private void showResultDialog(final PurchaseDialogInfo info) {
        if (isFinishing()) return;

        // An exportSource of -1 means no export caller: the button reads as a plain confirm and
        // the dialog only closes. Any other value shows the return-to-edit label and sends a
        // result back.
        String buttonLabel = ExportState.exportSource == -1 ? getString(R.string.xiaoying_str_community_confirm_btn) :
                getString(R.string.xiaoying_iap_return_edit);
        // A one-element array lets the anonymous listener change the flag, which a captured local
        // variable could not do.
        final boolean[] exportResult = new boolean[]{true};
        VipPaySuccessDialog dialog = new VipPaySuccessDialog(this,
                buttonLabel, new VipPaySuccessDialog.SuccessListener() {
            @Override
            public void onBecomeVip() {
                exportResult[0] = false;
                if (ExportState.exportSource != -1) {
                    Intent intent = new Intent();
                    // The name extra is empty when exportItem is -1; otherwise it is the title
                    // that VipItemBuilder builds for that item. The caller receives RESULT_OK with
                    // the name and the vipExport flag, and then the activity finishes.
                    intent.putExtra("name", ExportState.exportItem == -1 ? "" :
                            VipItemBuilder.buildDialogItem(VipMembershipActivity.this,
                                    ExportState.exportItem).title);
                    intent.putExtra("vip_export", ExportState.vipExport);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        dialog.setTitle(info.getTitle());
        dialog.setDesc(info.getSubtitle());
        dialog.createDialog().setHideListener(new BaseDialog.HideListener() {
            @Override
            public void hide() {
            }
        });
        dialog.showAsync();
    }

    /**
     * Switches to the spinner state shown while a login is pending: the empty, toast and loading
     * layouts become visible and the not-logged-in layout is hidden.
     */
    private void showLoadingState() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }

        if (toastLayout != null) {
            toastLayout.setVisibility(View.VISIBLE);
        }

        if (notLoginLayout != null) {
            notLoginLayout.setVisibility(View.GONE);
        }

        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }

        if (loadingImage != null) {
            if (anim == null) {
                // Turns from 0 to 3599 degrees around the image centre in 100000 ms at a linear
                // rate, which is about 36 degrees per second, or one turn roughly every 10 s.
                anim = new RotateAnimation(0f, 3599.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(100000);
                anim.setRepeatMode(Animation.RESTART); //重新开始
                anim.setInterpolator(new LinearInterpolator());
            }
            // Clearing first makes repeated calls reattach the same shared animation instead of
            // stacking a new one.
            loadingImage.clearAnimation();
            loadingImage.setAnimation(anim);
        }
    }

    private void startLogin() {
        IapManager2.getInstance().showRenewDialog();
    }

    /**
     * The callback is always enabled, so it replaces the default back behaviour. The activity
     * finishes only when presenter.onBackPressed returns true; with no presenter, back does
     * nothing.
     */
    private void registerBackPressed() {
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                boolean willFinish = false;
                if (presenter != null) {
                    willFinish = presenter.onBackPressed();
                }
                if (willFinish) {
                    finish();
                }
            }
        });
    }

    /**
     * Reverse of showContent. INVISIBLE rather than GONE keeps the items container's space, so the
     * page does not jump when content returns.
     */
    private void showNotLoggedIn() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }

        if (itemsContainer != null) {
            itemsContainer.setVisibility(View.INVISIBLE);
        }

        if (toastLayout != null) {
            toastLayout.setVisibility(View.GONE);
        }

        if (notLoginLayout != null) {
            notLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from onCreate after setContentView. Without a login button it returns before binding
     * any click. A click reports the login statistic, starts the platform login and shows the
     * spinner; the outcome arrives in onActivityResult.
     */
    private void bindViews() {
        this.loginButton = findViewById(R.id.btn_login);
        this.loadingImage = findViewById(R.id.toast_image_loading);
        this.notLoginLayout = findViewById(R.id.not_login_layout);
        this.toastLayout = findViewById(R.id.toast_layout);
        this.loadingLayout = findViewById(R.id.toast_loading);
        if (loginButton == null) {
            return;
        }

        ClickBinder.bind(new ClickBinder.Callback() {
            @Override
            public void call(Object v) {
                onClick((View) v);
            }

            public void onClick(View view) {
                IapStatistics.reportLoginClick(1);
                hwLogin();
                showLoadingState();
            }
        }, new View[]{loginButton});
    }

    /**
     * Ends the loading or not-logged-in state: items are shown, the empty layout is hidden and the
     * spinner is stopped.
     */
    private void showContent() {
        if (itemsContainer != null) {
            itemsContainer.setVisibility(View.VISIBLE);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
        if (loadingImage != null) {
            loadingImage.clearAnimation();
        }
    }

    /**
     * Runs 800 ms after a successful login so that the fragment re-reads its goods after
     * refreshGoodsInfo.
     */
    private void reloadPresenter() {
        presenter.onGoodsRefresh();
    }

    /**
     * The request code here must match the one onActivityResult checks, or the login result is
     * ignored.
     */
    private void hwLogin() {
        // 华为登录
        LiteIAPHWServiceProxy.HWLogin(this, null, 3985);
    }

    /**
     * On success with a non-empty list, the notices go to the adapter, the marquee starts flipping
     * and its layout is shown. A null or empty list leaves the layout INVISIBLE, so its space is
     * kept. It relies on adapter, marqueeView and marqueeLayout being assigned before the callback
     * fires.
     */
    private void loadMarquee() {
        IapManager2.getInstance().loadPriceList(
                new ResultCallback<List<EventNotice>>() {
                    @Override
                    public void onSuccess(List<EventNotice> eventNoticeList) {
                        if (eventNoticeList != null && eventNoticeList.size() > 0) {
                            adapter.setData(eventNoticeList);
                            marqueeView.setMarqueeFactory(adapter);
                            marqueeView.startFlipping();
                            marqueeLayout.setVisibility(View.VISIBLE);
                        } else {
                            marqueeLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
        );
    }

    /**
     * Without an available coupon it opens the template VIP flow with -1L; with one, it opens the
     * VIP page.
     */
    private void subscribe() {
        if (!IapManager2.getInstance().isCouponAvailable()) {
            IapManager2.getInstance().showTemplateVip(this, -1L);
        } else {
            IapManager2.getInstance().openVipPage(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the login request started by hwLogin; any other request code is left to the
        // superclass.
        if (requestCode == 3985) {
            LiteIAPHWServiceProxy.isHWLogin(this, new ILiteIAPHWService.IapCallback() {
                @Override
                public void onResult(boolean isSuccess, int errorCode, String errorMsg) {
                    if (isSuccess) {
                        // On success it refreshes goods, tells the fragment the page was left, and
                        // then reloads after a delay. The Handler posts to the looper of the
                        // thread running this callback.
                        IapManager3.getInstance().refreshGoodsInfo();
                        presenter.onPageLeave();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reloadPresenter();
                            }
                        }, 800);
                    } else {
                        showNotLoggedIn();
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Clears the translucent flag, lets the window draw its own bar background, makes that
        // background transparent and lays content out under it with dark icons.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );

        VipActivityLauncher.setLegacy(false);
        setContentView(R.layout.iap_vip_activity_membership_vip);

        this.itemsContainer = findViewById(R.id.layout_items_container);
        this.emptyLayout = findViewById(R.id.empty_layout);
        this.loginButton = findViewById(R.id.btn_login);

        // The fake title view is given the status bar's height, so the content below it starts
        // under the bar instead of behind it.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        View fakeTitle = findViewById(R.id.view_fake_title);
        ViewGroup.LayoutParams lp = fakeTitle.getLayoutParams();
        lp.height = statusBarHeight;
        fakeTitle.setLayoutParams(lp);

        // Uses the activity as the ViewModel owner, so all observers below share one instance and
        // it survives configuration changes.
        viewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())
        ).get(MembershipPrivilegeViewModel.class);

        // inChina decides the redeem-code behaviour and which goods fragment is used.
        // isTrialExpired matters only outside China.
        boolean inChina = IapManager2.getInstance().isInChina();
        boolean isTrialExpired = IapManager2.getInstance().isTrialExpired();

        findViewById(R.id.image_back).setOnClickListener(v -> onBackPressed());
        // With a coupon the support link opens the VIP page; otherwise it opens a paid page with
        // the localized terms URL and the subscription description text.
        findViewById(R.id.text_support).setOnClickListener(v -> {
            if (IapManager2.getInstance().isCouponAvailable()) {
                IapManager2.getInstance().openVipPage(this);
            } else {
                IapManager2.getInstance().launchPaidPage(this,
                        IapManager2.getInstance().getLocalizedName(termsPrivacyUrl),
                        getResources().getString(R.string.xiaoying_str_vip_subscription_desc));
            }
        });

        // Setting Text Gradient Paint
        TextView textView = findViewById(R.id.text_privilege_title);
        // Posted so that the view has been measured: it runs after layout, when width and height
        // are real instead of 0. The gradient runs corner to corner with stops at 0, 0.39 and 1,
        // and CLAMP repeats the edge colours beyond them.
        textView.post(() -> {
            int width = textView.getWidth();
            int height = textView.getHeight();
            int startColor = Color.parseColor("#966B2A");
            int midColor = Color.parseColor("#D3A259");
            int endColor = Color.parseColor("#966B2A");
            Shader shader = new LinearGradient(0, 0, width, height,
                    new int[]{startColor, midColor, endColor},
                    new float[]{0, 0.39f, 1}, Shader.TileMode.CLAMP);
            textView.getPaint().setShader(shader);
        });

        TextView redeemCodeView = findViewById(R.id.text_user_code);
        // In China a logged-in user goes to the VIP exchange and others get the login dialog.
        // Outside China the entry stays hidden until the trial has expired.
        if (inChina) {
            redeemCodeView.setOnClickListener(v -> {
                if (UserServiceProxy.isLogin()) {
                    AdRouter.launchVipExchange(this);
                } else {
                    startLogin();
                }
            });
        } else {
            if (!isTrialExpired) {
                redeemCodeView.setVisibility(View.GONE);
            } else {
                redeemCodeView.setOnClickListener(new View.OnClickListener() {
                    private void openRedeemPage() {
                        String redeemUrl = viewModel.getRedeemUrl();
                        Log.i("VipMembershipActivity", "[redeemCode] " + redeemUrl);
                        IapManager2.getInstance().startHybridPage(redeemUrl);
                    }

                    @Override
                    public void onClick(View v) {
                        if (UserServiceProxy.isLogin()) {
                            openRedeemPage();
                        } else {
                            // When logged out, the redeem page opens only after onLoginSuccess;
                            // onLoginRequired does nothing.
                            IapManager2.getInstance().addLoginListener(new VipPageHost.LoginCallback() {
                                @Override
                                public void onLoginRequired() {
                                }

                                @Override
                                public void onLoginSuccess() {
                                    openRedeemPage();
                                }
                            });
                        }
                    }
                });
            }
        }

        // Intent extras become the fragment's arguments before the commit. The fragment sits in
        // layout_items_container, the same view that the enabled observer shows and hides.
        presenter = inChina ? new VipItemsDomesticFragment() : new VipItemsAbroadFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Intent intent = getIntent();
        if (intent != null) {
            presenter.setArguments(intent.getExtras());
        }
        transaction.add(R.id.layout_items_container, presenter);
        transaction.commit();

        // 特权
        GridLayout layoutPrivilegesContainer = findViewById(R.id.layout_privileges_container);
        // The grid is rebuilt from scratch on each emission, so the preview and the full list
        // never stack. Only items with a non-empty URL are clickable, and they open that URL as a
        // paid page. The raw Observer makes the cast unchecked.
        viewModel.getMainPrivileges().observe(this, new Observer() {
            @Override
            public void onChanged(Object list) {
                bindPrivileges((List<PrivilegeItem>) list);
            }

            public void bindPrivileges(List<PrivilegeItem> privilegeList) {
                layoutPrivilegesContainer.removeAllViews();
                for (PrivilegeItem item : privilegeList) {
                    View view = LayoutInflater.from(VipMembershipActivity.this)
                            .inflate(R.layout.iap_vip_membership_item_ic_privilege,
                                    layoutPrivilegesContainer, false);
                    TextView textPrivilegeName = view.findViewById(R.id.text_privilege_name);
                    ImageView imagePrivilegeIcon = view.findViewById(R.id.image_privilege_icon);
                    textPrivilegeName.setText(item.getName());
                    imagePrivilegeIcon.setImageResource(item.getIconRes());
                    if (!TextUtils.isEmpty(item.getUrl())) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IapManager2.getInstance().launchPaidPage(VipMembershipActivity.this,
                                        item.getUrl(), "");
                            }
                        });
                    }
                    layoutPrivilegesContainer.addView(view);
                }
            }
        });

        // The preview loads first. Tapping "more" hides the button and loads the full list, which
        // the same observer rebinds.
        viewModel.loadMainPrivilegesPreview();
        findViewById(R.id.layout_more_privilege).setOnClickListener(v -> {
            v.setVisibility(View.GONE);
            viewModel.loadMainPrivileges();
        });

        GridLayout layoutMainPrivilegeContainer = findViewById(R.id.layout_main_privilege_container);
        // The extra-privileges LiveData fills layout_main_privilege_container and is rebuilt on
        // each emission like the grid above. These tiles have no click action.
        viewModel.getExtraPrivileges().observe(this, new Observer() {
            @Override
            public void onChanged(Object list) {
                bindMainPrivileges((List<PrivilegeItem>) list);
            }

            public void bindMainPrivileges(List<PrivilegeItem> list) {
                layoutMainPrivilegeContainer.removeAllViews();
                for (PrivilegeItem item : list) {
                    View view = LayoutInflater.from(VipMembershipActivity.this)
                            .inflate(R.layout.iap_vip_membership_item_main_privilege,
                                    layoutMainPrivilegeContainer, false);
                    ImageView imageIcon = view.findViewById(R.id.image_icon);
                    imageIcon.setImageResource(item.getIconRes());
                    TextView textName = view.findViewById(R.id.text_name);
                    textName.setText(item.getName());
                    layoutMainPrivilegeContainer.addView(view);
                }
            }
        });
        viewModel.loadExtraPrivileges();

        View layoutItemsContainerView = findViewById(R.id.layout_items_container);
        View viewDivider = findViewById(R.id.view_divider);
        // Emissions must not be null, because applyEnabled unboxes the Boolean. Items and divider
        // follow the flag. On Huawei builds with a non-VIP user, it also switches between the
        // content and not-logged-in states.
        viewModel.getEnabledData().observe(this, new Observer() {
            @Override
            public void onChanged(Object enabled) {
                applyEnabled((Boolean) enabled);
            }

            public void applyEnabled(Boolean enabled) {
                if (enabled) {
                    layoutItemsContainerView.setVisibility(View.VISIBLE);
                    viewDivider.setVisibility(View.VISIBLE);
                    if (VersionInfo.getInstance().isHuaweiBuild()) {
                        if (!LocalInventory.getInstance().isVip()) {
                            showContent();
                        }
                    }
                } else {
                    layoutItemsContainerView.setVisibility(View.GONE);
                    viewDivider.setVisibility(View.GONE);
                    if (VersionInfo.getInstance().isHuaweiBuild()) {
                        if (!LocalInventory.getInstance().isVip()) {
                            showNotLoggedIn();
                        }
                    }
                }
            }
        });

        // bindViews binds the login and loading views that showLoadingState and showNotLoggedIn
        // depend on.
        bindViews();
        marqueeView = findViewById(R.id.mv_bugle_advertise);
        marqueeLayout = findViewById(R.id.layout_marquee);
        adapter = new MarqueeAdapter<>(this);
        adapter.setItemBinder(new MarqueeAdapter.ItemBinder<EventNotice>() {
            @Override
            public void bind(TextView itemView, EventNotice item) {
                itemView.setText(item.getTitle());
                TODOParamModel todoParamModel = new TODOParamModel();
                todoParamModel.mJsonParam = item.getEventContent();
                todoParamModel.mTODOCode = item.getEventType();
                itemView.setTag(todoParamModel);
                itemView.setOnClickListener(bottomTODOCodeClickListener);
            }
        });

        marqueeView.setMarqueeChangeListener(new MarqueeView.MarqueeChangeListener() {
            @Override
            public void onMarqueeChanged(View itemView, int position) {
                // The first time an item view appears at a position other than 0, it is tagged
                // true under tagKey; views that already carry the tag are left as they are.
                if (itemView != null) {
                    Object stopViewTag = itemView.getTag(tagKey);
                    if (stopViewTag == null && position != 0) {
                        itemView.setTag(tagKey, true);
                    }
                }
            }
        });

        // Called only after the adapter, marquee view and layout are assigned, because its
        // callback uses all three.
        loadMarquee();

        TextView userNameView = findViewById(R.id.text_user_name);
        TextView userDescView = findViewById(R.id.text_user_desc);
        TextView activity_entry = findViewById(R.id.text_activity_entry);
        // The pay-info LiveData drives the user header through UserInfoObserver, which may also
        // show the activity entry.
        viewModel.getPayInfo().observe(this, new UserInfoObserver(this, userNameView, userDescView, activity_entry));

        viewModel.getDialogData().observe(this, new Observer() {
            @Override
            public void onChanged(Object info) {
                handleDialogInfo((PurchaseDialogInfo) info);
            }

            // The info must not be null. Success shows the result dialog; any other outcome shows
            // the purchase dialog.
            public void handleDialogInfo(PurchaseDialogInfo info) {
                if (info.isSuccess()) {
                    showResultDialog(info);
                } else {
                    VipMembershipActivity.this.showPurchaseDialog(info);
                }
            }
        });

        ((ObservableScrollView) findViewById(R.id.scroll_view)).setListener(
                new ObservableScrollView.ScrollIdleListener() {
                    @Override
                    public void onScrollIdle() {
                        IapTracker.onPageScroll();
                    }
                }
        );

        // The exit helper started here is destroyed in onDestroy. The back callback is registered
        // last, after the presenter exists.
        ExitVipHelper.INSTANCE.start();
        IapTracker.onPageShow();
        this.registerBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (loadingImage != null) {
            loadingImage.clearAnimation();
        }
        ExitVipHelper.INSTANCE.destroy();
        ConfigStore.remove("KEY_FUNCTIONS_TTID");
        ConfigStore.remove("KEY_FUNCTIONS_ID");

        VipHelperActivity.Companion.launch(this, !presenter.isBackPressed() ? 1 : 0);
        IapTracker.onPageClose();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent is forwarded to the fragment so that it can react to it without being
        // recreated.
        if(presenter != null){
            presenter.onNewIntent(intent);
        }
    }
}
