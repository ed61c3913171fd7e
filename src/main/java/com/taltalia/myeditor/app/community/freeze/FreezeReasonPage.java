package com.taltalia.myeditor.app.community.freeze;

import android.view.View;

/**
 * The page that tells a user why the account is frozen (layout bound by binding.FreezeReasonBinding).
 */
public class FreezeReasonPage {

    /** The page's click handler, set on the binding as its freezeReason variable. */
    public interface AccessChecker {
        void onBackClick(View view);

        void onTextClick(View view);

        void onCloseClick(View view);
    }
}
