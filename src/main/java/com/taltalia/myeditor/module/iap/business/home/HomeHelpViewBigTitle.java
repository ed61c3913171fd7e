/*
 * Builds the big-title variant of the home help view: it inflates its layout, wires the close and
 * payment clicks, loads the arrow image and shows the first goods item. The item is requested
 * before inflation, and its result reaches onGoodsLoaded, which moves it to the main thread
 * through HomeHelpBigTitleItemRunnable. setGoods stores an item and redraws through reloadGoods.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.mobile.componnent.qviapservice.goods.ErrorInfo;
import com.taltalia.mobile.componnent.qviapservice.goods.GoodsSource;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.module.iap.goods.VipGoodsLoader;
import com.galtafen.framework.ImageLoader2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.Unit;

import java.util.LinkedList;
import java.util.List;

public class HomeHelpViewBigTitle extends BaseHomeHelpView {

    private final Button paymentButton;
    private final TextView clauseText;
    private final TextView paymentDescText;
    /**
     * Set by the first reloadGoods that has an item, so the shown item is reported to
     * IapStatistics only once per view.
     */
    private boolean reported;

    public HomeHelpViewBigTitle(Context context, HomeHelpDialog dialog) {
        super(context, dialog);
        VipGoodsLoader.fetchFirstGoods(new HomeHelpBigTitleCallback(this));

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.iap_vip_dialog_home_help_big_title, this, true);

        findViewById(R.id.image_close).setOnClickListener(new HomeHelpBigTitleCloseListener(this));

        ImageView btnArrow = findViewById(R.id.btn_arrow);
        ImageLoader2.with2(getContext()).load(R.drawable.iap_vip_icon_arrow_nor).into(btnArrow);

        paymentButton = findViewById(R.id.btn_payment);
        paymentButton.setOnClickListener(new HomeHelpBigTitleClickListener(this));

        clauseText = findViewById(R.id.text_clause);

        paymentDescText = findViewById(R.id.text_payment_desc);

        // Marks the views as ready, then applies any item stored before inflation finished;
        // reloadGoods returns early while initialized is false.
        initialized = true;
        reloadGoods();
    }

    final Unit onGoodsLoaded(GoodsItem goodsItem, GoodsSource source, ErrorInfo errorInfo) {
        // Hands the item to the Android main thread instead of running on the loader's calling
        // thread.
        AndroidSchedulers.mainThread().scheduleDirect(new HomeHelpBigTitleItemRunnable(this, goodsItem));
        return null;
    }

    final void setGoods(GoodsItem goodsItem) {
        this.selectedGoods = goodsItem;
        reloadGoods();
    }

    final void onPayButtonClick(View v) {
        handleBack(true);
    }

    final void close(View view) {
        purchaseSelected();
    }

    @Override
    public void reloadGoods() {
        if (!initialized) {
            return;
        }
        if (this.selectedGoods == null) {
            return;
        }

        if (!reported) {
            reported = true;
            List<GoodsItem> list = new LinkedList<>();
            list.add(selectedGoods);
            IapStatistics.reportGoodsShown(list);
        }

        // The goods button text goes to the description line. If footer is empty, that line is
        // hidden and the payment button keeps its layout text; otherwise the footer becomes the
        // button label.
        paymentDescText.setText(this.selectedGoods.buttonText);
        paymentDescText.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(this.selectedGoods.footer)) {
            paymentDescText.setVisibility(GONE);
        } else {
            paymentButton.setText(this.selectedGoods.footer);
        }

        setClauseVisibility(clauseText);
    }
}
