/*
 * Drives the button stage of the dark-type entrance. When the slide-in starts, it requests the
 * first goods item and fades the button in from 70% scale. When it ends, it grows the button,
 * reveals the text below it, the arrow and the close button, and 150 ms later shows the clause.
 * Goods come back through DarkTypeGoodsCallback into onGoodsLoaded.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.animation.Animator;
import android.view.View;

import com.taltalia.mobile.componnent.qviapservice.goods.ErrorInfo;
import com.taltalia.mobile.componnent.qviapservice.goods.GoodsSource;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;
import com.taltalia.myeditor.module.iap.goods.VipGoodsLoader;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.Unit;

class DarkTypeAnimationListener implements Animator.AnimatorListener {

    final HomeHelpViewDarkType owner;

    DarkTypeAnimationListener(HomeHelpViewDarkType owner) {
        this.owner = owner;
    }

    final Unit onGoodsLoaded(GoodsItem goods, GoodsSource source, ErrorInfo errorInfo) {
        // Runs ItemRunnable on the Android main thread rather than on whatever thread the loader
        // calls back on.
        AndroidSchedulers.mainThread().scheduleDirect(new ItemRunnable(this, goods));
        return null;
    }

    final void setGoods(GoodsItem goodsItem) {
        this.owner.selectedGoods = goodsItem;
        this.owner.reloadGoods();
    }

    final void runClauseAnimation() {
        this.owner.animateClause();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.scaleInButton();
        owner.animateBellowText();
        this.owner.animateArrow();
        owner.fadeInCloseButton();
        owner.postDelayed(new DarkTypeThirdStepTask(this), 150);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // 使用VipGoodsLoader
        VipGoodsLoader.fetchFirstGoods(new DarkTypeGoodsCallback(this));

        // Starting at 0.7 matches the start value of scaleInButton, so the later scale-up from 0.7
        // to 1 begins without a jump.
        owner.buttonLayout.setScaleX(0.7f);
        owner.buttonLayout.setScaleY(0.7f);
        owner.buttonLayout.setVisibility(View.VISIBLE);
        owner.fadeInButton();
    }
}
