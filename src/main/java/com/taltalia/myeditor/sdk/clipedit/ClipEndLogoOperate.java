/*
 * Appends an end-card clip and decorates it with three effects: a region-specific logo image, a
 * divider line image and a text bubble. Insertion itself is done by ClipInsertOperate.execute,
 * with rebuild off, effects on and muting off. The effects are then created against the display
 * size and attached to the clip now found at the insert index. Only a failed logo insert turns a
 * successful insertion into failure. The line and subtitle results are only logged.
 */
package com.taltalia.myeditor.sdk.clipedit;

import android.util.Log;

import com.taltalia.mobile.engine.assets.EngineAssets;
import com.taltalia.mobile.engine.base.utils.BubbleSourceFactory;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.util.effect.EffectPosUtil;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.util.helper.UniqueIdFactory;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.EffectReloadEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEventWithClips;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QClip;

/**
 * @description clip end logo operate
 */
public class ClipEndLogoOperate extends ClipInsertOperate implements com.taltalia.myeditor.sdk.effect.clip.ClipAddEndOperate {
    /**
     * Placeholder text for the bubble. It is also the shown text whenever text is null.
     */
    private String defaultText;
    /**
     * Selects the logo image. isIndia is checked first, so it wins when both flags are true.
     */
    private boolean isChina = false;
    private boolean isIndia = false;
    private String text;
    /**
     * Makes createRefreshEvent return a bare TYPE_REBUILD event, with no seek time, instead of the
     * parent's event.
     */
    private final boolean skipRebuild;

    /**
     * The list is deep-copied by the parent constructor. Every effect helper reads get(0) of that
     * copy, so the list must hold at least one clip.
     */
    public ClipEndLogoOperate(int index, List<ClipModelV2> clipList, String defaultText, String text, boolean isChina, boolean isIndia, boolean skipRebuild) {
        super(index, clipList, false, true, false);
        this.defaultText = defaultText;
        this.text = text;
        this.isChina = isChina;
        this.isIndia = isIndia;
        this.skipRebuild = skipRebuild;
    }

    /**
     * Emits one clip event followed by an effect reload. The clip event carries the copied clips
     * and the insert index. It is an ADD, switched to DEL while isApplying() is true.
     */
    @Override
    protected List<ModifyEvent> createModifyEvents() {
        List<ModifyEvent> events = new ArrayList<>();
        ModifyEventWithClips event = new ModifyEventWithClips(ModifyType.MODIFY_TYPE_ADD, getClipList());
        event.index = getIndex();
        if (isApplying()) {
            event.type = ModifyType.MODIFY_TYPE_DEL;
        }
        events.add(event);
        events.add(new EffectReloadEvent());
        return events;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    /**
     * Wraps only the first copied clip in a ClipInsert at the same index, unlike the batch insert
     * that execute performs.
     */
    @Override
    protected boolean runOperation(ModifyContext context) {
        return new ClipInsert(getIndex(), getClipList().get(0)).execute(context);
    }

    @Override
    protected boolean usesStoryboard() {
        return false;
    }

    @Override
    public boolean shouldRefresh() {
        return true;
    }

    @Override
    public boolean execute(ModifyContext context) {
        // Runs the parent's batch insert, theme crosses and clip effects. Everything below is
        // skipped if that fails.
        boolean isSuccess = super.execute(context);
        Log.d("ClipOperateAddEnd", "clipOperateAdd=" + isSuccess);
        if (isSuccess) {
            // Reads the clip back from the storyboard at the insert index, because the effects
            // must be attached to the engine clip, not the model.
            QClip clip = ClipUtils.getClip(context.getStoryboard(), getIndex());
            VeMSize storyboardSize = StoryboardUtils.getStoryboardSize(context.getStoryboard());
            // Builds and inserts the effects in a fixed order: logo, then divider line, then
            // subtitle. Each is built from the display size and inserted with the real storyboard
            // size.
            EffectDataModel logoEffect = createLogoEffect(context.getDisplaySize(), context.getEditSize());
            int iResLogo = BubbleStateFactory.insertEffect(clip, logoEffect, storyboardSize);
            EffectDataModel logoLineEffect = createLogoLineEffect(context.getDisplaySize(), context.getEditSize());
            int iResLogoLine = BubbleStateFactory.insertEffect(clip, logoLineEffect, storyboardSize);
            EffectDataModel subtitleEffect = createBubbleEffect(context.getDisplaySize(), context.getEditSize());
            // The bubble helper returns a model without a view state when no bubble state can be
            // built, so the animation flag is only cleared when one exists.
            if (subtitleEffect.getScaleRotateViewState() != null) {
                subtitleEffect.getScaleRotateViewState().setAnimOn(false);
            }
            int iResSubtitle = BubbleStateFactory.insertEffect(clip, subtitleEffect, storyboardSize);

            Log.d("ClipOperateAddEnd", "clipOperateAdd insertClipEffect iResLogo=" + iResLogo);
            Log.d("ClipOperateAddEnd", "clipOperateAdd insertClipEffect iResLogoLine=" + iResLogoLine);
            Log.d("ClipOperateAddEnd", "clipOperateAdd insertClipEffect iResSubtitle=" + iResSubtitle);

            // Logo insertion is the only required step. A non-zero code from the line or subtitle
            // insert does not change the result.
            if (iResLogo != 0) {
                return false;
            }
        }
        return isSuccess;
    }

    @Override
    protected RefreshEvent createRefreshEvent(ModifyContext context) {
        if (skipRebuild) {
            RefreshEvent refreshEvent = new RefreshEvent();
            refreshEvent.refreshType = RefreshType.TYPE_REBUILD;
            return refreshEvent;
        }
        return super.createRefreshEvent(context);
    }

    public boolean isSkipRebuild() {
        return skipRebuild;
    }

    //片尾文案
    private EffectDataModel createBubbleEffect(VeMSize storyboardSize, VeMSize mSize) {
        // Bubble frame template on effect layer 1, group 3. The logo and line share group 8 on
        // layers 2 and 3.
        String path = "assets_android://videoeditor/bubbleframe/0x0900000000000001.xyt";
        EffectDataModel bubbleModel = new EffectDataModel();
        bubbleModel.effectLayerId = 1;
        bubbleModel.setUniqueId(UniqueIdFactory.nextId());
        bubbleModel.setEffectPath(path);
        bubbleModel.groupId = 3;
        ScaleRotateViewState bubbleViewState = BubbleStateFactory.createBubbleState(path, storyboardSize);
        // Returns early with only the id, path, layer and group set. The caller guards against the
        // missing view state.
        if (bubbleViewState == null) {
            return bubbleModel;
        }
        bubbleViewState.setTextBubbleDftText(defaultText);
        // Any non-null text overrides the default, including an empty string. For example, text ""
        // with defaultText "The End" shows "".
        String showText = defaultText;
        if (this.text != null) {
            showText = this.text;
        }
        bubbleViewState.setTextBubbleText(showText);
        // The generic position is copied into the bubble's existing position object through save,
        // so the bubble keeps its own instance. If no position is produced, the template's
        // position is kept.
        EffectPosInfo textPosInfo = EffectPosUtil.createPosInfo(storyboardSize);
        EffectPosInfo bubblePosInfo = bubbleViewState.mEffectPosInfo;
        if (textPosInfo != null) {
            bubblePosInfo.save(textPosInfo);
        }
        // The style is applied after text and position are set, using the style path carried by
        // the bubble state itself.
        BubbleSourceFactory.applyBubbleStyle(bubbleViewState, bubbleViewState.mStylePath, storyboardSize);
        bubbleModel.setScaleRotateViewState(bubbleViewState);
        // Shows the text for the whole trimmed length of the inserted clip, from 0.
        bubbleModel.setDestRange(new VeRange(0, getClipList().get(0).getClipTrimLength()));
        return bubbleModel;
    }

    //片尾图标
    private EffectDataModel createLogoEffect(VeMSize storyboardSize, VeMSize mSize) {
        String path;
        Log.d("ClipOperateAddEnd", "isChina=" + this.isChina);
        // Example: isIndia false and isChina true gives the plain logo file. Both false gives the
        // _en file.
        if (isIndia) {
            path = EngineAssets.getFilesDirPath() + "engine/ini/slideshow_default_clip_end_film_logo_india.png";
        } else if (isChina) {
            path = EngineAssets.getFilesDirPath() + "engine/ini/slideshow_default_clip_end_film_logo.png";
        } else {
            path = EngineAssets.getFilesDirPath() + "engine/ini/slideshow_default_clip_end_film_logo_en.png";
        }
        EffectDataModel logoModel = new EffectDataModel();
        logoModel.effectLayerId = 2;
        logoModel.setUniqueId(UniqueIdFactory.nextId());
        ScaleRotateViewState logoViewState = BubbleStateFactory.createLogoState(path, storyboardSize);
        logoModel.setScaleRotateViewState(logoViewState);
        logoModel.setEffectPath(path);
        logoModel.groupId = 8;
        logoModel.setDestRange(new VeRange(0, getClipList().get(0).getClipTrimLength()));

        // The ICON position is computed from the image file and size, then written into the view
        // state's position object. This assumes createLogoState returned a state.
        EffectPosInfo posInfo = EffectPosUtil.createPosInfo(path, storyboardSize, EffectPosUtil.PosType.ICON);

        EffectPosInfo stickerPosInfo = logoModel.getScaleRotateViewState().mEffectPosInfo;
        stickerPosInfo.save(posInfo);
        return logoModel;
    }

    //片尾分割线
    private EffectDataModel createLogoLineEffect(VeMSize storyboardSize, VeMSize mSize) {
        String path = EngineAssets.getFilesDirPath() + "engine/ini/slideshow_default_clip_end_film_logo_line.png";
        EffectDataModel logoLineModel = new EffectDataModel();
        logoLineModel.effectLayerId = 3;
        logoLineModel.setUniqueId(UniqueIdFactory.nextId());
        ScaleRotateViewState logoLineViewState = BubbleStateFactory.createLogoState(path, storyboardSize);
        logoLineModel.setScaleRotateViewState(logoLineViewState);
        logoLineModel.setEffectPath(path);
        logoLineModel.groupId = 8;
        logoLineModel.setDestRange(new VeRange(0, getClipList().get(0).getClipTrimLength()));

        // Same pattern as the logo, but the DIVIDER position type places the line separately from
        // the icon.
        EffectPosInfo posInfo = EffectPosUtil.createPosInfo(path, storyboardSize, EffectPosUtil.PosType.DIVIDER);
        EffectPosInfo stickerPosInfo = logoLineModel.getScaleRotateViewState().mEffectPosInfo;
        stickerPosInfo.save(posInfo);
        return logoLineModel;
    }
}
