/*
 * Holds the refund-notice footer row that CoinSkuAdapter builds. Its text is set once when the
 * holder is created, so it needs no binding.
 */
package com.weldelix.eeyeful.iap;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import com.taltalia.myeditor.R;

public final class RefundTipHolder extends RecyclerView.ViewHolder {
  final AppCompatTextView tipView;

  RefundTipHolder( AppCompatTextView tipView,  View itemView) {
    super((View) itemView);
    this.tipView = tipView;
    this.tipView.setText(R.string.xy_eeyeful_virtual_refunds_tips);
  }
}
