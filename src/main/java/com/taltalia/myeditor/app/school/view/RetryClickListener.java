/*
 * Click handler for the empty view's retry control; each click goes to the list view's
 * onRetryClick, which reloads page one.
 */
package com.taltalia.myeditor.app.school.view;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    private final SchoolVideoListView listView;

    public RetryClickListener(SchoolVideoListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.onRetryClick(v);
    }

}
