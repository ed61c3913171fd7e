/*
 * Builds a rounded card for the template center that inflates its bottom layout into itself. It
 * puts the VIP icon at the end of the title text. A tap opens the VIP page at the platinum level
 * for the all-templates product, with "template center" as the source label.
 */
package com.taltalia.myeditor.module.iap.business.templatecenter;

import androidx.cardview.widget.CardView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.module.iap.IapLevelNames;
import com.taltalia.myeditor.module.iap.ModuleIapOutputHelper;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;

public final class TemplateCenterCarBottom extends CardView {

  public TemplateCenterCarBottom(Context context) {
    super(context);

    LayoutInflater.from(context).inflate(R.layout.iap_vip_template_center_bottom, this, true);

    // The title exists only after the inflate above attaches the layout to this card, so that step
    // must come first or the lookup returns null.
    TextView titleView = (TextView) findViewById(R.id.text_vip_title);
    titleView.setCompoundDrawablesWithIntrinsicBounds(
        null, null, ModuleIapOutputHelper.getInstance().getVipIcon(), null);

    setOnClickListener(new OnClickListener() {
      @Override public final void onClick(View v) {
        ModuleIapOutputHelper.getInstance()
            .launchVipPage(context, IapLevelNames.getPlatinumName(), IapProductType.ALL_TEMPLATE.getId(),
                "template center", -1);
      }
    });
    // Radius and elevation are applied at construction, so the card shows rounded from the start.
    setRadius(DimenUtils.dpToPx(16));
    setElevation(DimenUtils.dpToPx(9));
  }
}
