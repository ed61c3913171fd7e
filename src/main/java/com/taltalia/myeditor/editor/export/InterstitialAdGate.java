/*
 * Limits how often the interstitial ad at router position 43 may be shown by counting shows
 * against the limit from the app config. `reset` detaches the listener, releases that position and
 * sets the count back to zero.
 */
package com.taltalia.myeditor.editor.export;

import android.app.Activity;
import android.view.View;
import com.taltalia.myeditor.module.ad.route.AdRouter2;

public class InterstitialAdGate {

	private AdStatusProvider adStatusProvider;
	private int shownCount = 0;

	InterstitialAdGate(AdStatusProvider adStatusProvider) {
		this.adStatusProvider = adStatusProvider;
	}

	public void attachListener(final Activity activity, final AdListener adListener) {
	}

	private void tryShowAd(Activity activity) {
		// Shows left are the configured limit minus shows so far. With a limit of 3 and three
		// shows already made, this is 0 and no ad is requested.
		int adLeftCount = com.taltalia.myeditor.app.config.AppConfig.getInstance().getAdShowLimit() - shownCount;
		if (adLeftCount <= 0) {
			return;
		}
		++shownCount;
		AdRouter2.getInstance().show(activity, 43);
	}

    public void reset(){
        AdRouter2.getInstance().setListener(43,null);
        AdRouter2.getInstance().releasePosition(43);
        // Zeroing the count lets the full configured limit apply again after a reset.
        shownCount = 0;
    }

	interface AdListener {
		void onClick(View view);

		void onClose();
	}

	interface AdStatusProvider {
		boolean isShowing();
	}
}
