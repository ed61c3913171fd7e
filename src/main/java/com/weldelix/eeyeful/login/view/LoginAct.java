/*
 * Runs a two-step login sheet, account entry and then check-code entry, on top of LoginViewModel.
 * Input goes in through click listeners and TextWatchers that call the view model or push into its
 * subjects. State comes back through the view model's streams, which bindListeners subscribes to
 * and renders, mostly after moving them to the main thread. All subscriptions go into
 * getDisposables() from BaseAct. onCreate sizes the window, runs initView to bind the view fields
 * and build the clickable login tip, then runs bindListeners; nothing may touch the fields before
 * initView.
 */
package com.weldelix.eeyeful.login.view;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelLazy;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.weldelix.common.util.AppUtilsKt;
import com.weldelix.eeyeful.EeyeFulSdk;
import com.weldelix.eeyeful.analytics.LoginTracker;
import com.weldelix.eeyeful.iap.IapProvider;
import com.weldelix.eeyeful.login.vm.LoginViewModel;
import com.weldelix.eeyeful.support.BaseAct;
import com.weldelix.eeyeful.support.loading.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.rxkotlin.DisposableKt;
import io.reactivex.rxkotlin.SubscribersKt;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

public final class LoginAct
        extends BaseAct {

    /**
     * View references filled by initView. Every listener and observer in bindListeners reads them,
     * so they are null until onCreate has run initView.
     */
    private TextView tvCancel;
    private View llEnterAccount;
    private View llEnterCheckCode;
    private TextView tvAccountName;
    private EditText etAccount;
    private ViewGroup vgAccountError;
    private TextView tvAccountError;
    private TextView tvContinue;
    private TextView tvLoginTip;
    private TextView tvLogin;
    private TextView tvCheckCodeCountDown;
    private TextView tvReSendCheckCode;
    private TextView tvChangeAccount;
    private TextView tvEnterCheckCodeTip;
    private EditText etCheckCode;
    private ViewGroup vgCheckCodeError;
    private TextView tvCheckCodeError;

    /**
     * Both delegates resolve on their first getValue(). The dialog is built the first time
     * updateLoading touches it, and the view model on the first getLoginVM().
     */
    private final Lazy<LoadingDialog> loadingDialog$delegate;
    private final Lazy<LoginViewModel> loginVM$delegate;

    /**
     * The producers read this activity's ViewModelStore and default factory only when the view
     * model is first requested, not during construction.
     */
    public LoginAct() {
        Function0 viewModelFactory = (Function0) new LoginActFactoryProducer(this);
        this.loginVM$delegate = (Lazy) new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(LoginViewModel.class),
                (Function0) new LoginActStoreProducer(this), viewModelFactory);
        final class LoadingDialogFactory
                extends Lambda
                implements Function0 {

            LoadingDialogFactory() {
                super(0);
            }

            public final LoadingDialog createDialog() {
                // The activity is the dialog's Context, so the dialog belongs to this activity's
                // window.
                return new LoadingDialog((Context) LoginAct.this);
            }

            @Override
            public Object invoke() {
                return this.createDialog();
            }

        }

        // LazyKt.lazy runs the factory once, and later calls return the same dialog.
        this.loadingDialog$delegate = LazyKt.lazy((Function0) new LoadingDialogFactory());
    }

    /**
     * Shows or hides the single shared dialog. The content is set only when a hidden dialog is
     * shown, so a second show request with new text while it is already visible keeps the old
     * text. A hide request while it is hidden does nothing.
     */
    private final void updateLoading(boolean show, String content) {
        if(show) {
            if(!this.getLoadingDialog().isShowing()) {
                this.getLoadingDialog().show();
                this.getLoadingDialog().setContent(content);
            }
        } else if(this.getLoadingDialog().isShowing()) {
            this.getLoadingDialog().dismiss();
        }

    }

    /**
     * Wires views and view model both ways. Listeners feed commands and input into the view model,
     * then each of its streams is subscribed and drawn, and every subscription is added to
     * getDisposables(). It must run after initView, because every handler reads the view fields.
     */
    private final void bindListeners() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Hides the keyboard before closing, so it does not stay up after the sheet is
                // gone.
                hideKeyboard();
                finish();
            }
        });
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Continue always calls next(); whether moving on is allowed is left to the view
                // model.
                getLoginVM().next();
            }
        });
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is pushed into the account subject. The write-back stream below
                // compares values with the field text, so this echo is not written back into the
                // field.
                getLoginVM().getAccountSubject().onNext(String.valueOf(s));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        etCheckCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Check-code edits go into their own subject in the same way, and the check-code
                // write-back filter below skips this echo.
                getLoginVM().getCheckCodeSubject().onNext(String.valueOf(s));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        tvReSendCheckCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Resend, change account and login only forward to the view model; steps,
                // countdown and errors come back through the streams below.
                getLoginVM().resendCheckCode();
            }
        });
        tvChangeAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                getLoginVM().backToAccountInput();
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                getLoginVM().login();
            }
        });

        // hide() exposes the subject only as an Observable. observeOn then moves the dialog calls
        // onto the main thread, whatever thread the view model emits on.
        Observable<LoginViewModel.LoadingVO> loadingChanges = getLoginVM().getLoadingSubject().hide();
        Observable<LoginViewModel.LoadingVO> loadingOnMain = loadingChanges.observeOn(AndroidSchedulers.mainThread());
        final class LoadingObserver
                extends Lambda
                implements Function1 {

            LoadingObserver() {
                super(1);
            }

            public final void updateLoadingState(LoginViewModel.LoadingVO loadingVo) {
                LoginAct.this.updateLoading(loadingVo.isShow(), loadingVo.getContent());
            }

            @Override
            public Object invoke(Object value) {
                this.updateLoadingState((LoginViewModel.LoadingVO) value);
                return Unit.INSTANCE;
            }
        }
        DisposableKt.addTo(subscribeBy(loadingOnMain, (Function1) new LoadingObserver()),
                this.getDisposables());

        // The abroad flag drives two views: the change-account link text here and the account
        // label through the mapper chain below.
        Observable<Boolean> abroadChanges = getLoginVM().isAbroadSubject().hide();
        Observable<Boolean> abroadOnMain = abroadChanges.observeOn(AndroidSchedulers.mainThread());
        final class AbroadLabelObserver
                extends Lambda
                implements Function1 {

            AbroadLabelObserver() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                this.applyLabel((Boolean) value);
                return Unit.INSTANCE;
            }

            public final void applyLabel(Boolean isAbroad) {
                TextView view = LoginAct.this.tvChangeAccount;
                int labelRes;
                // True shows the change-email text and false the change-account text; a null flag
                // throws NoWhenBranchMatchedException.
                if (Intrinsics.areEqual(isAbroad, true)) {
                    labelRes = R.string.xy_eeyeful_login_change_email;
                } else {
                    if (!Intrinsics.areEqual(isAbroad, false)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    labelRes = R.string.xy_eeyeful_login_change_account;
                }
                String label = AppUtilsKt.getApp().getResources().getString(labelRes);
                view.setText(label);
            }
        }
        DisposableKt.addTo(subscribeBy(abroadOnMain, (Function1) new AbroadLabelObserver()),
                this.getDisposables());

        // Chains the two mappers: the flag becomes a string resource id, and the id becomes the
        // text shown as the account field's label.
        Disposable accountNameDisposable = getLoginVM().isAbroadSubject()
                .map(AccountLabelMapper.INSTANCE)
                .map(StringResMapper.INSTANCE)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object value) {
                        this.bindAccountName((String) value);
                    }

                    public final void bindAccountName(String it) {
                        tvAccountName.setText(it);
                    }
                });
        DisposableKt.addTo(accountNameDisposable, this.getDisposables());

        // Each hint the view model emits replaces the account field's hint.
        Disposable accountHintDisposable = getLoginVM().getAccountHintSubject().subscribe(new Consumer() {
            @Override
            public void accept(Object value) {
                this.bindHint((String) value);
            }

            public final void bindHint(String it) {
                etAccount.setHint(it);
            }
        });
        DisposableKt.addTo(accountHintDisposable, this.getDisposables());

        // Check-code tip built from the account, refreshed while on the check-code step
        Observable accountOnCheckCodeStep = Observable.combineLatest((ObservableSource) getLoginVM().getAccountSubject(),
                (ObservableSource) getLoginVM().getStepSubject().filter(CheckCodeStepFilter.INSTANCE),
                (BiFunction) AccountCombiner.INSTANCE);
        // combineLatest emits only after the account and a filtered step have each emitted once,
        // so no tip is built before the first Enter_CheckCode step. After that, each account
        // change rebuilds the tip, because the last check-code step is still held. The span text
        // is built on io and set on the main thread.
        Observable codeTips = accountOnCheckCodeStep.observeOn(Schedulers.io()).map(CodeTipMapper.INSTANCE);
        Observable codeTipsOnMain = codeTips.observeOn(AndroidSchedulers.mainThread());
        final class TipObserver
                extends Lambda
                implements Function1 {

            TipObserver() {
                super(1);
            }

            public final void setTipText(SpannableString tipText) {
                LoginAct.this.tvEnterCheckCodeTip.setText(tipText);
            }

            @Override
            public Object invoke(Object value) {
                this.setTipText((SpannableString) value);
                return Unit.INSTANCE;
            }
        }
        DisposableKt.addTo(subscribeBy(codeTipsOnMain, (Function1) new TipObserver()),
                this.getDisposables());

        // Writes the view model's account back into the field when it differs from the shown text
        Observable accountChanges = ((Observable) getLoginVM().getAccountSubject()).observeOn(Schedulers.io())
                .debounce(800L, TimeUnit.MILLISECONDS).hide();
        // The 800 ms debounce waits for a quiet gap. If "ab" and then "abc" arrive 300 ms apart,
        // only "abc" passes, 800 ms after it arrived.
        Observable accountOnMain = accountChanges.observeOn(AndroidSchedulers.mainThread());
        // Skips any value equal to the field's current text, so text the user just typed is not
        // set again and the cursor is not moved.
        Observable accountUpdates = accountOnMain.filter(new Predicate() {
            public final boolean isChanged(String it) {
                return !Intrinsics.areEqual(etAccount.getText().toString(), it);
            }

            @Override
            public boolean test(Object value) {
                return this.isChanged((String) value);
            }
        });
        final class AccountTextUpdater
                extends Lambda
                implements Function1 {

            AccountTextUpdater() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                this.setAccountText((String) value);
                return Unit.INSTANCE;
            }

            public final void setAccountText(String accountName) {
                LoginAct.this.etAccount.setText(accountName);
                // Places the cursor at the end of the new text; "abc" puts it at 3.
                LoginAct.this.etAccount.setSelection(accountName.length());
            }
        }
        DisposableKt.addTo(subscribeBy(accountUpdates, (Function1) new AccountTextUpdater()),
                this.getDisposables());

        Observable<String> checkCodeChanges = getLoginVM().getCheckCodeSubject().hide();
        Observable<String> checkCodeOnMain = checkCodeChanges.observeOn(AndroidSchedulers.mainThread());
        // Unlike the account stream, this one has no debounce, so each differing check-code value
        // from the view model is written at once.
        Observable<String> checkCodeUpdates = checkCodeOnMain.filter(new Predicate() {
            public final boolean isChanged(String it) {
                return !Intrinsics.areEqual(etCheckCode.getText().toString(), it);
            }

            @Override
            public boolean test(Object value) {
                return this.isChanged((String) value);
            }
        });
        final class CheckCodeTextUpdater
                extends Lambda
                implements Function1 {

            CheckCodeTextUpdater() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                this.setCheckCodeText((String) value);
                return Unit.INSTANCE;
            }

            public final void setCheckCodeText(String it) {
                LoginAct.this.etCheckCode.setText(it);
                // Places the cursor after the last character, as for the account field.
                LoginAct.this.etCheckCode.setSelection(it.length());
            }
        }
        DisposableKt.addTo(subscribeBy(checkCodeUpdates, (Function1) new CheckCodeTextUpdater()),
                this.getDisposables());

        Observable<String> accountErrors = getLoginVM().getAccountErrorSubject().hide();
        Observable<String> accountErrorsOnMain = accountErrors.observeOn(AndroidSchedulers.mainThread());
        final class AccountErrorObserver
                extends Lambda
                implements Function1 {

            AccountErrorObserver() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                this.showAccountError((String) value);
                return Unit.INSTANCE;
            }

            public final void showAccountError(String accountError) {
                CharSequence error = accountError;
                // A null or empty message hides the whole error group; any other text is shown
                // inside it.
                if (error == null || error.length() == 0) {
                    LoginAct.this.vgAccountError.setVisibility(View.GONE);
                } else {
                    LoginAct.this.vgAccountError.setVisibility(View.VISIBLE);
                    LoginAct.this.tvAccountError.setText(error);
                }
            }
        }
        DisposableKt.addTo(subscribeBy(accountErrorsOnMain, (Function1) new AccountErrorObserver()),
                this.getDisposables());

        Observable<String> checkCodeErrors = getLoginVM().getCheckCodeErrorSubject().hide();
        Observable<String> checkCodeErrorsOnMain = checkCodeErrors.observeOn(AndroidSchedulers.mainThread());
        final class CheckCodeErrorObserver
                extends Lambda
                implements Function1 {

            CheckCodeErrorObserver() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                this.showCheckCodeError((String) value);
                return Unit.INSTANCE;
            }

            public final void showCheckCodeError(String checkCodeError) {
                CharSequence error = checkCodeError;
                // Same rule for the check-code error: null or empty hides the group, other text
                // shows it.
                if (error == null || error.length() == 0) {
                    LoginAct.this.vgCheckCodeError.setVisibility(View.GONE);
                } else {
                    LoginAct.this.vgCheckCodeError.setVisibility(View.VISIBLE);
                    LoginAct.this.tvCheckCodeError.setText(error);
                }
            }
        }
        DisposableKt.addTo(subscribeBy(checkCodeErrorsOnMain, (Function1) new CheckCodeErrorObserver()),
                this.getDisposables());

        Observable continueEnabled = ((Observable) getLoginVM().getAccountFilledSubject()).observeOn(AndroidSchedulers.mainThread());
        final class ContinueEnabledObserver
                extends Lambda
                implements Function1 {

            ContinueEnabledObserver() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                this.updateContinue((Boolean) value);
                return Unit.INSTANCE;
            }

            public final void updateContinue(Boolean enabled) {
                // setActivated changes only the activated state used for styling. The click
                // listener stays attached, so tapping still calls next().
                LoginAct.this.tvContinue.setActivated(enabled);
            }
        }
        DisposableKt.addTo(subscribeBy(continueEnabled, (Function1) new ContinueEnabledObserver()),
                this.getDisposables());

        Observable loginEnabled = ((Observable) getLoginVM().getCheckCodeFilledSubject()).observeOn(AndroidSchedulers.mainThread());
        final class LoginEnabledObserver
                extends Lambda
                implements Function1 {

            LoginEnabledObserver() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                this.updateLogin((Boolean) value);
                return Unit.INSTANCE;
            }

            public final void updateLogin(Boolean enabled) {
                // The login button follows the check-code-filled flag the same way, and tapping
                // still calls login().
                LoginAct.this.tvLogin.setActivated(enabled);
            }
        }
        DisposableKt.addTo(subscribeBy(loginEnabled, (Function1) new LoginEnabledObserver()),
                this.getDisposables());

        Observable countDown = ((Observable) getLoginVM().getCountDownSubject()).observeOn(AndroidSchedulers.mainThread());
        final class CountDownObserver
                extends Lambda
                implements Function1 {

            CountDownObserver() {
                super(1);
            }

            public final void updateCountDown(Integer sec) {
                // Appends a seconds suffix: 30 is shown as "30s".
                LoginAct.this.tvCheckCodeCountDown.setText(sec + "s");
            }

            @Override
            public Object invoke(Object value) {
                this.updateCountDown((Integer) value);
                return Unit.INSTANCE;
            }
        }
        DisposableKt.addTo(subscribeBy(countDown, (Function1) new CountDownObserver()),
                this.getDisposables());

        Observable countingDown = ((Observable) getLoginVM().getResendEnabledSubject()).observeOn(AndroidSchedulers.mainThread());
        final class CountingDownObserver
                extends Lambda
                implements Function1 {

            CountingDownObserver() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                this.updateCountingDown((Boolean) value);
                return Unit.INSTANCE;
            }

            public final void updateCountingDown(Boolean isCountingDown) {
                // True hides the resend link and shows the countdown, and false does the reverse.
                // INVISIBLE keeps both in the layout, so the row does not shift. A null Boolean
                // throws on unboxing.
                if (isCountingDown) {
                    LoginAct.this.tvReSendCheckCode.setVisibility(View.INVISIBLE);
                    LoginAct.this.tvCheckCodeCountDown.setVisibility(View.VISIBLE);
                } else {
                    LoginAct.this.tvReSendCheckCode.setVisibility(View.VISIBLE);
                    LoginAct.this.tvCheckCodeCountDown.setVisibility(View.INVISIBLE);
                }
            }
        }
        DisposableKt.addTo(subscribeBy(countingDown, (Function1) new CountingDownObserver()),
                this.getDisposables());

        Observable steps = ((Observable) getLoginVM().getStepSubject()).observeOn(AndroidSchedulers.mainThread());
        final class StepObserver
                extends Lambda
                implements Function1 {

            StepObserver() {
                super(1);
            }

            /**
             * Hides both panels first, then shows only the one that matches the step. A null step,
             * or any step other than the two listed, leaves both hidden.
             */
            public final void showStep(LoginViewModel.LoginStep step) {
                LoginAct.this.llEnterAccount.setVisibility(View.GONE);
                LoginAct.this.llEnterCheckCode.setVisibility(View.GONE);
                if (step != null) {
                    View view;
                    switch (step) {
                        case Enter_Account:
                            view = LoginAct.this.llEnterAccount;
                            break;
                        case Enter_CheckCode:
                            view = LoginAct.this.llEnterCheckCode;
                            break;
                        default:
                            return;
                    }
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public Object invoke(Object value) {
                this.showStep((LoginViewModel.LoginStep) value);
                return Unit.INSTANCE;
            }
        }
        DisposableKt.addTo(subscribeBy(steps, (Function1) new StepObserver()),
                this.getDisposables());

        Observable loginSuccess = ((Observable) getLoginVM().getLoginSuccessSubject()).observeOn(AndroidSchedulers.mainThread());
        final class LoginSuccessObserver
                extends Lambda
                implements Function1 {

            LoginSuccessObserver() {
                super(1);
            }

            public final void finishWithSuccess(Unit unit) {
                // Returns result code -1 to the caller, then closes through the overridden finish
                // so the slide animation plays.
                LoginAct.this.setResult(-1);
                LoginAct.this.finish();
            }

            @Override
            public Object invoke(Object value) {
                this.finishWithSuccess((Unit) value);
                return Unit.INSTANCE;
            }
        }
        DisposableKt.addTo(subscribeBy(loginSuccess, (Function1) new LoginSuccessObserver()),
                this.getDisposables());
    }

    /** rxkotlin's subscribeBy with its default handlers: errors go to RxJavaPlugins, completion is ignored. */
    private static Disposable subscribeBy(Observable source, final Function1 onNext) {
        // Each value is passed to the Function1, and its Unit return is ignored.
        return source.subscribe(new Consumer() {
            @Override
            public void accept(Object value) {
                onNext.invoke(value);
            }
        });
    }

    private final LoadingDialog getLoadingDialog() {
        return (LoadingDialog)this.loadingDialog$delegate.getValue();
    }

    private final LoginViewModel getLoginVM() {
        return (LoginViewModel)this.loginVM$delegate.getValue();
    }

    /**
     * Clears focus from both fields and asks the input manager to hide the keyboard for each
     * field's window. If the service is missing or of another type, only the focus is cleared.
     */
    private final void hideKeyboard() {
        this.etAccount.clearFocus();
        this.etCheckCode.clearFocus();
        Object systemService = AppUtilsKt.getApp().getSystemService("input_method");
        InputMethodManager manager = (InputMethodManager) (!(systemService instanceof InputMethodManager) ? null
                : systemService);
        if(manager != null) {
            manager.hideSoftInputFromWindow(this.etAccount.getWindowToken(), 0);
        }

        if(manager != null) {
            manager.hideSoftInputFromWindow(this.etCheckCode.getWindowToken(), 0);
        }

    }

    /**
     * Must run after setContentView. Each cast assumes the id names a view of that type, and
     * findViewById returns null for an id that is not in the layout.
     */
    private final void initView() {
        View view = this.findViewById(R.id.tv_cancel);
        this.tvCancel = (TextView)view;
        view = this.findViewById(R.id.llEnterAccount);
        this.llEnterAccount = view;
        view = this.findViewById(R.id.llEnterCheckCode);
        this.llEnterCheckCode = view;
        view = this.findViewById(R.id.tvAccountName);
        this.tvAccountName = (TextView)view;
        view = this.findViewById(R.id.etAccount);
        this.etAccount = (EditText)view;
        view = this.findViewById(R.id.vgAccountError);
        this.vgAccountError = (ViewGroup)view;
        view = this.findViewById(R.id.tvAccountError);
        this.tvAccountError = (TextView)view;
        view = this.findViewById(R.id.tvContinue);
        this.tvContinue = (TextView)view;
        view = this.findViewById(R.id.tvLoginTip);
        this.tvLoginTip = (TextView)view;
        view = this.findViewById(R.id.tvLogin);
        this.tvLogin = (TextView)view;
        view = this.findViewById(R.id.tvCheckCodeCountDown);
        this.tvCheckCodeCountDown = (TextView)view;
        view = this.findViewById(R.id.tvReSendCheckCode);
        this.tvReSendCheckCode = (TextView)view;
        view = this.findViewById(R.id.tvChangeAccount);
        this.tvChangeAccount = (TextView)view;
        view = this.findViewById(R.id.tvEnterCheckCodeTip);
        this.tvEnterCheckCodeTip = (TextView)view;
        view = this.findViewById(R.id.etCheckCode);
        this.etCheckCode = (EditText)view;
        view = this.findViewById(R.id.vgCheckCodeError);
        this.vgCheckCodeError = (ViewGroup)view;
        view = this.findViewById(R.id.tvCheckCodeError);
        this.tvCheckCodeError = (TextView)view;
        // LinkMovementMethod lets ClickableSpans in these texts receive taps. The transparent
        // highlight stops a tapped link from getting a colored background.
        this.tvEnterCheckCodeTip.setMovementMethod(LinkMovementMethod.getInstance());
        this.tvLoginTip.setMovementMethod(LinkMovementMethod.getInstance());
        this.tvLoginTip.setHighlightColor(ContextCompat.getColor((Context)AppUtilsKt.getApp(), android.R.color.transparent));
        int linkRes1 = R.string.xy_eeyeful_login_tip_link1;
        String link1 = AppUtilsKt.getApp().getResources().getString(linkRes1);
        int linkRes2 = R.string.xy_eeyeful_login_tip_link2;
        String link2 = AppUtilsKt.getApp().getResources().getString(linkRes2);
        int tipRes = R.string.xy_eeyeful_login_tip;
        String tipFormat = AppUtilsKt.getApp().getResources().getString(tipRes);
        // The tip format takes both link texts as arguments. Each link's range is then located by
        // its first occurrence in the formatted result.
        String tip = String.format(tipFormat, Arrays.copyOf(new Object[]{link1, link2}, 2));
        CharSequence tipText = tip;
        // Both searches are case-sensitive from the start. If link1 and link2 are the same text,
        // both indexes point at the first copy.
        int index1 = StringsKt.indexOf(tipText, link1, 0, false);
        int index2 = StringsKt.indexOf(tipText, link2, 0, false);
        SpannableString loginTip = new SpannableString(tipText);
        ForegroundColorSpan linkColor1 = new ForegroundColorSpan(Color.parseColor("#3374ff"));
        ClickableSpan linkSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the recharge dialog only when the SDK config supplies an IAP provider;
                // otherwise the tap does nothing.
                IapProvider iapProvider = EeyeFulSdk.instance.getConfig().getIapProvider();
                if (iapProvider != null) {
                    iapProvider.showRechargeDialog((FragmentActivity) LoginAct.this);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the link underline. The separate ForegroundColorSpan sets the color that
                // is seen.
                ds.setUnderlineText(false);
            }
        };
        ForegroundColorSpan linkColor2 = new ForegroundColorSpan(Color.parseColor("#3374ff"));
        ClickableSpan linkSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                IapProvider iapProvider = EeyeFulSdk.instance.getConfig().getIapProvider();
                if (iapProvider != null) {
                    // The second link opens the coin dialog under the same provider check.
                    iapProvider.showCoinDialog((FragmentActivity) LoginAct.this);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // Each link range gets both its click span and its color span, from index to index plus
        // length. For example, link1 at 12 with length 4 covers 12 to 16.
        loginTip.setSpan(linkSpan1, index1, index1 + link1.length(), 17);
        loginTip.setSpan(linkColor1, index1, index1 + link1.length(), 17);
        loginTip.setSpan(linkSpan2, index2, index2 + link2.length(), 17);
        loginTip.setSpan(linkColor2, index2, index2 + link2.length(), 17);
        this.tvLoginTip.setText(loginTip);
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.eeyeful_slide_in_bottom, R.anim.eeyeful_slide_out_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in order: inflate the layout, size the window, bind the fields in
        // initView, subscribe in bindListeners, then log the entry.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.eeyeful_login_act);

        // The window is full width and toPx(30) shorter than the screen.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtilsKt.getScreenHeight() - AppUtilsKt.toPx(30));
        // The shortened window sits at the bottom with the gap at the top.
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.initView();
        bindListeners();
        LoginTracker.INSTANCE.logLoginEnter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard after the base teardown; the view fields are still set here, because
        // nothing clears them.
        this.hideKeyboard();
    }
}
