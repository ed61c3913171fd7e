/*
 * Inflates a fixed layout into itself from every constructor and keeps references to its state
 * view and video list view, exposing only the list view. Because inflate attaches to this
 * FrameLayout, the layout's children become direct children of this group.
 */
package com.taltalia.myeditor.app.home8.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.home8.videosame.widget.VideoSameStateView;
import com.taltalia.myeditor.app.school.view.SchoolVideoListView;

public class CourseListViewGroup extends FrameLayout {
    private SchoolVideoListView listView;
    private VideoSameStateView stateView;

    public CourseListViewGroup(Context context) {
        super(context);
        init(context);
    }

    public CourseListViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CourseListViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // init runs right after super in each constructor, so both views exist before any caller
        // reaches getListView.
        LayoutInflater.from(context).inflate(R.layout.app_home8_layout_listview_group, this, true);
        stateView = findViewById(R.id.stateView);
        listView = findViewById(R.id.listView);
    }

    public SchoolVideoListView getListView() {
        return listView;
    }
}
