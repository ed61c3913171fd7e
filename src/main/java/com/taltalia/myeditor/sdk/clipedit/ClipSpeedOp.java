/*
 * Changes playback speed on one clip, or on every video or animated clip when allClips is set, and
 * records the trim range the engine reports afterwards. The speed is first rounded to two
 * decimals, then set on the engine clip. On success, ClipModelFactory is updated with that speed
 * and the keep-tone flag. After the clips change, theme transitions are rebuilt, and an optional
 * SpeedEffectTask adjusts dependent effects. The refresh event seeks to the edited clip's
 * position.
 */
package com.taltalia.myeditor.sdk.clipedit;

import android.util.Log;

import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.util.clip.ClipModelFactory;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.util.FileTypeUtils;
import com.taltalia.mobile.engine.util.ParseUtil;
import com.taltalia.myeditor.sdk.clipeffect.SpeedEffectTask;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * 剪辑变速操作
 */
public class ClipSpeedOp extends com.taltalia.mobile.engine.modify.base.ClipOperation implements com.taltalia.myeditor.sdk.effect.clip.ClipSpeedOperate {

    private float speed;
    private ClipModelV2 trimmedClip;//变速后的裁剪范围
    /**
     * Cloned without the end-film clip, and its indices are used directly as storyboard clip
     * indices.
     */
    private List<ClipModelV2> clipCopies;
    private boolean allClips; // 是否应用到所有剪辑
    private int index;
    private boolean keepTone;// 是否保持原音调
    /**
     * Uses the US locale so the decimal separator is always a dot that parseFloatOrDefault can
     * read. For example, 0.333f formats to "0.33" and parses back to 0.33.
     */
    private static final DecimalFormat speedFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    private boolean withSpeedTask = false;

    /**
     * belongToExpGroup becomes allClips, speedBar decides whether a SpeedEffectTask runs, and f is
     * the speed.
     */
    public ClipSpeedOp(List<ClipModelV2> clipCopies, int index, float f, boolean belongToExpGroup, boolean keepTone, boolean speedBar) {
        this.index = index;
        if (clipCopies != null) {
            try {
                this.clipCopies = ClipModelV2.cloneClipModelListsWithoutEndFilm(clipCopies);
            } catch (Throwable throwable) {
            }
        }
        this.speed = f;
        this.allClips = belongToExpGroup;
        this.keepTone = keepTone;
        this.withSpeedTask = speedBar;
    }

    /**
     * Sets the rounded speed on one clip. If the engine accepts it, the model factory is updated
     * as well. A nonzero engine result does not stop the method, which still goes on to read back
     * the trim range.
     */
    private Boolean applySpeed(QStoryboard storyboard, int clipIndex, boolean tone) {
        QClip qClip = ClipUtils.getClip(storyboard, clipIndex);
        if (qClip == null) {
            return false;
        }
        int end;
        String speedText = speedFormat.format(speed);
        float speedValue = ParseUtil.parseFloatOrDefault(speedText, 0.0F);
        int result = ClipUtils.setClipSpeed(storyboard, clipIndex, (Float) speedValue);
        if (result == 0) {
            // 截取范围直接由engine获取,设置变速后更新参数
            ClipModelFactory.updateSpeed(qClip, speedValue, tone);
        }

        // Returns false when there are no copies or the index is past their end, even if the
        // engine speed was already set.
        if (clipCopies == null || clipCopies.size() <= clipIndex) {
            return false;
        }
        try {
            // trimmedClip is overwritten on each call, so in all-clips mode it holds the last clip
            // processed.
            trimmedClip = clipCopies.get(clipIndex).clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // The first element of the engine's range becomes the trim start, and the second becomes
        // the trim length.
        QRange range = (QRange) qClip.getProperty(12292);
        int start = range.get(0);
        end = range.get(1);
        trimmedClip.setClipTrimStart(start);
        trimmedClip.setClipTrimLength(end);
        trimmedClip.setKeepTone(tone);
        Log.i("xsj", "\u53d8\u901f" + clipIndex + " trim range : [" + start + ", " + end + "]");
        return true;
    }

    @Override
    public boolean apply(com.taltalia.mobile.engine.modify.ModifyContext context) {
        // The speed task is created before any clip changes, while the old speeds are still in
        // place.
        SpeedEffectTask speedTask = null;
        if (withSpeedTask) {
            speedTask = new SpeedEffectTask(context, index, speed, allClips);
        }

        boolean result = true;

        QStoryboard storyboard = context.getStoryboard();
        if (storyboard == null) {
            return false;
        }
        // In all-clips mode, null models, the end film and clips that are neither video nor an
        // animated file are skipped. A still image, for example, keeps its speed.
        if (allClips) {
            for (int i = 0, len = clipCopies.size(); i < len; i++) {
                ClipModelV2 clipModel = clipCopies.get(i);
                if (clipModel == null || clipModel.isEndClipFilm()) {
                    continue;
                }
                if (!clipModel.isVideo() && !FileTypeUtils.isAnimatedFile(clipModel.getClipFilePath())) {
                    continue;
                }
                // Results are combined with AND, so one failing clip makes apply return false
                // while the remaining clips are still processed.
                result &= applySpeed(storyboard, i, keepTone);
            }
        } else {
            result &= applySpeed(storyboard, index, keepTone);
        }

        // Transitions are rebuilt after every speed change, and their change map is merged into
        // this operation's.
        ThemeCrossOperate themeOp = new ThemeCrossOperate();
        themeOp.apply(context);
        changeMap.putAll(themeOp.getChangeMap());

        if (speedTask != null) {
            result &= speedTask.apply(context);
            modifiedEffects.addAll(speedTask.getModifiedEffects());
            relatedEffects.addAll(speedTask.getRelatedEffects());
        }
        return result;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    protected boolean applyReverse(com.taltalia.mobile.engine.modify.ModifyContext context) {
        return false;
    }

    @Override
    public int getTypeCode() {
        return 7;
    }

    @Override
    public boolean canUndo() {
        return true;
    }

    @Override
    protected List<com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent> createModifyEvents() {
        List<com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent> list = new ArrayList<>();
        list.add(new com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEventWithClips(com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType.MODIFY_TYPE_NEED_RELOAD, null));
        list.add(new com.taltalia.mobile.engine.modify.ModifyOperation.EffectReloadEvent());
        return list;
    }

    @Override
    protected com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent getRefreshEvent(com.taltalia.mobile.engine.modify.ModifyContext context) {
        com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent event = new com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent();
        event.refreshType = com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType.TYPE_REBUILD;
        // Seeks to the context model's position for the clip whose unique id matches the copy at
        // index, which requires clipCopies to hold that index.
        event.seekTime = context.getClipModel().getClipPosition(clipCopies.get(index).getUniqueId());
        return event;
    }

    public boolean isAllClips() {
        return allClips;
    }

    public int getIndex() {
        return index;
    }

    public float getSpeed() {
        return speed;
    }

}
