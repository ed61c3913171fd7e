/*
 * Items may be null; nextPageToken feeds the next getPhotos pageToken.
 */
package com.weldelix.mediasourcelib.model

data class GooglePhotoResponse(val mediaItems: ArrayList<GooglePhotoItem>? = null,
                               val nextPageToken: String?)
