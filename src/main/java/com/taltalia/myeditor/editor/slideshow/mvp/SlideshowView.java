/*
 * An MVP view that lets the slideshow screen be read and driven. Callers read the clip list,
 * selected clips, duration, title, project path, parameters, focus index, editor layout and
 * activity from it. They push back nodes, progress, clip ranges and positions, focus, clip
 * replacements, data-change notices and whether preview is enabled.
 */
package com.taltalia.myeditor.editor.slideshow.mvp;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.editor.slideshow.model.SlideNodeModel;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import java.util.ArrayList;
import java.util.List;

public interface SlideshowView extends MvpView {

    public int getFocusIndex();

    public void setNodes(List<SlideNodeModel> nodes);

    public void updateProgress(int progress);

    public void setClipRange(int index, int range);

    public void setClipPosition(int index, int progress);

    public void showFocusIndex(int focusIndex);

    public void notifyDataChanged();

    public void replaceClip(int index, TrimedClipItemDataModel newClip);

    public ArrayList<TrimedClipItemDataModel> getClipList();

    public long getDuration();

    public String getProjectTitle();

    public TODOParamModel getParam();

    public String getProjectPath();

    public RelativeLayout getEditorLayout();

    public ArrayList<TrimedClipItemDataModel> getSelectedClips();

    public void setPreviewEnabled(boolean enable);

    /**
     * 获取当前Activity实例
     */
    public Activity getActivity();
}
