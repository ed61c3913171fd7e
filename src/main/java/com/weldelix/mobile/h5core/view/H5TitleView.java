package com.weldelix.mobile.h5core.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;

/**
 * The title area of the H5 navigation bar (layout h5_navigation_bar): title, subtitle, a loading
 * spinner and an extra slot for a business view beside the title.
 */
public class H5TitleView implements TitleProvider {

    private final TextView titleText;
    private final TextView subTitleText;
    private final View loadingView;
    private final View extraView;

    public H5TitleView(View barView) {
        titleText = (TextView) barView.findViewById(R.id.h5_nav_title);
        subTitleText = (TextView) barView.findViewById(R.id.h5_nav_subtitle);
        loadingView = barView.findViewById(R.id.h5_nav_loading);
        extraView = barView.findViewById(R.id.h5_nav_extra);
    }

    @Override
    public String getTitle() {
        return titleText.getText().toString();
    }

    public void setTitle(String title) {
        titleText.setText(title == null ? "" : title);
    }

    /** An empty subtitle hides the subtitle line. */
    public void setSubTitle(String subTitle) {
        subTitleText.setText(subTitle == null ? "" : subTitle);
        subTitleText.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
    }

    public void showLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public View getTitleView() {
        return titleText;
    }

    public View getSubTitleView() {
        return subTitleText;
    }

    /** The slot beside the title for a business view. */
    public View getExtraView() {
        return extraView;
    }
}
