/*
 * Shows a cart of templates to be paid for with virtual coins, and steers the user through login,
 * balance payment or buying coins. onCreate binds the back buttons, registers the host's SKUs,
 * then calls bindLoginState before loadCartData. Loading reads the Intent's items, drops owned
 * ones off the main thread, sums their coin prices and hands the fee and list to bindCheckoutView
 * and showCartList. isLoggedIn, totalFee and listItems are shared by the click handlers, and
 * onResume reruns the login binding and the load when the login state has changed.
 */
package com.weldelix.eeyeful.iap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import com.taltalia.mobile.platform.httpcore.RequestParams;
import com.taltalia.mobile.platform.iap.IapClient;
import com.taltalia.mobile.platform.ucenter.model.UserInfo;
import com.taltalia.mobile.platform.network.NetworkUtils;
import com.taltalia.myeditor.R;
import com.weldelix.eeyeful.EeyeFulSdk;
import com.weldelix.eeyeful.VersionInfo;
import com.weldelix.eeyeful.analytics.AnalyticsTracker;
import com.weldelix.eeyeful.analytics.LoginTracker;
import com.weldelix.eeyeful.iap.coin.CoinPayment;
import com.weldelix.eeyeful.iap.coin.CoinBalanceManager;
import com.weldelix.eeyeful.iap.coin.pay.PayResult;
import com.weldelix.eeyeful.login.LoginManager;
import com.weldelix.eeyeful.login.view.LoginAct;
import com.weldelix.eeyeful.support.ToastHelper;
import com.weldelix.eeyeful.support.loading.LoadingDialog;
import com.weldelix.eeyeful.template.model.EeyeFulTempInfo;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EeyefulCartAct extends AppCompatActivity {
    /**
     * Holds the static filterUnowned helper, reached through this field.
     */
    public static final Companion companion = new Companion();
    /**
     * Login state as last read by bindLoginState; onResume compares it with LoginManager to spot a
     * login or logout made on another screen.
     */
    private boolean isLoggedIn;
    /**
     * Set after the first cart-enter analytics event, so reloading the cart does not log that
     * event again for this activity.
     */
    private boolean checkoutReported;
    /**
     * Coin sum of the loaded items, kept for the analytics of the login and back buttons.
     */
    private float totalFee;
    /**
     * Items from the last successful load; null until the first load succeeds.
     */
    private List<EeyeFulTempInfo> listItems;
    private RecyclerView recyclerView;
    /**
     * Request code for LoginAct. onActivityResult does not act on it; onResume picks up the login
     * change instead.
     */
    private final int loginRequestCode;
    /**
     * Request code whose RESULT_OK answer makes this screen finish with RESULT_OK. It is used for
     * CoinTradeAct and for PayResultAct after a payment error.
     */
    private final int checkoutRequestCode;
    /**
     * Both Lazy values are built on the first getValue, so the dialog and the adapter each exist
     * once per activity and only when first needed.
     */
    private final Lazy loadingDialog;
    private final Lazy cartAdapter;

    public EeyefulCartAct() {
        loginRequestCode = 4097;
        checkoutRequestCode = 4098;
        loadingDialog = LazyKt.lazy(new LoadingDialogProvider());
        cartAdapter = LazyKt.lazy(EeyefulCartAct$AdapterProvider.INSTANCE);
    }

    /**
     * Initializer for loadingDialog; it is an inner class because the dialog needs this activity
     * as its context.
     */
    private final class LoadingDialogProvider extends Lambda implements Function0 {
        LoadingDialogProvider() {
            super(0);
        }

        public final LoadingDialog createLoadingDialog() {
            return new LoadingDialog(EeyefulCartAct.this);
        }

        @Override
        public Object invoke() {
            return createLoadingDialog();
        }
    }

    /**
     * The text is set only when the dialog is newly shown; calling with show true while it is
     * already visible keeps the old text.
     */
    private final void showLoading(boolean show, String text) {
        if (show) {
            if (!getLoadingDialog().isShowing()) {
                getLoadingDialog().show();
                getLoadingDialog().setContent(text);
            }
        } else if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
    }

    /**
     * Runs again on each reload and replaces the checkout click listener, whose closure keeps this
     * fee and list.
     */
    private final void bindCheckoutView(final float checkoutFee, final List<EeyeFulTempInfo> listProduct) {
        Group groupCheckout = (Group) findViewById(R.id.groupCheckout);
        AppCompatTextView tvTotalCoin = (AppCompatTextView) findViewById(R.id.tvTotalCoin);
        AppCompatTextView btnCheckout = (AppCompatTextView) findViewById(R.id.btnCheckout);
        final String commodityKeys = AnalyticsTracker.INSTANCE.joinCommodityLinkKeys(listProduct);
        if (!checkoutReported) {
            AnalyticsTracker.INSTANCE.logCartEnter((long) checkoutFee, isLoggedIn, listProduct.size(), commodityKeys);
            checkoutReported = true;
        }
        // The fee is truncated to whole coins for display and analytics, so 12.7 shows as 12.
        tvTotalCoin.setText(String.valueOf((long) checkoutFee));
        groupCheckout.setVisibility(View.VISIBLE);
        btnCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Logged-out users are sent to LoginAct instead of paying; onResume reloads once
                // they come back logged in.
                if (!isLoggedIn) {
                    AnalyticsTracker.INSTANCE.logCartClick("login", (long) checkoutFee, false, commodityKeys);
                    LoginTracker.INSTANCE.setFrom("export_purchase");
                    startActivityForResult(new Intent(EeyefulCartAct.this, LoginAct.class), loginRequestCode);
                    return;
                }
                AnalyticsTracker.INSTANCE.logCartClick("check_out", (long) checkoutFee, isLoggedIn, commodityKeys);
                // Example: a fee of 30 with a balance of 30 opens the balance dialog, while a
                // balance of 29 falls through to the coin purchase screen.
                if (checkoutFee <= CoinPayment.companion.getInstance().getCoinTotal().getCoins()) {
                    final PayWithBalanceDialog payDialog = new PayWithBalanceDialog();
                    payDialog.setListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View confirmView) {
                            // Checked before paying, so an offline tap leaves the dialog open and
                            // shows a toast.
                            if (!NetworkUtils.isNetworkConnected(EeyefulCartAct.this)) {
                                ToastHelper.INSTANCE.showToastRes(R.string.xy_gallery_no_network_tip);
                                return;
                            }
                            payWithBalance(checkoutFee, listProduct);
                            // Dismissed with state loss allowed, so the dialog can close even
                            // after the activity state has been saved.
                            payDialog.dismissAllowingStateLoss();
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putLong("keyCoin", (long) checkoutFee);
                    payDialog.setArguments(bundle);
                    payDialog.show(getSupportFragmentManager(), "payWithBalance");
                    return;
                }
                // not enough coins: go to the coin purchase screen
                Intent intent = new Intent(EeyefulCartAct.this, CoinTradeAct.class);
                // Mode 1 carries the subtotal, commodity codes and link keys; the answer comes
                // back under checkoutRequestCode.
                intent.putExtra("trade_mode", 1);
                intent.putExtra("trade_subtotal", (long) checkoutFee);
                List<String> commodityCodes = new ArrayList<>(listProduct.size());
                for (EeyeFulTempInfo info : listProduct) {
                    commodityCodes.add(info.getCommodityCode());
                }
                intent.putStringArrayListExtra("trade_commoditycodelist", new ArrayList<>(commodityCodes));
                intent.putExtra("trade_vcg_ids", commodityKeys);
                startActivityForResult(intent, checkoutRequestCode);
            }
        });
    }

    /**
     * Buys the items with the coin balance on an io thread and handles the outcome on the main
     * thread, where the activity and dialogs are touched.
     */
    private final void payWithBalance(final float checkoutFee, List<EeyeFulTempInfo> list) {
        List<String> commodityCodes = new ArrayList<>(list.size());
        for (EeyeFulTempInfo info : list) {
            commodityCodes.add(info.getCommodityCode());
        }
        showLoading(true, getString(R.string.xy_eeyeful_paying));
        final String commodityKeys = AnalyticsTracker.INSTANCE.joinCommodityLinkKeys(list);
        AnalyticsTracker.INSTANCE.logPurchasePay("balance", "", 0L, (long) checkoutFee, "checkout", commodityKeys);
        CoinPayment.companion.getInstance().purchaseConsumables(commodityCodes).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<PayResult>() {
            @Override
            public void onSuccess(PayResult t) {
                Intent intent = new Intent(EeyefulCartAct.this, PayResultAct.class);
                // A successful purchase ends the cart with RESULT_OK; a failed one opens
                // PayResultAct in mode 1 and keeps the cart open.
                if (t.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    intent.putExtra("keyMode", 1);
                    startActivity(intent);
                }
                // The result event and the loading dismissal still run after finish, since finish
                // only schedules the close.
                AnalyticsTracker.INSTANCE.logPurchasePayResult("balance", "", 0L, (long) checkoutFee, t.isSuccess(), "checkout", commodityKeys);
                showLoading(false, null);
            }

            @Override
            public void onError(Throwable e) {
                Intent intent = new Intent(EeyefulCartAct.this, PayResultAct.class);
                intent.putExtra("keyMode", 1);
                // Unlike the failure branch, the error branch starts PayResultAct for a result, so
                // a RESULT_OK from it closes the cart through onActivityResult.
                startActivityForResult(intent, checkoutRequestCode);
                AnalyticsTracker.INSTANCE.logPurchasePayResult("balance", "", 0L, (long) checkoutFee, false, "checkout", commodityKeys);
                showLoading(false, null);
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    private final LoadingDialog getLoadingDialog() {
        return (LoadingDialog) loadingDialog.getValue();
    }

    /**
     * Reads the login state into isLoggedIn and swaps between the login button and the account
     * label. It reruns after logout and from onResume, and each run replaces the click listeners.
     */
    private final void bindLoginState() {
        AppCompatTextView btnLogin = (AppCompatTextView) findViewById(R.id.tvLogin);
        AppCompatTextView loginInfo = (AppCompatTextView) findViewById(R.id.tvLoginInfo);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String commodityKeys = AnalyticsTracker.INSTANCE.joinCommodityLinkKeys(listItems);
                AnalyticsTracker.INSTANCE.logCartClick("login", (long) totalFee, false, commodityKeys);
                LoginTracker.INSTANCE.setFrom("export_login");
                startActivityForResult(new Intent(EeyefulCartAct.this, LoginAct.class), loginRequestCode);
            }
        });
        isLoggedIn = LoginManager.INSTANCE.isLoggedIn();
        if (!isLoggedIn) {
            btnLogin.setVisibility(View.VISIBLE);
            loginInfo.setVisibility(View.GONE);
            return;
        }
        // From here on a user is logged in. The label shows the account id, and a coin balance
        // query is started whose result goes to BalancePayObserver on the main thread.
        UserInfo userInfo = LoginManager.INSTANCE.getUserInfo();
        btnLogin.setVisibility(View.GONE);
        loginInfo.setText(userInfo != null ? userInfo.accountId : null);
        loginInfo.setVisibility(View.VISIBLE);
        loginInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The dialog offers buying coins in mode 0, the host provider's coin dialog when a
                // provider is set, and logout.
                AccountCoinDialog accountDialog = new AccountCoinDialog(new AccountCoinDialog.DialogListener() {
                    @Override
                    public void onCoinPurchase() {
                        Intent intent = new Intent(EeyefulCartAct.this, CoinTradeAct.class);
                        intent.putExtra("trade_mode", 0);
                        startActivity(intent);
                    }

                    @Override
                    public void onPrivacyAgreement() {
                        IapProvider hostProvider = EeyeFulSdk.instance.getIapProvider();
                        if (hostProvider != null) {
                            hostProvider.showCoinDialog(EeyefulCartAct.this);
                        }
                    }

                    @Override
                    public void onLogout() {
                        showLogoutConfirm();
                    }
                });
                Bundle bundle = new Bundle();
                // The balance passed to the dialog is read from CoinPayment when the label is
                // tapped.
                bundle.putLong("keyCoin", CoinPayment.companion.getInstance().getCoinTotal().getCoins());
                accountDialog.setArguments(bundle);
                accountDialog.show(getSupportFragmentManager(), "accountCoin");
            }
        });
        ((io.reactivex.Single<Boolean>) CoinBalanceManager.queryUserCoins(CoinBalanceManager.companion.getInstance(), null, 1, null))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EeyefulCartAct$BalancePayObserver());
    }

    /**
     * Asks before logging out. On confirm it logs out and opens LoginAct, then at once rebinds the
     * login views and reloads the cart, so items are no longer filtered by ownership.
     */
    private final void showLogoutConfirm() {
        LogoutConfirmDialog logoutDialog = new LogoutConfirmDialog(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginManager.INSTANCE.logout();
                startActivityForResult(new Intent(EeyefulCartAct.this, LoginAct.class), loginRequestCode);
                bindLoginState();
                loadCartData();
            }
        });
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPaymentMode", true);
        logoutDialog.setArguments(bundle);
        logoutDialog.show(getSupportFragmentManager(), "logoutConfirm");
    }

    private final CartAdapter getAdapter() {
        return (CartAdapter) cartAdapter.getValue();
    }

    /**
     * Hides the list behind a spinner, reads the intent's items and removes owned ones when logged
     * in. An empty result finishes with RESULT_OK. On error the stack trace is printed, the
     * spinner stops and a toast is shown.
     */
    private final void loadCartData() {
        final Group groupLoading = (Group) findViewById(R.id.groupLoading);
        final AppCompatImageView imgLoading = (AppCompatImageView) findViewById(R.id.imgLoading);
        imgLoading.startAnimation(AnimationUtils.loadAnimation(this, R.anim.eeyeful_anim_cart_loading));
        groupLoading.setVisibility(View.VISIBLE);
        // The list is hidden as INVISIBLE, keeping its layout space, until showCartList makes it
        // visible.
        recyclerView.setVisibility(View.INVISIBLE);
        // getIntent is read on the main thread when the chain is built; subscribeOn moves the
        // extra read and the ownership query to an io thread. A missing skuList extra maps to
        // null, which RxJava's map turns into an error.
        Single.just(getIntent()).subscribeOn(Schedulers.io()).map(EeyefulCartAct$SkuListMapper.INSTANCE)
                .flatMap(EeyefulCartAct$UnownedItemsFilter.INSTANCE).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<EeyeFulTempInfo>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                groupLoading.setVisibility(View.GONE);
                imgLoading.clearAnimation();
                ToastHelper.INSTANCE.showToastRes(R.string.xy_gallery_no_network_tip);
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(List<EeyeFulTempInfo> t) {
                groupLoading.setVisibility(View.GONE);
                imgLoading.clearAnimation();
                if (t.isEmpty()) {
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                // Example: prices 10.5, 20 and 5 fold to 35.5 in totalFee, which the checkout view
                // shows as 35.
                List<Float> coins = new ArrayList<>(t.size());
                for (EeyeFulTempInfo info : t) {
                    coins.add(info.getCommVirtualCoin());
                }
                Iterator<Float> iterator = coins.iterator();
                Float total;
                if (!iterator.hasNext()) {
                    total = null;
                } else {
                    total = iterator.next();
                    while (iterator.hasNext()) {
                        float coin = iterator.next();
                        total = total + coin;
                    }
                }
                totalFee = total != null ? total : 0.0F;
                // listItems and totalFee are set before bindCheckoutView, so the login and back
                // handlers report the current cart.
                listItems = t;
                bindCheckoutView(totalFee, t);
                showCartList(t);
            }
        });
    }

    /**
     * On each load it reattaches a new layout manager and the same lazily built adapter, then
     * hands the adapter the list and redraws every row.
     */
    private final void showCartList(List<EeyeFulTempInfo> list) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(getAdapter());
        getAdapter().setDataList(list);
        getAdapter().notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the checkout code propagates; login results and cancelled
        // trades leave the cart open.
        if (requestCode == checkoutRequestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eeyeful_cart_act);
        // Setting the status bar colour needs API 21, with the translucent status flag cleared and
        // system bar backgrounds drawn.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.BLACK);
        }
        // Both back controls log the current fee, login state and keys, then close without setting
        // a result.
        AppCompatTextView tvBack = (AppCompatTextView) findViewById(R.id.tvBack);
        AppCompatImageView btnBack = (AppCompatImageView) findViewById(R.id.btnBack);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String commodityKeys = AnalyticsTracker.INSTANCE.joinCommodityLinkKeys(listItems);
                AnalyticsTracker.INSTANCE.logCartClick("back", (long) totalFee, isLoggedIn, commodityKeys);
                finish();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String commodityKeys = AnalyticsTracker.INSTANCE.joinCommodityLinkKeys(listItems);
                AnalyticsTracker.INSTANCE.logCartClick("back", (long) totalFee, isLoggedIn, commodityKeys);
                finish();
            }
        });
        // The host's SKUs are registered with CoinBalanceManager before the balance query in
        // bindLoginState runs.
        IapProvider hostProvider = EeyeFulSdk.instance.getIapProvider();
        if (hostProvider != null) {
            CoinBalanceManager.Companion.getInstance().registerSkus(hostProvider.getSkuList());
        }
        // recyclerView must be set before loadCartData, which hides it. bindLoginState must run
        // first so that isLoggedIn is current when the checkout view is bound.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        bindLoginState();
        loadCartData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Right after onCreate the states match and nothing reloads. Coming back from LoginAct
        // with a new login, or after a logout elsewhere, rebinds the views and reloads, so owned
        // items are filtered for the current account.
        if (isLoggedIn != LoginManager.INSTANCE.isLoggedIn()) {
            bindLoginState();
            loadCartData();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Answers whether the list still has something to buy. It gives true without a token;
         * otherwise it runs the owned-models query for the user's zone, mapped through
         * CommodityOwnedMapper, which yields false only when every item is owned.
         */
        public final Single<Boolean> filterUnowned(List<EeyeFulTempInfo> list) {
            UserInfo userInfo = LoginManager.INSTANCE.getUserInfo();
            String token = userInfo != null ? userInfo.token : null;
            Single result;
            // without a logged-in user nothing can be owned yet
            if (token == null || token.length() == 0) {
                result = Single.just(true);
            } else {
                String zone = LoginManager.INSTANCE.resolveUserZone(userInfo);
                RequestParams requestParams = new RequestParams();
                requestParams.produceId = String.valueOf(VersionInfo.getVersionCode());
                requestParams.userId = userInfo.uid;
                requestParams.userToken = userInfo.token;
                // The token passed here is the same userInfo.token that was put into the request
                // params.
                result = IapClient.queryUserModel(zone, requestParams, token, null, null)
                        .map(new EeyefulCartAct$Companion$CommodityOwnedMapper<>(list));
            }
            return result;
        }
    }
}
