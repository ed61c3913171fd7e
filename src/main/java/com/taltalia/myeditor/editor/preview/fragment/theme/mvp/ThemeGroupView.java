package com.taltalia.myeditor.editor.preview.fragment.theme.mvp;

import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.template.model.TemplateGroupInfo;

import java.util.List;

public interface ThemeGroupView extends MvpView {
    /**
     * Receives cached groups, or remote ones when no cache existed.
     */
    void showGroups(List<TemplateGroupInfo> data);
}
