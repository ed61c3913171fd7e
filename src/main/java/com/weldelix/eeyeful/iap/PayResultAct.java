/*
 * Shows the outcome of a payment as a full-screen page and reports the user's choice back to the
 * calling activity through the result code. onCreate sets the layout and an opaque status bar,
 * then calls setupContent. setupContent reads the keyMode extra, fills the title, message and
 * buttons for that mode, and attaches click handlers that end in finishWithResult. In the
 * failed-with-retry mode, the retry button checks the network and asks the configured IapProvider,
 * off the main thread, whether coins were restored. A lazily built loading dialog is shown while
 * it waits.
 */
package com.weldelix.eeyeful.iap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.taltalia.mobile.platform.network.NetworkUtils;
import com.taltalia.myeditor.R;
import com.weldelix.eeyeful.EeyeFulSdk;
import com.weldelix.eeyeful.support.ToastHelper;
import com.weldelix.eeyeful.support.loading.LoadingDialog;

import io.reactivex.SingleObserver;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public final class PayResultAct extends AppCompatActivity {
    /**
     * Holds no members here; it only gives the class a static Companion object.
     */
    public static final PayResultAct.Companion Companion = new PayResultAct.Companion((DefaultConstructorMarker)null);
    /**
     * Lazy holder for the loading dialog, so no dialog is built unless the retry flow needs one.
     */
    private final Lazy loadingDialog$delegate;

    public PayResultAct() {
        // Creates the loading dialog lazily on first use
        final class LoadingDialogInitializer extends Lambda implements kotlin.jvm.functions.Function0 {
            LoadingDialogInitializer() {
                super(0);
            }

            /**
             * The dialog gets the enclosing activity as its context.
             */
            public final LoadingDialog createLoadingDialog() {
                return new LoadingDialog(PayResultAct.this);
            }

            @Override
            public Object invoke() {
                return createLoadingDialog();
            }
        }
        // LazyKt.lazy without a mode argument is synchronized, so the initializer runs at most
        // once even if two threads reach it first.
        this.loadingDialog$delegate = LazyKt.lazy((kotlin.jvm.functions.Function0)(new LoadingDialogInitializer()));
    }

    /**
     * Sets RESULT_OK (-1) for true and RESULT_CANCELED (0) for false before finishing, so the
     * caller sees the choice in its activity result.
     */
    private final void finishWithResult(boolean status) {
        this.setResult(status ? -1 : 0);
        this.finish();
    }

    /**
     * The first call creates the dialog and later calls return the same one, so updateLoading
     * always checks and toggles a single dialog.
     */
    private final LoadingDialog getLoadingDialog() {
        return (LoadingDialog)this.loadingDialog$delegate.getValue();
    }

    private final void setupContent() {
        // These views come from the layout set in onCreate, so this method must run after
        // setContentView.
        Group backGroup = (Group)this.findViewById(R.id.btnBack);
        AppCompatTextView backText = (AppCompatTextView)this.findViewById(R.id.tvBack);
        AppCompatImageView emoji = (AppCompatImageView)this.findViewById(R.id.ivEmoji);
        AppCompatTextView title = (AppCompatTextView)this.findViewById(R.id.tvTitle);
        AppCompatTextView content = (AppCompatTextView)this.findViewById(R.id.tvContent);
        AppCompatTextView btn1 = (AppCompatTextView)this.findViewById(R.id.btnResult1);
        AppCompatTextView btn2 = (AppCompatTextView)this.findViewById(R.id.btnResult2);
        // keyMode: 0 success, 1 failed, 2 waiting, 3 failed with retry
        switch (this.getIntent().getIntExtra("keyMode", 2)) {
            // Success: the emoji is hidden, and every exit reports true, including both back
            // controls and the continue button.
            case 0:
                Intrinsics.checkNotNullExpressionValue(emoji, "ivEmoji");
                emoji.setVisibility(View.GONE);
                Intrinsics.checkNotNullExpressionValue(title, "tvTitle");
                title.setText((CharSequence)this.getString(R.string.xy_eeyeful_payment_success_title));
                Intrinsics.checkNotNullExpressionValue(content, "tvContent");
                content.setText((CharSequence)this.getString(R.string.xy_eeyeful_payment_success_content));
                Intrinsics.checkNotNullExpressionValue(btn1, "btnResult1");
                btn1.setText((CharSequence)this.getString(R.string.xy_eeyeful_continue));
                Intrinsics.checkNotNullExpressionValue(btn2, "btnResult2");
                btn2.setVisibility(View.GONE);
                backGroup.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PayResultAct.this.finishWithResult(true);
                    }
                }));
                backText.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PayResultAct.this.finishWithResult(true);
                    }
                }));
                btn1.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PayResultAct.this.finishWithResult(true);
                    }
                }));
                return;
            // Failure: backing out reports true, while only the re-payment button reports false.
            case 1:
                Intrinsics.checkNotNullExpressionValue(emoji, "ivEmoji");
                emoji.setVisibility(View.VISIBLE);
                Intrinsics.checkNotNullExpressionValue(title, "tvTitle");
                title.setText((CharSequence)this.getString(R.string.xy_eeyeful_payment_failed_title));
                Intrinsics.checkNotNullExpressionValue(content, "tvContent");
                content.setText((CharSequence)this.getString(R.string.xy_eeyeful_payment_failed_content));
                Intrinsics.checkNotNullExpressionValue(btn1, "btnResult1");
                btn1.setText((CharSequence)this.getString(R.string.xy_eeyeful_re_payment));
                Intrinsics.checkNotNullExpressionValue(btn2, "btnResult2");
                btn2.setVisibility(View.GONE);
                backGroup.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PayResultAct.this.finishWithResult(true);
                    }
                }));
                backText.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PayResultAct.this.finishWithResult(true);
                    }
                }));
                btn1.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PayResultAct.this.finishWithResult(false);
                    }
                }));
                return;
            // Waiting, which is also the default when the extra is missing: the first button,
            // labelled with the success title, reports true, while back and the re-payment button
            // report false. This is the only mode that shows the second button.
            case 2:
                Intrinsics.checkNotNullExpressionValue(emoji, "ivEmoji");
                emoji.setVisibility(View.GONE);
                Intrinsics.checkNotNullExpressionValue(title, "tvTitle");
                title.setText((CharSequence)this.getString(R.string.xy_eeyeful_payment_waiting_title));
                Intrinsics.checkNotNullExpressionValue(content, "tvContent");
                content.setText((CharSequence)this.getString(R.string.xy_eeyeful_payment_waiting_content));
                Intrinsics.checkNotNullExpressionValue(btn1, "btnResult1");
                btn1.setText((CharSequence)this.getString(R.string.xy_eeyeful_payment_success_title));
                Intrinsics.checkNotNullExpressionValue(btn2, "btnResult2");
                btn2.setText((CharSequence)this.getString(R.string.xy_eeyeful_re_payment));
                btn2.setVisibility(View.VISIBLE);
                backGroup.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PayResultAct.this.finishWithResult(false);
                    }
                }));
                backText.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PayResultAct.this.finishWithResult(false);
                    }
                }));
                btn2.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PayResultAct.this.finishWithResult(false);
                    }
                }));
                btn1.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PayResultAct.this.finishWithResult(true);
                    }
                }));
                return;
            // Failed with retry: back reports false, and the first button starts a restore check
            // instead of finishing directly.
            case 3:
                Intrinsics.checkNotNullExpressionValue(emoji, "ivEmoji");
                emoji.setVisibility(View.VISIBLE);
                Intrinsics.checkNotNullExpressionValue(title, "tvTitle");
                title.setText((CharSequence)this.getString(R.string.xy_eeyeful_payment_failed_title));
                Intrinsics.checkNotNullExpressionValue(content, "tvContent");
                content.setText((CharSequence)this.getString(R.string.xy_eeyeful_payment_failed_retry));
                Intrinsics.checkNotNullExpressionValue(btn1, "btnResult1");
                btn1.setText((CharSequence)this.getString(R.string.xy_eeyeful_retry));
                Intrinsics.checkNotNullExpressionValue(btn2, "btnResult2");
                btn2.setVisibility(View.GONE);
                backGroup.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PayResultAct.this.finishWithResult(false);
                    }
                }));
                backText.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PayResultAct.this.finishWithResult(false);
                    }
                }));
                btn1.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Without a connection, only a toast appears and the page stays open.
                        if (NetworkUtils.isNetworkConnected(PayResultAct.this)) {
                            IapProvider iapProvider = EeyeFulSdk.instance.getConfig().getIapProvider();
                            // If no provider is configured, the tap does nothing at all.
                            if (iapProvider != null) {
                                // The dialog is shown before subscribing so it covers the whole
                                // wait; each outcome below dismisses it.
                                PayResultAct.this.updateLoading(true, PayResultAct.this.getString(R.string.xy_eeyeful_loading));
                                // The check runs on the io scheduler, and its outcome is delivered
                                // on the main thread, where the dialog and finish calls must
                                // happen.
                                iapProvider.isCoinRestored().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((SingleObserver)(new SingleObserver() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        // The emitted value is cast to Boolean and unboxed for
                                        // handleResult.
                                        handleResult((Boolean)result);
                                    }

                                    public void handleResult(boolean restored) {
                                        PayResultAct.this.updateLoading(false, (String)null);
                                        // A negative answer only hides the dialog and keeps the
                                        // page open, so the user can tap retry again.
                                        if (restored) {
                                            PayResultAct.this.finishWithResult(false);
                                        }

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Intrinsics.checkNotNullParameter(e, "e");
                                        e.printStackTrace();
                                        PayResultAct.this.updateLoading(false, (String)null);
                                    }

                                    @Override
                                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                                        Intrinsics.checkNotNullParameter(d, "d");
                                    }
                                }));
                            }
                        } else {
                            ToastHelper.INSTANCE.showToastRes(R.string.xy_gallery_no_network_tip);
                        }

                    }
                }));
                return;
            // Any other mode leaves the layout's default texts and sets no click handlers, so only
            // the system back action closes the page, with the default RESULT_CANCELED.
            default:
        }
    }

    /**
     * Showing is skipped when the dialog is already visible, so a second call neither reshows it
     * nor changes its text; the text is set only after show. Hiding likewise acts only on a
     * visible dialog, so extra dismiss calls have no effect.
     */
    private final void updateLoading(boolean show, String content) {
        if (show) {
            if (!this.getLoadingDialog().isShowing()) {
                this.getLoadingDialog().show();
                this.getLoadingDialog().setContent(content);
            }
        } else if (this.getLoadingDialog().isShowing()) {
            this.getLoadingDialog().dismiss();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.eeyeful_pay_result_act);
        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = this.getWindow().getDecorView();
            Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
            int systemUiVisibility = decorView.getSystemUiVisibility();
            if (Build.VERSION.SDK_INT >= 23) {
                decorView = this.getWindow().getDecorView();
                Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
                decorView.setSystemUiVisibility(systemUiVisibility);
            }

            // Replace the translucent status bar with an opaque black one
            this.getWindow().clearFlags(67108864);
            this.getWindow().addFlags(Integer.MIN_VALUE);
            Window window = this.getWindow();
            Intrinsics.checkNotNullExpressionValue(window, "window");
            window.setStatusBarColor(-16777216);
        }

        // Runs last so that findViewById in setupContent finds the views of the layout set above.
        this.setupContent();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Takes a marker argument that is passed as null and simply calls the private constructor.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
