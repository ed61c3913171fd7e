/*
 * A click listener bound to one URL; each click passes that URL and the clicked view to the host's
 * openActivityUrl.
 */
package com.taltalia.myeditor.module.iap.business;

import android.view.View;

class VipClickListener implements View.OnClickListener {
    private final String url;
    private final UserInfoObserver host;

    public VipClickListener(UserInfoObserver host, String url) {
        this.host = host;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        host.openActivityUrl(this.url, v);
    }
}
