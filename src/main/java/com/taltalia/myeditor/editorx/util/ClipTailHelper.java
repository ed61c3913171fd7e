/*
 * Builds an end-of-video tail clip for a project and decides whether the tail feature applies to a
 * given entry point. addClipTail creates the end clip from the project and may skip it when the
 * clip just before the insert position is already an end clip. It then fills a string resource
 * with the logged-in user's nickname and hands the clip, text and flags to the project as a
 * ClipEndLogoOperate. shouldShowClipTail combines an editor config flag with a fixed set of source
 * names.
 */
package com.taltalia.myeditor.editorx.util;

import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.clip.TimelineClips;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.clip.ClipUtils;
import com.taltalia.myeditor.editorx.EditorConfigMgr;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.router.user.model.LoginUserInfo;
import com.taltalia.myeditor.sdk.clipedit.ClipEndLogoOperate;
import com.taltalia.myeditor.util2.ClickUtils;
import com.galtafen.framework.VersionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
/**
 * 片尾处理工具类
 */
public final class ClipTailHelper {
    
    /**
     * Single shared instance; the private constructor allows no other.
     */
    public static final ClipTailHelper INSTANCE = new ClipTailHelper();
    
    private ClipTailHelper() {
    }
    
    /**
     * 添加片尾到工程
     * @param engineProject 工程
     * @param enable 为 false 且已有片段时，若指定位置前一个片段已是片尾则不添加
     * @param position 片尾位置
     */
    public final void addClipTail(EngineProject engineProject, Boolean enable, Integer position) {
        // All three arguments must be non-null, otherwise the method does nothing.
        if (engineProject != null && enable != null && position != null) {
            // The end clip is created before the duplicate check, so it is built even when the
            // method then returns early.
            ClipModelV2 endClipModel = ClipUtils.createEndFilmClip(engineProject);
            TimelineClips clipFunc = engineProject.getTimelineModel();
            Intrinsics.checkNotNullExpressionValue(clipFunc, "mQEWorkSpace.clipAPI");
            List clipList = clipFunc.getVideoClips();
            // Only when enable is false and the timeline has clips is the clip at index position -
            // 1 inspected; if it is already an end clip, no second tail is added.
            if (!enable.booleanValue() && (clipList != null ? clipList.size() : 0) != 0
                    && ((ClipModelV2) clipList.get(position.intValue() - 1)).isEndClipFilm()) {
                return;
            }
            // The variable is reused for a fresh one-element list holding only the new end clip,
            // so the timeline's own clip list is not modified here.
            clipList = new ArrayList();
            Intrinsics.checkNotNullExpressionValue(endClipModel, "endClipModel");
            clipList.add(endClipModel);
            LoginUserInfo loginUserInfo = UserServiceProxy.getUserInfo();
            // Uses the fixed "XX" placeholder when no user info is available.
            String nickname = loginUserInfo != null ? loginUserInfo.nickname : "XX";
            String tailFormat = AppContext.getApplication().getString(R.string.xiaoying_str_clip_tail_default_text);
            Intrinsics.checkNotNullExpressionValue(tailFormat, "VivaBaseApplication.getI\u2026r_clip_tail_default_text)");
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            // The nickname is the only format argument for the tail text resource.
            String tailText = String.format(tailFormat, Arrays.copyOf(new Object[]{nickname}, 1));
            Intrinsics.checkNotNullExpressionValue(tailText, "java.lang.String.format(format, *args)");
            int insertPosition = position.intValue();
            boolean isTrimValue = ClickUtils.isEnabled();
            VersionInfo versionInfo = VersionInfo.getInstance();
            Intrinsics.checkNotNullExpressionValue(versionInfo, "ApkInfoProvider.getIns()");
            boolean isInternalBuild = versionInfo.isInternalBuild();
            // The same formatted text is passed in both text slots, together with the insert
            // position, the two flags read above and the enable value.
            engineProject.setOptions(new ClipEndLogoOperate(insertPosition, clipList, tailText, tailText, isTrimValue,
                    isInternalBuild, enable.booleanValue()));
        }
    }
    
    /**
     * 检查是否需要显示片尾
     */
    public final boolean shouldShowClipTail(String from) {
        // Kotlin's parameter check throws NullPointerException when from is null.
        Intrinsics.checkNotNullParameter(from, "from");
        EditorConfigMgr config = EditorConfigMgr.getInstance();
        Intrinsics.checkNotNullExpressionValue(config, "Editor8ConfigMgr.getInstance()");
        // When the config flag is off, the result is false for every source.
        if (config.isClipTailEnabled()) {
            String topic = from;
            // hashCode picks a candidate and equals confirms it, so only exactly "camera", "edit"
            // or "home_page" return true; any other string returns false, including one whose hash
            // collides.
            switch (from.hashCode()) {
                case -1367751899: return topic.equals("camera");
                case 3108362: return topic.equals("edit");
                case 2118081007: return topic.equals("home_page");
            }
            return false;
        }
        return false;
    }
}
