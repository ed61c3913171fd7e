package com.taltalia.myeditor.app.home8.template.view;

import com.taltalia.myeditor.common.controller.MvpView;

/**
 * Marker view type; it adds no methods to MvpView.
 */
public interface TemplateView extends MvpView {
}
