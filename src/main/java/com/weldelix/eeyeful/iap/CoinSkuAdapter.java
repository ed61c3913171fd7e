/*
 * Shows the coin packages a user can buy in a RecyclerView, with an optional larger first card and
 * a refund notice as the last row. The item count is the product count plus one footer row.
 * getItemViewType picks the row type for each position, onCreateViewHolder builds the matching
 * holder, and onBindViewHolder fills each product card from dataList at that same position. Card
 * clicks go to the listener given to setListener, which is read at click time, so it can be set
 * after cards are bound.
 */
package com.weldelix.eeyeful.iap;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.myeditor.R;
import com.weldelix.eeyeful.iap.coin.model.CoinProduct;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CoinSkuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * When true, position 0 uses the larger header layout but still shows dataList.get(0), so the
   * header is one of the products and no product is skipped.
   */
  private final boolean hasHeader;
  private OnSkuClickListener listener;
  private List<CoinProduct> dataList;

  public interface OnSkuClickListener {
    void onSkuClick(CoinProduct product);
  }

  public CoinSkuAdapter( List<CoinProduct> dataList, boolean hasHeader) {
    Intrinsics.checkNotNullParameter(dataList, "dataList");
    this.dataList = dataList;
    this.hasHeader = hasHeader;
  }

  public final void setListener( OnSkuClickListener listener) {
    Intrinsics.checkNotNullParameter(listener, "listener");
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    // The extra row is the refund footer; the header adds no row. Example: three products give
    // four rows, with positions 0 to 2 as products and 3 as the footer.
    return dataList.size() + 1;
  }

  // 0: header sku, 1: sku, 2: refund tips footer
  @Override
  public int getItemViewType(int position) {
    // Example with a header and three products: positions 0, 1, 2 and 3 give types 0, 1, 1 and 2.
    if (hasHeader && position == 0) {
      return 0;
    } else if (position == getItemCount() - 1) {
      return 2;
    } else {
      return 1;
    }
  }

  @Override
  public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    // The footer holder gets its fixed text in its constructor, so only product cards are bound.
    // The footer position equals dataList.size() and would be out of range for dataList.get.
    if (!(holder instanceof SkuViewHolder)) {
      return;
    }
    // Positions map one to one onto dataList because the header and the first product share index
    // 0.
    CoinProduct product = dataList.get(position);

    SkuViewHolder skuViewHolder = ((SkuViewHolder) holder);
    skuViewHolder.getCoinText().setText(String.valueOf(product.getCoins()));
    skuViewHolder.getPriceText().setText(product.getSku().getPrice());
    // The original-price, discount and "or" views may be missing from a layout, so each one is
    // null-checked before use.
    AppCompatTextView it = skuViewHolder.getOriginalPriceText();
    if (it != null) {
      // A positive discount shows the title struck through and a label built from the discount cut
      // to an int, so 30.5 becomes "30%off". Otherwise both views are hidden, so a recycled card
      // does not keep an earlier product's label.
      if (product.getSku().getDiscount() > 0) {
        it.setText(product.getSku().getTitle());
        TextPaint tp = it.getPaint();
        Intrinsics.checkNotNullExpressionValue(tp, "it.paint");
        tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        AppCompatTextView discountText = skuViewHolder.getDiscountText();
        if (discountText != null) {
          discountText.setText((int) product.getSku().getDiscount() + "%off");
        }
        AppCompatTextView discountText1 = skuViewHolder.getDiscountText();
        if (discountText1 != null) {
          discountText1.setVisibility(View.VISIBLE);
        }
        it.setVisibility(View.VISIBLE);
      } else {
        AppCompatTextView discountText = skuViewHolder.getDiscountText();
        if (discountText != null) {
          discountText.setVisibility(View.GONE);
        }
        it.setVisibility(View.GONE);
      }
    }

    // The "or" separator is hidden only when the header card is the single product. It is set
    // again on every bind, so recycled cards reset correctly.
    if (hasHeader && position == 0 && dataList.size() == 1) {
      AppCompatTextView orText = skuViewHolder.getOrText();
      if (orText != null) orText.setVisibility(View.GONE);
    } else {
      AppCompatTextView orText = skuViewHolder.getOrText();
      if (orText != null) orText.setVisibility(View.VISIBLE);
    }

    // The product is captured on each bind, so a recycled view reports the product now at its
    // position.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick( View it) {
        CoinSkuAdapter.OnSkuClickListener listener = CoinSkuAdapter.this.listener;
        if (listener != null) {
          listener.onSkuClick(product);
        }
      }
    });
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    View view;
    // Type 0 and the default both use SkuViewHolder but inflate different layouts; type 2 builds
    // its view in code.
    switch (viewType) {
      case 0:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eeyeful_view_main_coin_sku, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare…_coin_sku, parent, false)");
        return (RecyclerView.ViewHolder) (new SkuViewHolder(view));
      case 2:
        AppCompatTextView tipView = new AppCompatTextView(parent.getContext());
        tipView.setTextAppearance(parent.getContext(), R.style.veds_latn_font_body_12);
        // This is set after the text appearance, so the text is 12sp whatever size the style
        // gives.
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        tipView.setTextColor(context.getResources().getColor(R.color.veds_color_fill_white_4));
        // The same text view serves as both the holder's item view and its tip view.
        return (RecyclerView.ViewHolder) (new RefundTipHolder(tipView, ((View) (tipView))));
      default:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eeyeful_view_sub_coin_sku, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare…_coin_sku, parent, false)");
        return (RecyclerView.ViewHolder) (new SkuViewHolder(view));
    }
  }

  /**
   * Looks up the card's text views once, when the holder is created. The coin and price views must
   * exist, since the not-null checks throw if they are missing. The discount, original-price and
   * "or" views may be absent and then stay null.
   */
  public static final class SkuViewHolder extends RecyclerView.ViewHolder {
    private final AppCompatTextView coinText;
    private final AppCompatTextView priceText;
    private final AppCompatTextView discountText;
    private final AppCompatTextView originalPriceText;
    private AppCompatTextView orText;

    public SkuViewHolder( View itemView) {
      super(itemView);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      View findViewById = itemView.findViewById(R.id.tvCoin);
      Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tvCoin)");
      coinText = ((AppCompatTextView) findViewById);
      View findViewById2 = itemView.findViewById(R.id.tvPrice);
      Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.tvPrice)");
      priceText = ((AppCompatTextView) findViewById2);
      discountText = ((AppCompatTextView) itemView.findViewById(R.id.tvDiscount));
      originalPriceText = ((AppCompatTextView) itemView.findViewById(R.id.tvOriPrice));
      orText = ((AppCompatTextView) itemView.findViewById(R.id.tvOr));
    }

    public final AppCompatTextView getCoinText() {
      return coinText;
    }

    public final AppCompatTextView getPriceText() {
      return priceText;
    }

    public final AppCompatTextView getDiscountText() {
      return discountText;
    }

    public final AppCompatTextView getOriginalPriceText() {
      return originalPriceText;
    }

    public final AppCompatTextView getOrText() {
      return orText;
    }
  }

}
