package com.taltalia.myeditor.sns.gallery;

/**
 * Hears the results of an ISnsGallery.
 */
public interface SnsGalleryInfoListener {

    /**
     * The network's account is not signed in (or its sign-in is not available), so there is
     * nothing to list; the page asks the user to sign in (xiaoying_str_sns_gallery_longin).
     */
    void onLoginRequired(int snsType);
}
