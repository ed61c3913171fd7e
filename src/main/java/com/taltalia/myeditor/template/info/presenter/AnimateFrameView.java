/*
 * Declares the calls a template list screen takes: keyword changes, paging results and load state,
 * redraws of one item or the whole list, and error or loading display, plus queries for its item
 * count and host activity.
 */
package com.taltalia.myeditor.template.info.presenter;

import android.app.Activity;

import com.taltalia.myeditor.sdk.model.template.TemplateInfo;

import java.util.List;

/**
 * What the animated frame presenter asks of its screen (AnimateFrameActivity).
 */
public interface AnimateFrameView {
    void onKeywordChanged(String keyword);

    void onLoadFinished(boolean hasMoreData);

    void setLoadState(int loadState);

    void updateItem(String groupCode, int position);

    void applyFilter(String selectCode, boolean fromUser);

    /**
     * The shown list and the template count come as separate arguments, so the count need not
     * equal the list's size.
     */
    void onDataRefresh(List<TemplateInfo> filterTemplate, int templateCount);

    void showNetError();

    void showLoading();

    int getCurrentCount();

    boolean needActivityResult();

    Activity getHostActivity();

    void notifyDataSetChanged();
}
