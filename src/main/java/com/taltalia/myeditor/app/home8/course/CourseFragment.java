/*
 * Shows the tutorial tab. When its view is created, it binds its views and asks
 * SchoolVideoRepository for video labels, passing the app language and AppStateModel's country
 * code. A CourseLabelCallback receives the result and fills these views directly. Three areas take
 * turns being visible: a progress view, the coordinator content holding the tags and the pager,
 * and a state view for empty or failed loads. setLoading and setContentVisible each set all three
 * at once, so whichever runs last decides what is on screen.
 */
package com.taltalia.myeditor.app.home8.course;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.home8.videosame.widget.VideoSameStateView;
import com.taltalia.myeditor.app.school.SchoolVideoRepository;
import com.taltalia.myeditor.app.school.view.SchoolVideoListViewPager;
import com.taltalia.myeditor.common.FragmentBase;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.util2.ClickUtils;

import com.google.android.material.appbar.AppBarLayout;

public class CourseFragment extends FragmentBase {
    /**
     * These three fields are package-private so that CourseLabelCallback can fill the pager, tags
     * and state view after a load.
     */
    SchoolVideoListViewPager courseViewPager;
    CourseXYFlowLayout flowLayout;
    VideoSameStateView stateView;
    private View progressView;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBar;

    /**
     * 加载教程
     */
    private void loadCourses() {
        // Both calls leave only the coordinator content visible, with the progress and state views
        // hidden, while the request runs. Later changes come from the callback and from the
        // pager's loading listener.
        setContentVisible(false);
        setLoading(false);

        SchoolVideoRepository.getInstance().loadVideoLabels(
                new CourseLabelCallback(this),
                ClickUtils.getLanguage(), AppStateModel.getInstance().getCountryCode());

    }

    /**
     * 显示或隐藏加载进度
     *
     * @param loading 是否加载数据
     */
    final void setLoading(boolean loading) {
        // Progress and content never show together, and the state view is hidden in both cases, so
        // any earlier error tip goes away.
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
        coordinatorLayout.setVisibility(loading ? View.GONE : View.VISIBLE);
        stateView.setVisibility(View.GONE);
    }


    private void bindViews(View rootView) {
        courseViewPager = rootView.findViewById(R.id.viewPager);
        flowLayout = rootView.findViewById(R.id.flowLayout);
        stateView = rootView.findViewById(R.id.layoutStateView);
        progressView = rootView.findViewById(R.id.layoutProgress);
        coordinatorLayout = rootView.findViewById(R.id.layoutCoor);
        appBar = rootView.findViewById(R.id.appBar);

        flowLayout.setVisibility(View.GONE);
        courseViewPager.setCanScroll(false);
        // The pager is tied to the view lifecycle rather than the fragment's, so its observer
        // callbacks follow the view, which can be destroyed and recreated while the fragment lives
        // on.
        getViewLifecycleOwner().getLifecycle().addObserver(courseViewPager);

        courseViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        stateView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying runs the same load, which first hides the state view again.
                loadCourses();
            }
        });

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            }
        });

        // This must come after every findViewById above, because loadCourses and the visibility
        // helpers dereference these fields.
        loadCourses();
    }

    protected void setContentVisible(boolean visible) {
        // Passing true shows the state view and hides the coordinator content; false shows the
        // content and hides the state view. The progress view is hidden either way.
        coordinatorLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        stateView.setVisibility(visible ? View.VISIBLE : View.GONE);
        progressView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.app_home8_fragment_course, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


}
