/*
 * Handles clicks on the load-more footer by forwarding them to the owner's feedback listener. The
 * listener is read at click time and nothing happens while none is set.
 */
package com.taltalia.myeditor.app.home8.template.widget;

import android.view.View;

class TemplateLoadMoreView$1 implements View.OnClickListener {
    final TemplateLoadMoreView loadMoreView;

    TemplateLoadMoreView$1(TemplateLoadMoreView loadmoreview) {
        loadMoreView = loadmoreview;
    }

    @Override
    public void onClick(View view) {
        if (loadMoreView.feedbackListener != null) {
            loadMoreView.feedbackListener.onFeedbackClick();
        }
    }
}
