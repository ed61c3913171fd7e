/*
 * Defines the load-more footer for the quick-adapter lists. It supplies the layout and the view
 * ids for the loading, failed and end states, which the base class switches between, plus a
 * feedback text shown or hidden by a flag.
 */
package com.taltalia.myeditor.app.home8.template.widget;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.taltalia.myeditor.R;

public class TemplateLoadMoreView extends LoadMoreView {

    private TextView feedbackTextView;
    private boolean feedbackVisible = true;

    @Override
    public int getLayoutId() {
        return R.layout.app_template_load_more_refresh_layout;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.template_load_more_loadding_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.template_load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.template_load_more_load_end_view;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        // The base class first shows the view for the current load state, then the feedback flag
        // is applied again on every bind.
        super.convert(holder);

        feedbackTextView = holder.getView(R.id.template_footer_feedback_textview);
        feedbackTextView.setVisibility(feedbackVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes effect only on the footer's next bind, not on a footer already shown.
     */
    public void setFeedbackVisible(boolean visible) {
        this.feedbackVisible = visible;
    }

    private void initFeedback() {
    }

    /**
     * Left package-private so the click handler in this package can read it.
     */
    OnFeedbackClickListener feedbackListener;

    public void setFeedbackListener(OnFeedbackClickListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    public interface OnFeedbackClickListener {
        void onFeedbackClick();
    }
}
