/*
 * Re-applies theme-driven transitions after the clip list changes. It reads the storyboard's
 * clips, then walks the theme start, each clip boundary and the theme end. A transition is kept
 * only when both neighbouring clips have a trimmed length of at least 300. Otherwise a
 * zero-duration default transition is applied. Changed or applied transitions are recorded in
 * crossInfoMap, keyed by clip unique id or by "THEME_START"/"THEME_END", and ClipInsertOperate
 * merges that map after calling execute. execute always returns true.
 */
package com.taltalia.myeditor.sdk.clipedit;

import android.text.TextUtils;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.clip.CrossInfo;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.base.ClipOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.project.theme.ThemeClipUtils;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.core.utils.AudioClipUtils;
import com.taltalia.mobile.engine.util.clip.ClipModelFactory;

import java.util.List;

/**
 * @description 设置和工程相关的转场
 */
public class ThemeCrossOperate extends ClipOperation {

    @Override
    protected List<ModifyEvent> createModifyEvents() {
        return null;
    }

    @Override
    protected RefreshEvent createRefreshEvent(ModifyContext context) {
        return null;
    }

    @Override
    protected boolean runOperation(ModifyContext context) {
        return false;
    }

    @Override
    public boolean shouldRefresh() {
        return false;
    }

    /**
     * Inserts a transition before the clip at toIndex, then applies its info one slot later when a
     * theme start clip exists. Example: toIndex 2 with a start clip applies at 3. A copy is
     * recorded under fromId only when insertion succeeds.
     */
    private boolean  applyCrossAt(String fromId, int toIndex, CrossInfo crossInfo, ModifyContext context) {
        if (context == null) {
            return false;
        }

        if (TextUtils.isEmpty(crossInfo.crossPath)) {
            crossInfo.crossPath = "assets_android://videoeditor/transition/0300000000000000.xyt";
        }

        boolean isSuc = ClipUtils.insertCrossAt(context.getStoryboard(), toIndex, crossInfo);

        if (isSuc) {
            int temp = toIndex;
            ClipModelV2 startClip = context.getBoardInfo().getThemeStartClip();
            // 有片头时位置后移一位
            if (startClip != null) {
                temp = temp + 1;
            }

            ClipModelFactory.applyCrossInfo(crossInfo, context.getStoryboard(), temp);

            CrossInfo matchCross = new CrossInfo(crossInfo);

            crossInfoMap.put(fromId, matchCross);
        }

        return isSuc;
    }

    /**
     * Attaches the transition to the storyboard's first audio clip and applies its info at
     * position 0, recording a copy under "THEME_START" on success.
     */
    private  boolean  applyThemeStart(String fromId, CrossInfo crossInfo, ModifyContext context) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(crossInfo.crossPath)) {
            crossInfo.crossPath = "assets_android://videoeditor/transition/0300000000000000.xyt";
        }
        ClipModelV2 startClip = AudioClipUtils.getFirstAudioClip(context.getStoryboard());
        boolean isSuc = ClipModelFactory.applyCrossToClip(startClip, crossInfo);

        if (isSuc) {
            ClipModelFactory.applyCrossInfo(crossInfo, context.getStoryboard(), 0);
            CrossInfo matchCross = new CrossInfo(crossInfo);
            crossInfoMap.put(fromId, matchCross);
        }

        return isSuc;
    }

    /**
     * Attaches the transition to the last audio clip and applies its info after all clips. The
     * position is the clip count plus one, plus one more with a start clip. Example: 4 clips and a
     * start clip apply at 6.
     */
    private boolean  applyThemeEnd(String fromId, CrossInfo crossInfo, ModifyContext context) {
        if (context == null) {
            return false;
        }

        if (TextUtils.isEmpty(crossInfo.crossPath)) {
            crossInfo.crossPath = "assets_android://videoeditor/transition/0300000000000000.xyt";
        }

        ClipModelV2 endClip = AudioClipUtils.getLastAudioClip(context.getStoryboard());
        boolean isSuc = ClipModelFactory.applyCrossToClip(endClip, crossInfo);

        if (isSuc) {
            int temp = context.getStoryboard().getClipCount();
            ClipModelV2 startClip =context.getBoardInfo().getThemeStartClip();
            // 有片头时位置后移一位
            if (startClip != null) {
                temp = temp + 1;
            }
            temp = temp + 1;

            ClipModelFactory.applyCrossInfo(crossInfo, context.getStoryboard(), temp);
            CrossInfo matchCross = new CrossInfo(crossInfo);
            crossInfoMap.put(fromId, matchCross);
        }
        return isSuc;
    }

    /**
     * 应用转场效果
     */
    private boolean applyCross(ModifyContext context, String fromId, int toIndex, CrossInfo crossInfo) {
        if (fromId.equals("THEME_START")) {//对首个片段的前面插入转场效果
            return applyThemeStart(fromId, crossInfo, context);
        } else if (fromId.equals("THEME_END")) {//对最后一个片段的后面插入转场效果
            return applyThemeEnd(fromId, crossInfo, context);
        } else {
            return applyCrossAt(fromId, toIndex, crossInfo, context);
        }
    }


    private void  applyThemeCrosses(List<ClipModelV2> originClipList, ModifyContext context) {
        ClipModelV2 themeMainClip = ThemeClipUtils.getMainClip(context.getStoryboard());
        ClipModelV2 themeEndClip = ThemeClipUtils.getCoverClip(context.getStoryboard());
        boolean hasEnd = themeEndClip != null;


        // The start transition is only considered when the main theme clip has a transition path
        // and a positive duration and the list is non-empty.
        if (themeMainClip != null
                && !TextUtils.isEmpty(themeMainClip.getCrossInfo().crossPath)
                && themeMainClip.getCrossInfo().duration > 0) {
            if (originClipList.size() > 0) {
                //首个原始素材
                ClipModelV2 firstOriClip = originClipList.get(0);
                // Both sides are at least 300 long, so the theme's transition is kept. It is
                // recorded only when the board's start clip exists and its duration differs, to
                // avoid redundant updates.
                if (firstOriClip != null
                        && themeMainClip.getClipTrimLength() >= 300
                        && firstOriClip.getClipTrimLength() >= 300) {
						ClipModelV2 startClip =context.getBoardInfo().getThemeStartClip();
						if(startClip!=null && !startClip.getCrossInfo().isDurationEqual(themeMainClip.getCrossInfo())){
							crossInfoMap.put("THEME_START", themeMainClip.getCrossInfo());
						}
                } else {
                    // Otherwise a clip is too short for a transition, so a zero-duration default
                    // is applied in its place.
                    CrossInfo defaultInfo = new CrossInfo("assets_android://videoeditor/transition/0300000000000000.xyt", 0, 0);
                    applyCross(context, "THEME_START", 0, defaultInfo);
                }
            }
        }

        for (int index = 0; index < originClipList.size(); index++) {
            ClipModelV2 clipModel = originClipList.get(index);
            // Clips with no transition or a zero duration are left alone.
            if (clipModel == null || TextUtils.isEmpty(clipModel.getCrossInfo().crossPath)
                    || clipModel.getCrossInfo().duration == 0) {
                continue;
            }

            ClipModelV2 nextClip = null;
            // The last clip's transition belongs to the theme end when there is one, so the loop
            // stops and the end block below handles it. Without an end clip, nextClip stays null
            // and the default is applied.
            if (index + 1 == originClipList.size()) {//最后一个素材，判断是否有片尾
                if (hasEnd) {
                    break;
                }
            } else {
                nextClip = originClipList.get(index + 1);
            }

            if (nextClip == null || clipModel.getClipTrimLength() < 300
                    || nextClip.getClipTrimLength() < 300) {
                CrossInfo defaultInfo = new CrossInfo("assets_android://videoeditor/transition/0300000000000000.xyt", 0, 0);
                applyCross(context, clipModel.getUniqueId(), index, defaultInfo);
            } else {
                // Records the clip's transition only when the model in the context holds a
                // different duration for the same id.
                ClipModelV2 tempClip = context.getClipModel().getClipById(clipModel.getUniqueId());
                if (tempClip != null && !tempClip.getCrossInfo().isDurationEqual(clipModel.getCrossInfo())) {
                    crossInfoMap.put(clipModel.getUniqueId(), clipModel.getCrossInfo());
                }
            }
        }

        // Nothing more to do without a theme end clip.
        if (themeEndClip == null) {
            return;
        }

        // Unlike the start block, only a positive duration is checked here, not a path.
        if (originClipList.size() > 0 && themeEndClip.getCrossInfo().duration > 0) {
            //拿到最后一个原始素材
            ClipModelV2 lastOriClip = originClipList.get(originClipList.size() - 1);
            // Same 300-length rule as the start: keep and record under "THEME_END" only when the
            // board's end clip differs; otherwise replace with a zero-duration default.
            if (lastOriClip != null
                    && themeEndClip.getClipTrimLength() >= 300
                    && lastOriClip.getClipTrimLength() >= 300) {
					ClipModelV2 endClip =context.getBoardInfo().getThemeEndClip();
					if(endClip!=null && !endClip.getCrossInfo().isDurationEqual(themeEndClip.getCrossInfo())){
						crossInfoMap.put("THEME_END", themeEndClip.getCrossInfo());
					}
            } else {
                CrossInfo defaultInfo = new CrossInfo("assets_android://videoeditor/transition/0300000000000000.xyt", 0, 0);
                applyCross(context, "THEME_END", 0, defaultInfo);
            }
        }
    }
    public boolean doOperate(ModifyContext context) {
        List<ClipModelV2> originClipList = ClipUtils.getClipList(context.getStoryboard());
        //添加片头片尾配置的转场
        applyThemeCrosses(originClipList, context);

        return true;
    }

    @Override
    public boolean execute(ModifyContext context) {
        return doOperate(context);
    }

    @Override
    public int getOrder() {
        // Runs after ClipInsertOperate, whose order is 0.
        return 20;
    }
}
