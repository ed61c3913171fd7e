/*
 * Callback interface that receives a Bitmap through onNewDataGet when new data arrives.
 */
package com.taltalia.myeditor.supertimeline.thumbnail.model;

import android.graphics.Bitmap;

public interface CoverManagerKey {
    void onNewDataGet(Bitmap bitmap);
}
