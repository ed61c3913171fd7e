/*
 * Builds a title bar by inflating its layout into itself and exposing the text and back button for
 * the caller to fill and wire. It also shows a VIP badge, visible only if the local inventory
 * reports VIP when the view is built. A tap on the badge opens the VIP renewal flow with a
 * template center source.
 */
package com.taltalia.myeditor.templatex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.LocalInventory;

public class TitleView extends RelativeLayout {
    public TextView textView;
    public ImageView backButton;

    public TitleView(Context context) {
        super(context);
        init();
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.templatex_view_title, this, true);
        textView = findViewById(R.id.tv);
        backButton = findViewById(R.id.iv_back);
        ImageView ivVip = findViewById(R.id.ivVip);
        ivVip.setImageDrawable(IapManager3.getDefaultService().getVipIcon());
        // Decided once at construction, so a later change in VIP status shows only when the view
        // is rebuilt.
        ivVip.setVisibility(LocalInventory.getInstance().isVip() ? VISIBLE : GONE);
        ivVip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IapManager3.getInstance().launchVipRenew(getContext(), "template center", -1);
            }
        });
    }
}
