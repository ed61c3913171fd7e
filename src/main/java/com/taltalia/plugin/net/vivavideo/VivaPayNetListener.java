package com.taltalia.plugin.net.vivavideo;

import com.taltalia.plugin.net.PayNetListener;
import com.taltalia.plugin.net.vivavideo.common.PayCommonHelper;

/**
 * Passes failed pay API answers (non-2xx or no answer) to the status listeners registered with
 * {@link PayCommonHelper}.
 */
public class VivaPayNetListener implements PayNetListener {
    @Override
    public void onResponse(String apiPath, int code, String body) {
        if (code < 200 || code > 299) {
            PayCommonHelper.dispatchError(code, apiPath, body);
        }
    }
}
