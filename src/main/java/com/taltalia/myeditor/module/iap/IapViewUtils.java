/*
 * Small view helpers for the IAP badge and unlock hint: one hides the pro badge and shows the
 * unlock-template text, and the other forces the badge to 30dp square.
 */
package com.taltalia.myeditor.module.iap;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.display.DimenUtils;

public class IapViewUtils {
    public static void showUnlockTemplateHint(TextView tvUnlockHint, View imvBadgePro){
        imvBadgePro.setVisibility(View.GONE);
        tvUnlockHint.setVisibility(View.VISIBLE);
        tvUnlockHint.setText(R.string.xiaoying_str_iap_unlock_template_list);
    }

    public static void applyDefaultIconSize(View imvBadgePro) {
        ViewGroup.LayoutParams lp = imvBadgePro.getLayoutParams();
        // With no layout params yet, new RelativeLayout params centred in the parent are
        // installed.
        if (null == lp) {
            int size = DimenUtils.dp(30f);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    size,
                    size
            );
            rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);//居中
            imvBadgePro.setLayoutParams(rl);
        }else{
            // Existing params are resized in place, so their type, rules and margins are kept.
            lp.width = DimenUtils.dp(30f);
            lp.height = DimenUtils.dp(30f);
        }

    }

}
