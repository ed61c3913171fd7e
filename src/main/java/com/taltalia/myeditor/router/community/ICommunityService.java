package com.taltalia.myeditor.router.community;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltalia.myeditor.router.community.publish.PublishProjectInfo;
import com.taltalia.myeditor.router.community.publish.PublishVideoInfo;
import com.taltalia.myeditor.router.community.publish.VideoUploadAndShareInfo;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

/**
 * What the community (video sharing) module offers; looked up through ARouter, absent in this
 * build, so callers fall back to their own handling.
 */
public interface ICommunityService extends IProvider {

    /** The tabs of the studio page. */
    enum StudioIndex {
        WORKS,
        DRAFT
    }

    void stopAllPublish(Context context);

    DialogFragment getVideoShareProgressDialog(boolean isSlideVideo, VideoUploadAndShareInfo uploadAndShareInfo, String requestAction);

    DialogFragment getVideoDownloaderDialog(PublishVideoInfo publishVideoInfo);

    /**
     * Returns whether the community handled the todo.
     */
    boolean executeTodo(Activity activity, TODOParamModel todoParamModel);

    PublishProjectInfo getPublishProjectInfoByPrjId(long prjId);
}
