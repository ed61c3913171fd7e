/*
 * Shows a coin store screen that lists coin packages from the configured IapProvider and runs a
 * purchase when one is tapped, either to buy coins alone (trade_mode 0) or to cover a checkout
 * subtotal (other modes). onCreate binds the views and the login state. onResume then calls either
 * refreshContent, which builds the list once through updateSummary and loadCoinList, or
 * refreshBalance, which reloads after the provider's pay dialog. A tap goes through startPurchase,
 * whose RxJava chain consumes the purchase, may buy the checkout's commodities, then opens
 * PayResultAct or sets RESULT_OK and finishes. The step field is shared by all of these and blocks
 * new purchases, back navigation and the account dialog until a flow ends.
 */
package com.weldelix.eeyeful.iap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.taltalia.mobile.platform.network.NetworkUtils;
import com.taltalia.mobile.platform.ucenter.model.UserInfo;
import com.taltalia.myeditor.R;
import com.weldelix.eeyeful.EeyeFulSdk;
import com.weldelix.eeyeful.analytics.AnalyticsTracker;
import com.weldelix.eeyeful.iap.coin.CoinPayment;
import com.weldelix.eeyeful.iap.coin.model.CoinProduct;
import com.weldelix.eeyeful.iap.coin.pay.PayListener;
import com.weldelix.eeyeful.iap.coin.pay.PayResult;
import com.weldelix.eeyeful.iap.coin.pay.SignedPurchase;
import com.weldelix.eeyeful.login.LoginManager;
import com.weldelix.eeyeful.login.view.LoginAct;
import com.weldelix.eeyeful.support.ToastHelper;
import com.weldelix.eeyeful.support.loading.LoadingDialog;

import io.reactivex.SingleSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;

public final class CoinTradeAct extends AppCompatActivity {
   public static final CoinTradeAct.Companion companion = new CoinTradeAct.Companion((DefaultConstructorMarker)null);
   private RecyclerView recyclerView;
   private Group viewTips;
   private View viewSubtotal;
   private View viewBalance;
   private View viewRequired;
   /**
    * Login state last read from LoginManager. onResume compares it with the current state to
    * decide whether to rebuild the login views, and the list's click handler sends users to
    * LoginAct while it is false.
    */
   private boolean loggedIn;
   /**
    * Request code for every PayResultAct launch; onActivityResult finishes this screen only when
    * that request comes back with RESULT_OK.
    */
   private final int payRequestCode;
   /**
    * Set after the tips button opens the provider's pay dialog, so the next onResume reloads
    * through refreshBalance instead of refreshContent and then clears it.
    */
   private boolean reloadPending;
   /**
    * Becomes true the first time the list is built; later refreshContent calls that find products
    * leave the list and summary as they are.
    */
   private boolean contentShown;
   /**
    * Makes logPurchasePageEnter fire at most once per screen instance, even if loadCoinList runs
    * again.
    */
   private boolean viewTracked;
   /**
    * Built on the first getLoadingDialog call, so the dialog is created from this activity as its
    * Context only when it is first needed.
    */
   private final Lazy loadingDialogLazy;
   /**
    * Progress of the current purchase; STEP_NONE means idle and is the only state in which a
    * purchase can start, back works, or the account dialog opens.
    */
   private CoinTradeAct.PayStep step;

   public CoinTradeAct() {
      final class LoadingDialogSupplier extends Lambda implements Function0 {
         LoadingDialogSupplier() {
            super(0);
         }

         public final LoadingDialog createLoadingDialog() {
            return new LoadingDialog((Context)CoinTradeAct.this);
         }

         public Object invoke() {
            return this.createLoadingDialog();
         }
      }

      this.loadingDialogLazy = LazyKt.lazy((Function0)(new LoadingDialogSupplier()));
      this.payRequestCode = 8193;
      this.step = CoinTradeAct.PayStep.STEP_NONE;
   }

   /**
    * Shows the dialog and sets its text only if it is hidden, so a second show call while it is up
    * keeps the first text. Hiding is likewise a no-op when it is not showing.
    */
   private final void showLoadingDialog(boolean isShow, String content) {
      if (isShow) {
         if (!this.getLoadingDialog().isShowing()) {
            this.getLoadingDialog().show();
            this.getLoadingDialog().setContent(content);
         }
      } else if (this.getLoadingDialog().isShowing()) {
         this.getLoadingDialog().dismiss();
      }

   }

   private final LoadingDialog getLoadingDialog() {
      return (LoadingDialog)this.loadingDialogLazy.getValue();
   }

   /**
    * Builds the coin package list by sorting the provider's SKUs by coin amount, ascending, and
    * keeping each package whose coins reach requiredCoin plus the last, largest one. For example,
    * packages of 100, 300, 500 and 1000 coins with requiredCoin 380 give 500 and 1000. With 0
    * (coin-only mode) all four stay, and with 2000 only 1000 stays. Does nothing when the provider
    * or its SKU list is missing or empty.
    */
   private final void loadCoinList(int mode, long subtotal, long requiredCoin, View view) {
      IapProvider iapProvider = EeyeFulSdk.instance.getConfig().getIapProvider();
      List skuList;
      if (iapProvider != null) {
         skuList = iapProvider.getSkuList();
      } else {
         skuList = null;
      }

      if (skuList != null && ((Collection)skuList).isEmpty() ^ true) {
         String purchaseFrom;
         if (!this.viewTracked) {
            // Mode 0 is reported as a plain coin purchase, any other mode as checkout; the same
            // mapping is used in every analytics call in this screen.
            purchaseFrom = mode == 0 ? "purchase_coins" : "checkout";
            String vcgIds = this.getIntent().getStringExtra("trade_vcg_ids");
            AnalyticsTracker.instance.logPurchasePageEnter(subtotal, purchaseFrom, vcgIds);
            this.viewTracked = true;
         }

         Iterable sortedList = (Iterable)CollectionsKt.sortedWith((Iterable)skuList, (Comparator)(new ItemComparator()));
         Collection destination = (Collection)(new ArrayList());
         int index = 0;
         Iterator iterator = sortedList.iterator();

         // keep the largest package and every package that covers the required coins
         while(iterator.hasNext()) {
            Object element = iterator.next();
            // The counter turns negative only on int overflow, which throwIndexOverflow reports
            // instead of silently mis-indexing elements.
            if (index >= 0) {
               CoinProduct it = (CoinProduct)element;
               // skuList and the sorted copy have the same size, so the last index is the package
               // with the most coins.
               if (index == skuList.size() - 1 || it.getCoins() >= requiredCoin) {
                  destination.add(element);
               }

               ++index;
            } else {
               CollectionsKt.throwIndexOverflow();
            }
         }

         List coinList = (List)destination;
         CoinSkuAdapter adapter = new CoinSkuAdapter(coinList, false);
         RecyclerView list = this.recyclerView;
         list.setAdapter(adapter);
         list = this.recyclerView;
         // Vertical and not reversed, so packages appear smallest first.
         list.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager((Context)this, 1, false)));
         adapter.setListener((CoinSkuAdapter.OnSkuClickListener)(new CoinSkuAdapter.OnSkuClickListener() {
            public void onSkuClick(CoinProduct item) {
               String vcgIds;
               // Checks run in order: a logged-out user is sent to LoginAct, and a missing
               // connection only shows a toast. Only a logged-in, connected tap is logged and
               // starts a purchase.
               if (!CoinTradeAct.this.loggedIn) {
                  CoinTradeAct.this.startActivity(new Intent((Context)CoinTradeAct.this, LoginAct.class));
               } else if (!NetworkUtils.isNetworkConnected((Context)CoinTradeAct.this)) {
                  ToastHelper.INSTANCE.showToastRes(R.string.xy_gallery_no_network_tip);
               } else {
                  String from = mode == 0 ? "purchase_coins" : "checkout";
                  vcgIds = CoinTradeAct.this.getIntent().getStringExtra("trade_vcg_ids");
                  AnalyticsTracker.instance.logPurchasePay("GP", item.getSku().getPrice(), item.getCoins(), subtotal, from, vcgIds);
                  CoinTradeAct.this.startPurchase(mode, subtotal, item);
               }

            }
         }));
      }
   }

   /**
    * Runs one purchase for the chosen package and is ignored unless step is STEP_NONE, so repeated
    * taps cannot start a second flow. It hands the SKU id to the provider's startPayment and
    * reacts in the PayListener. Failure opens the failure result screen, cancel just returns to
    * idle, and success on the Google channel runs the consume-and-grant chain.
    */
   private final void startPurchase(int mode, long requiredCoin, CoinProduct beanCoin) {
      if (this.step == CoinTradeAct.PayStep.STEP_NONE) {
         ArrayList commodityList = this.getIntent().getStringArrayListExtra("trade_commoditycodelist");
         // A missing commodity list becomes empty, which later makes grantCoins skip
         // purchaseConsumables.
         List commodityCodeList = commodityList != null ? (List)commodityList : Collections.emptyList();
         // Set before startPayment so the guard above also holds while the provider's payment UI
         // is open.
         this.step = CoinTradeAct.PayStep.STEP_PAY_CLIENT;
         IapProvider iapProvider = EeyeFulSdk.instance.getConfig().getIapProvider();
         if (iapProvider != null) {
            Context context = (Context)this;
            String skuId = beanCoin.getSku().getId();
            iapProvider.startPayment(context, skuId, (PayListener)(new PayListener() {
               public void onPayResult(PayResult result, SignedPurchase purchaseInfo, Function1<? super SignedPurchase, Unit> comsumeFun) {
                  // From here until grantCoins runs, an error in the chain is reported as a
                  // consume-stage failure (result mode 3 in onError).
                  CoinTradeAct.this.step = CoinTradeAct.PayStep.STEP_CONSUME;
                  if (result.isSuccess()) {
                     if (EeyeFulSdk.instance.getConfig().getPaymentChannel() == PaymentChannel.Google) {
                        // The dialog step goes first, then payAndConsume, then grantCoins, each
                        // getting the previous result. The final result is observed on
                        // AndroidSchedulers.mainThread().
                        Single.just(true).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).map((Function)(new Function() {
                           public final void accept(Boolean it) {
                              CoinTradeAct.this.showLoadingDialog(true, CoinTradeAct.this.getString(R.string.xy_eeyeful_paying));
                           }

                           @Override
                           public Object apply(Object o) {
                              this.accept((Boolean)o);
                              return Unit.INSTANCE;
                           }
                        })).observeOn(Schedulers.io()).flatMap((Function)(new Function() {
                           @Override
                           public Object apply(Object o) {
                              return this.payAndConsume((Unit)o);
                           }

                           public final SingleSource<PayResult> payAndConsume(Unit it) {
                              return (SingleSource)CoinPayment.companion.getInstance().payAndConsume(beanCoin.getSku(), purchaseInfo, comsumeFun);
                           }
                        })).flatMap((Function)(new Function() {
                           @Override
                           public Object apply(Object o) {
                              return this.grantCoins((PayResult)o);
                           }

                           // Buys the checkout commodities only when payment succeeded, the mode
                           // is not coin-only, there are commodity codes and the new balance
                           // reaches requiredCoin. For example, a balance of 600 with requiredCoin
                           // 500 qualifies, while 400 does not. Otherwise the result is copied
                           // with code -999, which handlePayResult reads as no commodity purchase.
                           public final SingleSource<PayResult> grantCoins(PayResult it) {
                              // From this point onError reports a general failure (mode 1) rather
                              // than a consume failure.
                              CoinTradeAct.this.step = CoinTradeAct.PayStep.STEP_PAY_TEMPLATE;
                              Object next;
                              if (it.isSuccess() && mode != 0 && !commodityCodeList.isEmpty() && CoinPayment.companion.getInstance().getCoinTotal().getCoins() >= requiredCoin) {
                                 CoinPayment payment = CoinPayment.companion.getInstance();
                                 next = payment.purchaseConsumables(commodityCodeList);
                              } else {
                                 next = Single.just(new PayResult(it.isSuccess(), -999, it.getPayload(), it.getMessage()));
                              }

                              return (SingleSource)next;
                           }
                        })).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver() {
                           public void onSubscribe(Disposable d) {
                           }

                           @Override
                           public void onSuccess(Object o) {
                              this.handlePayResult((PayResult)o);
                           }

                           // Maps the final result to the next screen. In mode 1, a success that
                           // came from purchaseConsumables (code not -999) only sets RESULT_OK for
                           // the caller, and a mode 0 success opens nothing. Other outcomes open
                           // PayResultAct with 0 for success or 1 for failure. Each path logs the
                           // result, returns step to STEP_NONE and finishes.
                           public void handlePayResult(PayResult t) {
                              CoinTradeAct.this.showLoadingDialog(false, (String)null);
                              if (!t.isSuccess() && CoinTradeAct.this.step == CoinTradeAct.PayStep.STEP_CONSUME) {
                                 Intent intent = new Intent((Context)CoinTradeAct.this, PayResultAct.class);
                                 intent.putExtra("keyMode", 3);
                                 CoinTradeAct.this.startActivityForResult(intent, CoinTradeAct.this.payRequestCode);
                              } else if (mode == 1 && t.isSuccess() && t.getCode() != -999) {
                                 // -1 is RESULT_OK, read by whichever activity started this screen
                                 // for a result.
                                 CoinTradeAct.this.setResult(-1);
                              } else if (mode != 0 || !t.isSuccess()) {
                                 Intent intent = new Intent((Context)CoinTradeAct.this, PayResultAct.class);
                                 intent.putExtra("keyMode", t.isSuccess() ? 0 : 1);
                                 CoinTradeAct.this.startActivityForResult(intent, CoinTradeAct.this.payRequestCode);
                              }

                              String from = mode == 0 ? "purchase_coins" : "checkout";
                              String vcgIds = CoinTradeAct.this.getIntent().getStringExtra("trade_vcg_ids");
                              AnalyticsTracker.instance.logPurchasePayResult("GP", beanCoin.getSku().getPrice(), beanCoin.getCoins(), requiredCoin, t.isSuccess(), from, vcgIds);
                              // Reset to idle on every path, so the back and purchase guards stop
                              // blocking.
                              CoinTradeAct.this.step = CoinTradeAct.PayStep.STEP_NONE;
                              CoinTradeAct.this.finish();
                           }

                           // Any error in the chain lands here. The consume callback is invoked
                           // with null, and the result screen shows mode 3 if the error came
                           // before grantCoins set STEP_PAY_TEMPLATE, otherwise mode 1. The
                           // attempt is logged as failed, then step is reset and the screen
                           // closes.
                           public void onError(Throwable e) {
                              e.printStackTrace();
                              comsumeFun.invoke(null);
                              Intent intent = new Intent((Context)CoinTradeAct.this, PayResultAct.class);
                              intent.putExtra("keyMode", CoinTradeAct.this.step == CoinTradeAct.PayStep.STEP_CONSUME ? 3 : 1);
                              CoinTradeAct.this.startActivityForResult(intent, CoinTradeAct.this.payRequestCode);
                              String from = mode == 0 ? "purchase_coins" : "checkout";
                              String vcgIds = CoinTradeAct.this.getIntent().getStringExtra("trade_vcg_ids");
                              AnalyticsTracker.instance.logPurchasePayResult("GP", beanCoin.getSku().getPrice(), beanCoin.getCoins(), requiredCoin, false, from, vcgIds);
                              CoinTradeAct.this.step = CoinTradeAct.PayStep.STEP_NONE;
                              CoinTradeAct.this.showLoadingDialog(false, (String)null);
                              CoinTradeAct.this.finish();
                           }
                        });
                     }
                  } else {
                     // The provider reported failure, so no chain runs; the failure screen (mode
                     // 1) opens and this screen closes.
                     Intent intent = new Intent((Context)CoinTradeAct.this, PayResultAct.class);
                     intent.putExtra("keyMode", 1);
                     CoinTradeAct.this.startActivityForResult(intent, CoinTradeAct.this.payRequestCode);
                     CoinTradeAct.this.step = CoinTradeAct.PayStep.STEP_NONE;
                     CoinTradeAct.this.finish();
                  }

               }

               // Cancel leaves the screen open and idle so another package can be picked.
               public void onCancel() {
                  CoinTradeAct.this.step = CoinTradeAct.PayStep.STEP_NONE;
               }
            }));
         }

      }
   }

   /**
    * Rebinds the login views to LoginManager's current state and caches it in loggedIn. When
    * logged out, only the login button shows (0 is VISIBLE, 8 is GONE). When logged in, the
    * account id shows, and tapping it opens the account dialog with the current coin balance, but
    * only while no purchase is running.
    */
   private final void refreshLoginState() {
      AppCompatTextView btnLogin = (AppCompatTextView)this.findViewById(R.id.tvLogin);
      AppCompatTextView loginInfo = (AppCompatTextView)this.findViewById(R.id.tvLoginInfo);
      btnLogin.setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
         public final void onClick(View it) {
            CoinTradeAct.this.startActivity(new Intent((Context)CoinTradeAct.this, LoginAct.class));
         }
      }));
      this.loggedIn = LoginManager.INSTANCE.isLoggedIn();
      if (!this.loggedIn) {
         btnLogin.setVisibility(0);
         loginInfo.setVisibility(8);
      } else {
         UserInfo user = LoginManager.INSTANCE.getUserInfo();
         btnLogin.setVisibility(8);
         loginInfo.setText(user != null ? user.accountId : null);
         loginInfo.setVisibility(0);
         loginInfo.setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            public final void onClick(View it) {
               if (CoinTradeAct.this.step == CoinTradeAct.PayStep.STEP_NONE) {
                  AccountCoinDialog dialog = new AccountCoinDialog((AccountCoinDialog.DialogListener)(new AccountCoinDialog.DialogListener() {
                     public void onCoinPurchase() {
                     }

                     public void onPrivacyAgreement() {
                        IapProvider iapProvider = EeyeFulSdk.instance.getConfig().getIapProvider();
                        if (iapProvider != null) {
                           iapProvider.showCoinDialog((FragmentActivity)CoinTradeAct.this);
                        }

                     }

                     public void onLogout() {
                        CoinTradeAct.this.showLogoutConfirm();
                     }
                  }));
                  Bundle args = new Bundle();
                  // The balance is read once, when the dialog is opened, and passed under the
                  // keyCoin argument.
                  args.putLong("keyCoin", CoinPayment.companion.getInstance().getCoinTotal().getCoins());
                  dialog.setArguments(args);
                  FragmentManager fragmentManager = CoinTradeAct.this.getSupportFragmentManager();
                  dialog.show(fragmentManager, "accountCoin");
               }

            }
         }));
      }

   }

   /**
    * Asks before logging out. On confirm it logs out, opens LoginAct and rebuilds the login views,
    * so loggedIn already matches when onResume compares it.
    */
   private final void showLogoutConfirm() {
      LogoutConfirmDialog dialog = new LogoutConfirmDialog((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
         public final void onClick(View it) {
            LoginManager.INSTANCE.logout();
            CoinTradeAct.this.startActivity(new Intent((Context)CoinTradeAct.this, LoginAct.class));
            CoinTradeAct.this.refreshLoginState();
         }
      }));
      Bundle args = new Bundle();
      args.putBoolean("isPaymentMode", true);
      dialog.setArguments(args);
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      dialog.show(fragmentManager, "logoutConfirm");
   }

   /**
    * Fills the header and summary rows from the intent's trade_mode and trade_subtotal, then
    * builds the list. Mode 0 hides all three rows and uses 0 for both amounts. Otherwise the
    * required amount is max(subtotal - balance, 0): a subtotal of 500 with a balance of 120 gives
    * 380, and a balance of 900 gives 0.
    */
   private final void updateSummary() {
      int mode = this.getIntent().getIntExtra("trade_mode", 0);
      AppCompatTextView tvTitle = (AppCompatTextView)this.findViewById(R.id.tvTitle);
      long subtotal;
      long requireCoin;
      if (mode == 0) {
         this.viewSubtotal.setVisibility(8);
         this.viewBalance.setVisibility(8);
         this.viewRequired.setVisibility(8);
         tvTitle.setText((CharSequence)this.getString(R.string.xy_eeyeful_purchase_coin));
         subtotal = 0L;
         requireCoin = 0L;
      } else {
         subtotal = this.getIntent().getLongExtra("trade_subtotal", 0L);
         AppCompatTextView tvSubTotalTitle = (AppCompatTextView)this.viewSubtotal.findViewById(R.id.tvSubTitle);
         tvSubTotalTitle.setText((CharSequence)this.getString(R.string.xy_eeyeful_cart_sub_total));
         AppCompatTextView tvSubTotalCoin = (AppCompatTextView)this.viewSubtotal.findViewById(R.id.tvCoin);
         tvSubTotalCoin.setText((CharSequence)String.valueOf(subtotal));
         long balance = CoinPayment.companion.getInstance().getCoinTotal().getCoins();
         AppCompatTextView tvBalanceTitle = (AppCompatTextView)this.viewBalance.findViewById(R.id.tvSubTitle);
         tvBalanceTitle.setText((CharSequence)this.getString(R.string.xy_eeyeful_account_balance));
         AppCompatTextView tvBalanceCoin = (AppCompatTextView)this.viewBalance.findViewById(R.id.tvCoin);
         tvBalanceCoin.setText((CharSequence)String.valueOf(balance));
         AppCompatTextView tvRequiredTitle = (AppCompatTextView)this.viewRequired.findViewById(R.id.tvSubTitle);
         tvRequiredTitle.setText((CharSequence)this.getString(R.string.xy_eeyeful_required_amount));
         AppCompatTextView tvRequiredCoin = (AppCompatTextView)this.viewRequired.findViewById(R.id.tvCoin);
         requireCoin = RangesKt.coerceAtLeast(subtotal - balance, 0L);
         tvRequiredCoin.setText((CharSequence)String.valueOf(requireCoin));
         tvTitle.setText((CharSequence)this.getString(R.string.xy_eeyeful_cart_checkout));
         int visibility;
         // A balance of zero or less hides the required row together with the balance row; a
         // positive balance shows both.
         if (balance <= 0L) {
            visibility = 8;
            this.viewBalance.setVisibility(8);
         } else {
            visibility = 0;
            this.viewBalance.setVisibility(0);
         }

         this.viewRequired.setVisibility(visibility);
      }

      this.loadCoinList(mode, subtotal, requireCoin, this.viewRequired);
   }

   /**
    * Chooses between the store and the tips view depending on whether the provider has SKUs. With
    * SKUs, the first call shows all rows and then calls updateSummary, which must run after the
    * rows are made visible so its own hiding, in mode 0 or for a zero balance, wins. Without SKUs,
    * the tips button opens the provider's pay dialog and marks reloadPending.
    */
   private final void refreshContent() {
      IapProvider iapProvider = EeyeFulSdk.instance.getConfig().getIapProvider();
      Collection skuList = iapProvider != null ? iapProvider.getSkuList() : null;
      if (skuList != null && !skuList.isEmpty()) {
         if (!this.contentShown) {
            this.viewTips.setVisibility(8);
            this.viewSubtotal.setVisibility(0);
            this.viewBalance.setVisibility(0);
            this.viewRequired.setVisibility(0);
            this.recyclerView.setVisibility(0);
            this.contentShown = true;
            this.updateSummary();
         }
      } else {
         this.viewTips.setVisibility(0);
         this.viewSubtotal.setVisibility(8);
         this.viewBalance.setVisibility(8);
         this.viewRequired.setVisibility(8);
         this.recyclerView.setVisibility(8);
         LinearLayout tipsBtn = (LinearLayout)this.findViewById(R.id.btnTips);
         tipsBtn.setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            public final void onClick(View it) {
               IapProvider iapProvider = EeyeFulSdk.instance.getConfig().getIapProvider();
               if (iapProvider != null) {
                  iapProvider.showPayDialog((FragmentActivity)CoinTradeAct.this);
               }

               CoinTradeAct.this.reloadPending = true;
            }
         }));
      }

   }

   /**
    * Waits behind a loading dialog for the provider's isVirtualGoldReady on an io thread, then
    * rebuilds through refreshContent on the main thread; the emitted flag itself is ignored. On
    * error only the dialog is dismissed, so the current view stays. Nothing happens if the
    * provider or its Single is null.
    */
   private final void refreshBalance() {
      IapProvider iapProvider = EeyeFulSdk.instance.getConfig().getIapProvider();
      if (iapProvider != null) {
         Single isVirtualGoldReady = iapProvider.isVirtualGoldReady();
         if (isVirtualGoldReady != null) {
            this.showLoadingDialog(true, this.getString(R.string.xy_eeyeful_loading));
            isVirtualGoldReady.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver() {
               public void onSubscribe(Disposable d) {
               }

               @Override
               public void onSuccess(Object o) {
                  this.onLoaded((Boolean)o);
               }

               public void onLoaded(boolean ready) {
                  CoinTradeAct.this.showLoadingDialog(false, (String)null);
                  CoinTradeAct.this.refreshContent();
               }

               public void onError(Throwable e) {
                  CoinTradeAct.this.showLoadingDialog(false, (String)null);
               }
            });
         }
      }

   }

   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Finishes only for a PayResultAct launch that returned RESULT_OK (-1); other results leave
      // this screen as it is.
      if (requestCode == this.payRequestCode && resultCode == -1) {
         this.finish();
      }

   }

   /**
    * Back is swallowed while any purchase step is active.
    */
   public void onBackPressed() {
      if (this.step == CoinTradeAct.PayStep.STEP_NONE) {
         super.onBackPressed();
      }

   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.eeyeful_coin_trade_act);
      if (Build.VERSION.SDK_INT >= 21) {
         Window window = this.getWindow();
         View decorView = window.getDecorView();
         int systemUiVisibility = decorView.getSystemUiVisibility();
         if (Build.VERSION.SDK_INT >= 23) {
            window = this.getWindow();
            decorView = window.getDecorView();
            decorView.setSystemUiVisibility(systemUiVisibility);
         }

         // Clears the translucent-status flag and sets the flag for drawing system bar
         // backgrounds, so that setStatusBarColor takes effect; -16777216 is 0xFF000000, opaque
         // black.
         this.getWindow().clearFlags(67108864);
         this.getWindow().addFlags(Integer.MIN_VALUE);
         window = this.getWindow();
         window.setStatusBarColor(-16777216);
      }

      AppCompatTextView backText = (AppCompatTextView)this.findViewById(R.id.tvBack);
      AppCompatImageView backButton = (AppCompatImageView)this.findViewById(R.id.btnBack);
      // Both back controls follow the same rule as onBackPressed and allow no exit while a
      // purchase step is active.
      backText.setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
         public final void onClick(View it) {
            if (CoinTradeAct.this.step != CoinTradeAct.PayStep.STEP_NONE) {
               return;
            }

            CoinTradeAct.this.finish();
         }
      }));
      backButton.setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
         public final void onClick(View it) {
            if (CoinTradeAct.this.step != CoinTradeAct.PayStep.STEP_NONE) {
               return;
            }

            CoinTradeAct.this.finish();
         }
      }));
      View viewTips = this.findViewById(R.id.viewTips);
      this.viewTips = (Group)viewTips;
      View viewSubtotal = this.findViewById(R.id.viewSubtotal);
      this.viewSubtotal = viewSubtotal;
      View viewBalance = this.findViewById(R.id.viewBalance);
      this.viewBalance = viewBalance;
      View viewRequired = this.findViewById(R.id.viewRequired);
      this.viewRequired = viewRequired;
      View recyclerView = this.findViewById(R.id.recyclerView);
      RecyclerView list = (RecyclerView)recyclerView;
      this.recyclerView = list;
      // Adds spacing above every item except the first.
      list.addItemDecoration((RecyclerView.ItemDecoration)(new ItemSpacingDecoration()));
      // Only the login views are bound here; the list itself is built from onResume.
      this.refreshLoginState();
   }

   protected void onResume() {
      super.onResume();
      // Rebuilds the login views only if the state changed while the screen was away, for example
      // after returning from LoginAct.
      if (this.loggedIn != LoginManager.INSTANCE.isLoggedIn()) {
         this.refreshLoginState();
      }

      // After the tips button's pay dialog, reload first; otherwise call refreshContent, which
      // changes nothing once the list is shown and SKUs remain.
      if (this.reloadPending) {
         this.refreshBalance();
         this.reloadPending = false;
      } else {
         this.refreshContent();
      }

   }

   /**
    * STEP_NONE is idle, and STEP_PAY_CLIENT covers the provider's payment. STEP_CONSUME runs from
    * the payment callback until grantCoins, which sets STEP_PAY_TEMPLATE.
    */
   public static enum PayStep {
      STEP_NONE,
      STEP_PAY_CLIENT,
      STEP_CONSUME,
      STEP_PAY_TEMPLATE;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
