package com.taltalia.myeditor.app.home8.template.view;

import android.view.View;

import com.taltalia.myeditor.common.controller.MvpView;

/**
 * Marker view type; it adds no methods to MvpView.
 */
public interface TemplateView extends MvpView {

    /** The template tab's back button (layout onClick): leaves the template page. */
    void clickBackTemplate(View view);
}
