/*
 * Applies a transition (cross) to the storyboard and to the clip models, and records which clips
 * and crosses changed so that createEvents can report them. doOperate runs applyCrossChain with
 * initialCross, and applyRefresh runs it with targetCross. Both first clear the shared lists
 * changedClips, crossInfoMap, updateEffects and deleteEffects, so each run reports only its own
 * changes. applyCrossChain takes one of three paths: the head or tail theme cross for THEME_START
 * or THEME_END, the single clip that themeType names, or, when reloading, every eligible clip
 * boundary plus both theme ends. Each path writes through applyCrossAtHead, applyCrossAtTail or
 * applyCrossAtIndex, then runs a ThemeRefreshOp and collects its effect lists.
 */
package com.taltalia.myeditor.sdk.clipedit;

import android.text.TextUtils;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.clip.CrossInfo;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.base.ClipOperation;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.core.utils.AudioClipUtils;
import com.taltalia.mobile.engine.util.clip.ClipModelFactory;
import com.taltalia.myeditor.sdk.clipeffect.ThemeRefreshOp;

import java.util.ArrayList;
import java.util.List;

/**
 * 转场修改操作(对应具体指定位置的转场)
 */

public class CrossTransitionOp extends ClipOperation implements com.taltalia.myeditor.sdk.effect.clip.ClipTransOperate {
    /**
     * Chooses the target in applyCrossChain. "THEME_START" and "THEME_END" select the theme ends,
     * and any other value is looked up as a clip through getClipIndexByThemeType. The theme-end
     * paths also use it as the crossInfoMap key.
     */
    public String themeType;

    /**
     * doOperate applies initialCross and applyRefresh applies targetCross.
     */
    private CrossInfo initialCross;
    private CrossInfo targetCross;
    private boolean hasStartClip = false;
    /**
     * When true, applyCrossChain works on the whole storyboard and affectedRange is not
     * recomputed.
     */
    public boolean reloading;
    /**
     * Set only on the single-clip path. On the theme-end paths it keeps its last value (0 at
     * first), and that value is still passed to getThemeRange.
     */
    private int mClipIndex ;
    /**
     * Model clips whose cross changed in the current run. createEvents reports them as an UPDATE
     * event.
     */
    private List<ClipModelV2> changedClips = new ArrayList<>();
    /**
     * Clones of the theme clips, taken on the first reload run. The refresh pass restores their
     * crosses.
     */
    private ClipModelV2 startThemeClip;
    private ClipModelV2 endThemeClip;
    /**
     * Duration of the last cross that was applied successfully.
     */
    private int appliedDuration;
    /**
     * Snapshot of the model clip list, taken before the op is first applied. The refresh pass
     * replays the crosses it holds.
     */
    private List<ClipModelV2> savedClips;
    private VeRange affectedRange = new VeRange();
    /**
     * Starts as the target's path, or the fixed default asset when the target has none. Each
     * successful apply overwrites it, so after a reload it holds the last cross written, which may
     * be a per-clip cross.
     */
    private String crossPath;
    private int crossCfgIndex;

    public CrossTransitionOp(String themeType, CrossInfo fromInfo, CrossInfo toInfo, boolean reloading) {
        this.themeType = themeType;
        this.initialCross = new CrossInfo(fromInfo);
        this.targetCross = new CrossInfo(toInfo);
        this.reloading = reloading;
        this.crossPath = this.targetCross.crossPath;
        if (TextUtils.isEmpty(this.crossPath)) {
            this.crossPath = "assets_android://videoeditor/transition/0300000000000000.xyt";
        }
        this.crossCfgIndex = this.targetCross.cfgIndex;
    }

    /**
     * Builds events from the lists that the most recent doOperate or applyRefresh filled. Event
     * order is clip update, cross map, effect delete, effect update.
     */
    @Override
    protected List<ModifyOperation.ModifyEvent> createEvents() {
        List<ModifyOperation.ModifyEvent> evList = new ArrayList<>();
        evList.add(new ModifyOperation.ModifyEventWithClips(ModifyOperation.ModifyType.MODIFY_TYPE_UPDATE, changedClips));
        evList.add(new ModifyOperation.CrossUpdateEvent(getCrossInfoMap()));

        evList.add(new ModifyOperation.EffectReloadEvent(ModifyOperation.ModifyType.MODIFY_TYPE_DEL, deleteEffects));
        evList.add(new ModifyOperation.EffectReloadEvent(ModifyOperation.ModifyType.MODIFY_TYPE_UPDATE, updateEffects));
        return evList;
    }


    /**
     * The lists are fields reused between runs, so they are cleared first; otherwise a second run
     * would also report the first run's changes. affectedRange is computed only for a
     * single-position change, because reloading touches every position.
     */
    @Override
    public boolean doOperate(ModifyContext operContext) {
        changedClips.clear();
        crossInfoMap.clear();
        updateEffects.clear();
        deleteEffects.clear();

        boolean bApply = applyCrossChain(operContext, initialCross, false);
        if (bApply && (!reloading)) {
            affectedRange = ClipUtils.getThemeRange(
                    operContext.getStoryboard(),
                    themeType,
                    mClipIndex);
        }

        return bApply;
    }

    /**
     * The ThemeRefreshOp runs even when the cross could not be set, so the effect lists are
     * refreshed either way. Only the cross result is returned.
     */
    private boolean applyThemeStartCross(ModifyContext operContext, CrossInfo crossInfo, ThemeRefreshOp actualOp) {
        boolean ret = applyCrossAtHead(themeType, crossInfo, operContext);
        if (ret) {
            appliedDuration = crossInfo.duration;
        }

        actualOp.doOperate(operContext);
        updateEffects.addAll(actualOp.getUpdateEffects());
        deleteEffects.addAll(actualOp.getDeleteEffects());
        return ret;
    }

    /**
     * Mirrors applyThemeStartCross for the tail theme cross.
     */
    private boolean applyThemeEndCross(ModifyContext operContext, CrossInfo crossInfo, ThemeRefreshOp actualOp) {
        boolean ret = applyCrossAtTail(themeType, crossInfo, operContext);
        if (ret) {
            appliedDuration = crossInfo.duration;
        }

        actualOp.doOperate(operContext);
        updateEffects.addAll(actualOp.getUpdateEffects());
        deleteEffects.addAll(actualOp.getDeleteEffects());
        return ret;
    }

    /**
     * Writes the cross to the storyboard's head clip first, and only on success applies it to the
     * model at index 0 and records a copy under uniqueId.
     */
    private boolean applyCrossAtHead(String uniqueId, CrossInfo crossInfo, ModifyContext operContext)
    {
        if (null == operContext) {
            return false;
        }
        // Mutates the CrossInfo that was passed in, so the default path stays on the caller's
        // object, for example initialCross.
        if (TextUtils.isEmpty(crossInfo.crossPath)) {
            crossInfo.crossPath = "assets_android://videoeditor/transition/0300000000000000.xyt";
        }

        boolean ret = ClipModelFactory.setClipCross(AudioClipUtils.getHeadClip(operContext.getStoryboard()), crossInfo);

        if (ret) {
            this.crossPath = crossInfo.crossPath;
            this.crossCfgIndex = crossInfo.cfgIndex;

            int insertIndex = 0;
            ClipModelFactory.applyCrossInfo(crossInfo, operContext.getStoryboard(), insertIndex);

            CrossInfo saveCrossInfo = new CrossInfo(crossInfo);
            // 转场第一个
            crossInfoMap.put(uniqueId, saveCrossInfo);

            List<ClipModelV2> list = operContext.getClipModel().getClips();
            ClipModelV2 firstClip = list.get(0);
            ClipModelV2 firstStoryClip = ClipUtils.getClipModelAt(operContext.getStoryboard(), 0);
            // If the first model clip's cross now differs from storyboard clip 0's cross, the
            // storyboard version is also recorded under that clip's id.
            if ((null != firstClip) && (null != firstStoryClip))
            {
                if (!firstClip.getCrossInfo().equals(firstStoryClip.getCrossInfo())) {
                    // 转场第二个
                    crossInfoMap.put(firstStoryClip.getUniqueId(), firstStoryClip.getCrossInfo());
                }
            }
        }
        return ret;
    }


    private boolean applyCrossAtTail(String uniqueId, CrossInfo crossInfo, ModifyContext operContext)
    {
        if (null == operContext) {
            return false;
        }
        if (TextUtils.isEmpty(crossInfo.crossPath)) {
            crossInfo.crossPath = "assets_android://videoeditor/transition/0300000000000000.xyt";
        }
        boolean ret = ClipModelFactory.setClipCross(AudioClipUtils.getTailClip(operContext.getStoryboard()), crossInfo);

        if (ret) {
            this.crossPath = crossInfo.crossPath;
            this.crossCfgIndex = crossInfo.cfgIndex;

            int nCount = operContext.getStoryboard().getClipCount();
            // Model index for the tail cross is the storyboard clip count, plus one when a start
            // theme clip exists; for example, 4 clips give 5 with a start theme and 4 without.
            int insertIndex = (null != operContext.getBoardInfo().getStartThemeClip()) ? nCount + 1 : nCount;

            ClipModelFactory.applyCrossInfo(crossInfo, operContext.getStoryboard(), insertIndex);

            CrossInfo saveCrossInfo = new CrossInfo(crossInfo);
            crossInfoMap.put(uniqueId, saveCrossInfo);
        }
        return ret;
    }

    /**
     * The storyboard is set at insertIndex as given. The model index is shifted by one when a
     * start theme clip exists, so index 2 becomes 3.
     */
    private boolean applyCrossAtIndex(String uniqueId, int insertIndex, CrossInfo crossInfo, ModifyContext operContext)
    {
        if (null == operContext) {
            return false;
        }
        if (TextUtils.isEmpty(crossInfo.crossPath)) {
            crossInfo.crossPath = "assets_android://videoeditor/transition/0300000000000000.xyt";
        }

        boolean ret = ClipUtils.setCross(operContext.getStoryboard(), insertIndex, crossInfo);

        if (ret) {
            this.crossPath = crossInfo.crossPath;
            this.crossCfgIndex = crossInfo.cfgIndex;

            ClipModelV2 headThemeClip = operContext.getBoardInfo().getStartThemeClip();
            if (null != headThemeClip) {
                insertIndex ++;
            }
            ClipModelFactory.applyCrossInfo(crossInfo, operContext.getStoryboard(), insertIndex);

            CrossInfo saveCrossInfo = new CrossInfo(crossInfo);
            crossInfoMap.put(uniqueId, saveCrossInfo);
        }
        return ret;
    }

    // reloading 时恢复主题首尾转场及片段间转场，否则只修改 themeType 对应位置的转场
    private boolean applyCrossChain(ModifyContext operContext, CrossInfo crossInfo, boolean applyRefresh)
    {
        boolean ret = true;

        // Created before the branch so that every path, including the early theme-end returns,
        // runs it exactly once.
        ThemeRefreshOp actualOp = new ThemeRefreshOp(operContext, themeType, crossInfo, reloading);

        // The theme-end shortcuts apply only when not reloading. They return directly and run
        // actualOp themselves.
        if ((!reloading) && themeType.equals("THEME_START")) {
            return applyThemeStartCross(operContext, crossInfo, actualOp);
        } else if ((!reloading) && themeType.equals("THEME_END")) {
            return applyThemeEndCross(operContext, crossInfo, actualOp);
        } else {
            ClipModelV2 headThemeClip = operContext.getBoardInfo().getStartThemeClip();
            hasStartClip = (null != headThemeClip) ? true : false;

            ClipModelV2 tailThemeClip = operContext.getBoardInfo().getEndThemeClip();
            boolean hasEndClip = false;
            if (null != tailThemeClip) {
                hasEndClip = true;
            }

            List<ClipModelV2> clipList = operContext.getClipModel().getClips();
            int updateSize = 0;
            if (!reloading) {
                mClipIndex = operContext.getClipModel().getClipIndexByThemeType(themeType);

                ClipModelV2 themeClipV2 = operContext.getClipModel().getClipByThemeType(themeType);

                // The last model clip's cross is treated as the tail cross when an end theme clip
                // exists. For example, 5 clips with mClipIndex 4 and an end theme apply the tail
                // cross under key "THEME_END".
                boolean bTailEnd = ( (mClipIndex == clipList.size() -1) && hasEndClip);
                if (bTailEnd) {
                    ret = applyCrossAtTail("THEME_END", crossInfo, operContext);
                } else {
                    ret = applyCrossAtIndex(themeType, mClipIndex, crossInfo, operContext);
                }

                if (ret) {
                    appliedDuration = crossInfo.duration;
                    // The tail case records its change only in crossInfoMap. Only the index case
                    // updates the model clip and adds it to changedClips.
                    if (!bTailEnd) {
                        themeClipV2.getCrossInfo().save(crossInfo);
                        changedClips.add(themeClipV2);
                    }

                    updateSize = clipList.size();
                    // 同步后续片段中发生变化的转场，遇到未变化的即停止
                    for (int index = mClipIndex + 1; index < updateSize; index ++) {
                        ClipModelV2 clip = clipList.get(index);
                        ClipModelV2 storyClip = ClipUtils.getClipModelAt(operContext.getStoryboard(), index);
                        // A null clip on either side also ends the scan.
                        if ((null == clip) || (null == storyClip)
                                || clip.getCrossInfo().equals(storyClip.getCrossInfo())) {
                            break;
                        }
                        CrossInfo saveCrossInfo = storyClip.getCrossInfo();
                        crossInfoMap.put(storyClip.getUniqueId(), saveCrossInfo);
                    }
                }
            } else {
                // The snapshot is taken only while isApplied() is false, so later runs keep the
                // original crosses for the refresh pass. If a clone throws, the field stays null
                // and that theme end is not restored.
                if (!isApplied()) {
                    savedClips = ClipModelV2.cloneClipModelLists(clipList);
                    if (hasStartClip) {
                        try {
                            startThemeClip = headThemeClip.clone();
                        } catch (Throwable e) {

                        }
                    }
                    if (hasEndClip) {
                        try {
                            endThemeClip = tailThemeClip.clone();
                        } catch (Throwable e) {

                        }
                    }
                }

                // Reload pass from doOperate: applies the one crossInfo at every boundary where
                // both neighbouring clips have a trim length of at least 300.
                if (!applyRefresh) {

                    if (hasStartClip && (clipList.size() > 0)) {
                        ClipModelV2 filterClip = clipList.get(0);
                        // For example, a first clip trimmed to 250 skips the head cross even when
                        // the start theme clip is long enough.
                        if (headThemeClip.getClipTrimLength() >= 300 && filterClip.getClipTrimLength() >= 300) {
                            applyCrossAtHead("THEME_START", crossInfo, operContext);
                        }
                    }

                    if (hasEndClip && (clipList.size() > 0)) {
                        ClipModelV2 filterClip = clipList.get(clipList.size() - 1);
                        if (tailThemeClip.getClipTrimLength() >= 300 && filterClip.getClipTrimLength() >= 300) {
                            applyCrossAtTail("THEME_END", crossInfo, operContext);
                        }
                    }

                    // Pairs clip i with clip i+1, so n clips give n−1 candidate positions. With
                    // lengths 500, 200 and 800, neither position qualifies. Because of &&
                    // short-circuiting, applyCrossAtIndex is called only after both length checks
                    // pass.
                    for (int i = 0; i < clipList.size(); i++) {
                        ClipModelV2 clip = clipList.get(i);
                        if ((i + 1) == clipList.size()) {
                            break;
                        }
                        ClipModelV2 nextClip = clipList.get(i + 1);

                        if ((null != clip) && (null != nextClip)
                                && clip.getClipTrimLength() >= 300
                                && nextClip.getClipTrimLength() >= 300
                                && applyCrossAtIndex(clip.getUniqueId(), i, crossInfo, operContext)) {
                            clip.getCrossInfo().save(crossInfo);
                            changedClips.add(clip);
                        }
                    }
                } else {
                    // Refresh pass: puts back each snapshot clip's own cross at its index, then
                    // restores the theme-end crosses from the cloned theme clips.
                    for (int i = 0; i < savedClips.size(); i ++) {
                        ClipModelV2 clip = savedClips.get(i);

                        if (applyCrossAtIndex(clip.getUniqueId(), i, clip.getCrossInfo(), operContext)) {
                            changedClips.add(clip);
                        }
                    }

                    if (null != startThemeClip) {
                        applyCrossAtHead("THEME_START", startThemeClip.getCrossInfo(), operContext);
                    }
                    if (null != endThemeClip) {
                        applyCrossAtTail("THEME_END", endThemeClip.getCrossInfo(), operContext);
                    }
                }
            }
        }

        actualOp.doOperate(operContext);
        updateEffects.addAll(actualOp.getUpdateEffects());
        deleteEffects.addAll(actualOp.getDeleteEffects());
        return ret;
    }

    /**
     * Same sequence as doOperate but with targetCross. In reload mode the true flag makes
     * applyCrossChain restore the snapshot instead of applying one cross everywhere.
     */
    @Override
    protected boolean applyRefresh(ModifyContext operContext) {
        changedClips.clear();
        crossInfoMap.clear();
        updateEffects.clear();
        deleteEffects.clear();

        boolean bApply = applyCrossChain(operContext, targetCross, true);
        if (bApply && (!reloading)) {
            affectedRange = ClipUtils.getThemeRange(
                    operContext.getStoryboard(),
                    themeType,
                    mClipIndex);
        }

        return bApply;
    }

    @Override
    protected RefreshCallback.RefreshEvent getRefreshEvent(ModifyContext operContext) {
        RefreshCallback.RefreshEvent event = new RefreshCallback.RefreshEvent();
        event.refreshType = RefreshCallback.RefreshType.TYPE_REBUILD;
        return event;
    }

    @Override
    protected boolean usesStoryboard()
    {
        return false;
    }

    @Override
    public int getOperationType() {
        return 5;
    }

    @Override
    public boolean requiresReload() {
        // targetCross is set in the constructor and never reassigned, so this returns true.
        return ( (targetCross != null) || reloading);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    public String getCrossPath()
    {
        return this.crossPath;
    }

    public int getCrossCfgIndex()
    {
        return this.crossCfgIndex;
    }

    /**
     * Stays an empty VeRange until a successful run that is not a reload.
     */
    public VeRange getAffectedRange() {
        return affectedRange;
    }
}
