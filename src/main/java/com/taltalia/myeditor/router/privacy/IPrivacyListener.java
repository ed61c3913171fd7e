/*
 * Callback contract with one method for agreement and one for disagreement.
 */
package com.taltalia.myeditor.router.privacy;

public interface IPrivacyListener {
    void onAgree();

    void onDisagree();
}
