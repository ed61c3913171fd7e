/*
 * Receives the video labels loaded for a CourseFragment and fills that fragment's views. On
 * failure it shows a network-error tip in the state view. On success it keeps only the first
 * label: if none remain it shows an empty tip, otherwise it feeds the label to the tag layout and
 * the pager and selects page 0. Tag taps come back through CourseTagChooseListener to
 * onTagSelected.
 */
package com.taltalia.myeditor.app.home8.course;

import com.taltalia.mobile.platform.school.api.model.VideoLabelInfo;
import com.taltalia.mobile.platform.school.api.model.XyFlowTagInfo;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.app.home8.course.callback.ResultCallback;
import com.taltalia.myeditor.app.school.TemplateEventLogger;
import com.taltalia.myeditor.app.school.view.SchoolVideoListView;
import com.taltalia.myeditor.crash.CrashReporter;
import com.taltalia.myeditor.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

class CourseLabelCallback implements ResultCallback<List<VideoLabelInfo>> {
    final CourseFragment fragment;

    CourseLabelCallback(CourseFragment fragment) {
        this.fragment = fragment;
    }

    final void onTagSelected(int index, XyFlowTagInfo xyFlowTagInfo) {
        // The tag index doubles as the pager page, because both were filled from the same list in
        // onSuccess.
        fragment.courseViewPager.setCurrentItem(index);
        TemplateEventLogger.logCourseTagClick(xyFlowTagInfo.getTagTitle());
    }

    @Override
    public void onFailure(String msg) {
        // Any exception while updating the views is sent to CrashReporter and swallowed, so this
        // callback does not throw.
        try {
            fragment.setLoading(false);

            String tip = ApplicationBase.getInstance().getString(
                    R.string.xiaoying_app_home_template_all_empty_text);
            fragment.stateView.setTip(tip);
            fragment.stateView.setImageRes(R.drawable.app_home8_net_error);
            fragment.setContentVisible(true);

        } catch (Exception e) {
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(List<VideoLabelInfo> result) {
        try {
            // Skips all view updates when ActivityUtils rejects the fragment's context or the
            // fragment is detached.
            if (ActivityUtils.isContextInvalid(fragment.getContext()) || fragment.isDetached())

                return;

            fragment.setLoading(false);

            // Trims the caller's list in place to its first label; for example, three labels
            // become one, giving a single tag and a single page.
            if (result != null && result.size() > 1) {
                VideoLabelInfo videoLabelInfo = result.get(0);
                result.clear();
                result.add(videoLabelInfo);
            }

            if (result == null || result.size() == 0) {
                fragment.stateView.setTip(fragment.getString(R.string.xiaoying_app_home_course_empty_text));
                fragment.stateView.setImageRes(R.drawable.app_home8_data_empty);
                fragment.setContentVisible(true);
            } else {
                fragment.setContentVisible(false);

                // This compiles only because VideoLabelInfo is a subtype of XyFlowTagInfo; the
                // copy keeps the same elements.
                List<XyFlowTagInfo> xyFlowTagInfos = new ArrayList<>(result);

                fragment.flowLayout.setTags(xyFlowTagInfos);

                fragment.courseViewPager.setData(result, new SchoolVideoListView.NetStateListener() {
                    @Override
                    public void onDataLoaded() {

                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {
                        // The pager reports its own page loading here, which switches between the
                        // progress view and the content.
                        fragment.setLoading(isLoading);
                    }
                });

                fragment.courseViewPager.setCurrentItem(0);
                fragment.flowLayout.setChooseListener(new CourseTagChooseListener(this));

                fragment.flowLayout.resetSelection();
            }
        } catch (Exception e) {
            // 忽略更新界面时的异常
        }
    }

}
