package com.taltalia.myeditor.supertimeline.thumbnail;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * Glide target for timeline icons: subclasses only handle the loaded resource; clearing keeps
 * whatever the view shows.
 */
public abstract class DrawableTarget<T> extends CustomTarget<T> {

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
