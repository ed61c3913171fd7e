/*
 * A Kotlin observable-property delegate that backs SuperTimeLineFloat's state. After each
 * assignment it switches the owner's buttons between two visibility sets, then passes the new
 * state on to the owner's CurTimeView. The owner reads and writes the value only through the
 * delegate, so every setState call runs this hook.
 */
package com.taltalia.myeditor.supertimeline.view;

import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
public final class StateObserver extends kotlin.properties.ObservableProperty<Object> {
    final Object initialValue;
    final SuperTimeLineFloat owner;

    /**
     * The value argument becomes the property's starting value. ObservableProperty does not call
     * afterChange for it, so the buttons keep whatever visibility the owner set until the first
     * assignment.
     */
    public StateObserver(Object initialValue, Object value, SuperTimeLineFloat owner) {
        super(value);
        this.initialValue = initialValue;
        this.owner = owner;
    }

    // FBClip shows only the play control; other states show the add and seek buttons
    @Override
    protected void afterChange(KProperty property, Object oldValue, Object newValue) {
        Intrinsics.checkNotNullParameter(property, "property");
        // Both casts throw ClassCastException if anything other than a TimelineState was stored.
        BaseSuperTimeLine.TimelineState newValueTimelineState = (BaseSuperTimeLine.TimelineState) newValue;
        BaseSuperTimeLine.TimelineState oldValueTimelineState = (BaseSuperTimeLine.TimelineState) oldValue;
        ImageView imageView;
        if (newValueTimelineState == BaseSuperTimeLine.TimelineState.FBClip) {
            // The owner's setters accept null for each control, so every view is checked before it
            // is touched.
            imageView = this.owner.getPlayControlImageView();
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }

            imageView = this.owner.getAddImageView();
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }

            imageView = this.owner.getLeftImageView();
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }

            imageView = this.owner.getRightImageView();
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView = this.owner.getPlayControlImageView();
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }

            imageView = this.owner.getAddImageView();
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }

            imageView = this.owner.getLeftImageView();
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }

            imageView = this.owner.getRightImageView();
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
        }

        // ObservableProperty calls afterChange on every set, even when the new value equals the
        // old one, so the time view is updated on each assignment.
        CurTimeView curTimeView = this.owner.getCurTimeView();
        if (curTimeView != null) {
            curTimeView.setState(newValueTimelineState);
        }
    }
}
