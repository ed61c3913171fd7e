/*
 * Shows one cart template in a row: a rounded cover image, title, source text and current coin
 * price. When the original price is higher, it also shows a struck-through original price, its
 * coin icon and a discount label. The constructor looks up each child view once, and bind fills
 * them for whichever item the adapter hands it. Bind sets visibility in both directions because
 * holders are reused for other items.
 */
package com.weldelix.eeyeful.iap;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.taltalia.myeditor.R;
import com.weldelix.eeyeful.DensityUtils;
import com.weldelix.eeyeful.template.model.EeyeFulTempInfo;

import kotlin.jvm.internal.Intrinsics;

public final class CartItemViewHolder extends RecyclerView.ViewHolder {
    private final AppCompatImageView coverImage;
    private final AppCompatTextView titleText;
    private final AppCompatTextView descText;
    private final AppCompatTextView curCoinText;
    private final AppCompatTextView oriCoinText;
    private final AppCompatImageView oriGoldIcon;
    private final AppCompatTextView discountText;

    public final void bind(EeyeFulTempInfo info) {
        Intrinsics.checkNotNullParameter(info, "info");
        // Glide ties the request to the cover view, center-crops the image and then rounds its
        // corners by 6 dp; loading into the same view again replaces an earlier pending request.
        Glide.with((View)this.coverImage).load(info.getCoverUrl()).apply(RequestOptions.bitmapTransform((Transformation)(new MultiTransformation((Transformation)(new CenterCrop()), (Transformation)(new RoundedCorners(DensityUtils.dpToPx(6.0F))))))).into((ImageView)this.coverImage);
        this.titleText.setText((CharSequence)info.getCommTitle());
        this.descText.setText((CharSequence)info.getCommodityFrom());
        this.curCoinText.setText((CharSequence)String.valueOf(info.getCommVirtualCoin()));
        // Only a real markdown shows the discount views; an equal or lower original price hides
        // all three.
        if (info.getCommOriVirtualCoin() > info.getCommVirtualCoin()) {
            this.oriCoinText.setText((CharSequence)String.valueOf(info.getCommOriVirtualCoin()));
            TextPaint paint = this.oriCoinText.getPaint();
            Intrinsics.checkNotNullExpressionValue(paint, "tvOriGold.paint");
            // Strike through the original price
            paint.setFlags(paint.getFlags() | 16);
            this.oriCoinText.setVisibility(View.VISIBLE);
            this.oriGoldIcon.setVisibility(View.VISIBLE);
            this.discountText.setVisibility(View.VISIBLE);
            // The percentage saved is truncated to an int: an original price of 50 and a current
            // price of 35 give 15 * 100 / 50 = 30, shown as 30%off.
            int discount = (int)((info.getCommOriVirtualCoin() - info.getCommVirtualCoin()) * 100 / info.getCommOriVirtualCoin());
            this.discountText.setText((CharSequence)(String.valueOf(discount) + "%off"));
        } else {
            // These must be hidden because a recycled holder may still show the discount views
            // from a previously bound item.
            this.oriCoinText.setVisibility(View.GONE);
            this.oriGoldIcon.setVisibility(View.GONE);
            this.discountText.setVisibility(View.GONE);
        }

    }

    public CartItemViewHolder(View view) {
        super(view);
        // Each lookup throws at once if the inflated layout lacks the id, rather than failing
        // later in bind; each cast also fails if the view has a different type.
        View found = view.findViewById(R.id.ivCover);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.ivCover)");
        this.coverImage = (AppCompatImageView)found;
        found = view.findViewById(R.id.tvTitle);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.tvTitle)");
        this.titleText = (AppCompatTextView)found;
        found = view.findViewById(R.id.tvDesc);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.tvDesc)");
        this.descText = (AppCompatTextView)found;
        found = view.findViewById(R.id.tvCurCoin);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.tvCurCoin)");
        this.curCoinText = (AppCompatTextView)found;
        found = view.findViewById(R.id.tvOriCoin);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.tvOriCoin)");
        this.oriCoinText = (AppCompatTextView)found;
        found = view.findViewById(R.id.ivOriGold);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.ivOriGold)");
        this.oriGoldIcon = (AppCompatImageView)found;
        found = view.findViewById(R.id.tvDiscount);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.tvDiscount)");
        this.discountText = (AppCompatTextView)found;
    }
}
