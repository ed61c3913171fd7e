package com.taltalia.myeditor.introduce.page;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.introduce.NavigatorAdapter;
import com.taltalia.myeditor.module.iap.ModuleIapOutputHelper;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.vivaiap.payment.PayCallback;
import com.taltalia.myeditor.vivaiap.payment.PayResult;
import com.galtafen.framework.timer.ClickBinder;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class IntroduceIapItemView extends IntroduceItemView {
    /**
     * Subscription of the asynchronous goods id lookup; replaced in onSubscribe, checked before a
     * lookup starts and disposed on detach.
     */
    private Disposable goodsDisposable;

    /**
     * Goods id handed to purchaseByIds; null until set from skuId, the async lookup or the
     * getHomeText(1) fallback.
     */
    private String goodsId;

    /**
     * Current purchase chain; disposed before each new run, so repeated clicks leave only the
     * latest chain alive.
     */
    private Disposable purchaseDisposable;

    private final String todoContent;

    public IntroduceIapItemView(Context context, String todoContent) {
        super(context);
        this.todoContent = todoContent;
        // Resolving the id here means a later click usually finds it set; malformed JSON or a
        // missing skuId makes this constructor throw.
        getGoodsId();
    }

    /**
     * These static accessors let the anonymous classes below reach the private fields and methods.
     */
    public static final Single<TODOParamModel> purchaseSingle(IntroduceIapItemView view, TODOParamModel model) {
        return view.purchaseItem(model);
    }

    public static final void triggerPurchaseFlow(IntroduceIapItemView view) {
        view.runPurchaseFlow();
    }

    public static final void setGoodsDisposable(IntroduceIapItemView view, Disposable disposable) {
        view.goodsDisposable = disposable;
    }

    public static final void setGoodsId(IntroduceIapItemView view, String goodsId) {
        view.goodsId = goodsId;
    }

    public static final Single<TODOParamModel> publishSingle(IntroduceIapItemView view, TODOParamModel model) {
        return view.publishPurchase(model);
    }

    public static final String getGoodsIdOf(IntroduceIapItemView view) {
        return view.goodsId;
    }

    public static final Disposable getGoodsDisposable(IntroduceIapItemView view) {
        return view.goodsDisposable;
    }

    private final void runPurchaseFlow() {
        // Falls back on the helper's default id when neither skuId nor the async lookup has
        // supplied one.
        if (goodsId == null)
            goodsId = ModuleIapOutputHelper.getInstance().getHomeText(1);
        // With no id at all nothing happens, and the click mark stays true so the lookup's
        // onSuccess can start the flow later.
        if (goodsId == null)
            return;
        TextView textView = (TextView) IntroduceIapItemView.this.findViewById(R.id.apply_btn);
        if (textView != null)
            textView.setTag(R.id.glide_tag_id, Boolean.valueOf(false));
        Disposable disposable1 = this.purchaseDisposable;
        if (disposable1 != null)
            disposable1.dispose();
        TODOParamModel todoParamModel = new TODOParamModel();
        todoParamModel.mTODOCode = 16009;
        todoParamModel.mJsonParam = this.todoContent;
        // Runs purchase, then publish; an error at either step skips the rest and only reaches
        // ErrorLogger.
        this.purchaseDisposable = Single.just(todoParamModel).flatMap((Function) new Function() {
            @Override
            public Object apply(Object todoParam) {
                return purchaseStep((TODOParamModel) todoParam);
            }

            public final SingleSource<? extends TODOParamModel> purchaseStep(TODOParamModel todoParam) {
                return IntroduceIapItemView.purchaseSingle(IntroduceIapItemView.this, todoParam);
            }
        }).flatMap((Function) new Function() {
            @Override
            public Object apply(Object todoParam) {
                return publishStep((TODOParamModel) todoParam);
            }

            public final SingleSource<? extends TODOParamModel> publishStep(TODOParamModel todoParam) {
                return IntroduceIapItemView.publishSingle(IntroduceIapItemView.this, todoParam);
            }
        }).subscribe((BiConsumer) ErrorLogger.instance);
    }

    private final void getGoodsId() {
        try {
            Disposable disposable1 = this.goodsDisposable;
            // Only non-blank content is parsed, assigning goodsId from skuId as a side effect;
            // isOk is true when that id is non-empty.
            boolean isOk = (!StringsKt.isBlank(this.todoContent) && !TextUtils.isEmpty(goodsId = (new JSONObject(this.todoContent)).getString("skuId"))) ?
                    true : false;
            // The lookup starts only when the content gave no id and no lookup subscription exists
            // yet; results come on the main thread because onSuccess touches the button.
            if (!isOk && disposable1 == null) {
                ModuleIapOutputHelper.getInstance().getGuideTextRx().observeOn(AndroidSchedulers.mainThread()).subscribe((SingleObserver) new SingleObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        // Ignored; runPurchaseFlow falls back on the default goods id.
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Cancels any earlier lookup and keeps the new subscription so detaching
                        // can cancel it.
                        Disposable disposable1 = IntroduceIapItemView.getGoodsDisposable(IntroduceIapItemView.this);
                        if (disposable1 != null)
                            disposable1.dispose();
                        IntroduceIapItemView.setGoodsDisposable(IntroduceIapItemView.this, d);
                    }

                    @Override
                    public void onSuccess(String goodsId) {
                        IntroduceIapItemView.setGoodsId(IntroduceIapItemView.this, goodsId);
                        TextView textView = (TextView) IntroduceIapItemView.this.findViewById(R.id.apply_btn);
                        Object tag = (textView != null) ? textView.getTag(R.id.glide_tag_id) : null;
                        // A missing or non-Boolean tag counts as not clicked.
                        Boolean clicked = (tag instanceof Boolean) ? (Boolean) tag : null;
                        // The button was clicked before the goods id arrived
                        if (Intrinsics.areEqual(clicked, Boolean.valueOf(true))) {
                            IntroduceIapItemView.triggerPurchaseFlow(IntroduceIapItemView.this);
                        }
                    }
                });
            }
        } catch (Throwable thrown) {
            // Rethrows unchanged, including the checked JSONException from bad content.
            throw rethrow(thrown);
        }
    }

    private final Single<TODOParamModel> purchaseItem(TODOParamModel model) {
        // Nothing is paid until the chain subscribes; the emitter is completed from the pay
        // callback.
        Single<TODOParamModel> single = Single.create((SingleOnSubscribe) new SingleOnSubscribe<TODOParamModel>() {
            @Override
            public final void subscribe(SingleEmitter<TODOParamModel> emitter) {
                ModuleIapOutputHelper.getInstance().purchaseByIds(IntroduceIapItemView.this.getContext(), IntroduceIapItemView.getGoodsIdOf(IntroduceIapItemView.this), null, (PayCallback) new PayCallback() {
                    @Override
                    public void onPayResult(PayResult result, String message) {
                        // A null result and an unsuccessful one both fail the Single, so the chain
                        // stops before publishing.
                        if (result == null) {
                            emitter.onError((Throwable) new Exception("not able go next"));
                            return;
                        }
                        if (result.isSuccess()) {
                            TODOParamModel nextParam = NavigatorAdapter.parseTodoParam(model.mJsonParam);
                            // Emits before finishing the hosting Activity; a context that is not
                            // an Activity just skips the finish.
                            emitter.onSuccess(nextParam);
                            Context context = IntroduceIapItemView.this.getContext();
                            if (!(context instanceof Activity))
                                context = null;
                            Activity activity = (Activity) context;
                            if (activity != null) {
                                activity.finish();
                                return;
                            }
                            return;
                        }
                        emitter.onError((Throwable) new Exception("not able go next"));
                    }
                });
            }
        });
        return single;
    }

    private final Single<TODOParamModel> publishPurchase(TODOParamModel model) {
        // Posting and emitting happen in PublishPurchaseSubscriber at subscription time.
        Single<TODOParamModel> single = Single.create((SingleOnSubscribe) new PublishPurchaseSubscriber(model));
        return single;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView textView = (TextView) findViewById(R.id.apply_btn);
        if (textView != null) {
            textView.setText(R.string.xiaoying_str_introduce_subscribe_and_use);
            // Each click marks the button so a goods id arriving later can restart the flow.
            ClickBinder.bind((ClickBinder.ClickCallback) new ClickBinder.ClickCallback() {
                @Override
                public void onClickEvent(Object view) {
                    onClick((View) view);
                }

                public final void onClick(View view) {
                    textView.setTag(R.id.glide_tag_id, Boolean.valueOf(true));
                    IntroduceIapItemView.triggerPurchaseFlow(IntroduceIapItemView.this);
                }
            }, new View[]{(View) textView});
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing both stops a pending lookup from touching the view and cancels an unfinished
        // purchase chain once the view leaves the window.
        Disposable disposable1 = this.goodsDisposable;
        if (disposable1 != null)
            disposable1.dispose();
        disposable1 = this.purchaseDisposable;
        if (disposable1 != null)
            disposable1.dispose();
    }

    // Rethrows checked exceptions such as JSONException without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the erased type parameter is unchecked, so the original throwable leaves as
        // is; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
