/*
 * Runs a panel that lets the user pick a key colour and a precision value for a collage image
 * effect, and sends each change to the engine as an action. setData takes the effect model and
 * keeps a clone of it as the starting state. It then registers an engine change listener and
 * submits a sub-item source action. When that action reports success, the listener builds a bitmap
 * from the effect's video info and tries to detect a plain background colour. Colour-trap touches,
 * the precision dialog and the reset button all rewrite the same precision model. Player pause and
 * timeline seek handlers enable or grey out the three buttons by playhead position, and onDestroy
 * submits one final action that compares the result against the starting clone.
 */
package com.taltalia.myeditor.editorx.board.effect.collage.imagecut;

import androidx.fragment.app.FragmentActivity;

import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.PrecisionModel;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.audio.volume.OriginalVolumeDialog;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.effect.EffectUtils;
import com.taltalia.myeditor.editorx.board.effect.ui.SimpleIconTextView;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.timeline.ElementEventListener;
import com.taltalia.myeditor.editorx.widget.seekbar.SlenderSeekBar;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.effect.action.DualModelEffectAction;
import com.taltalia.myeditor.sdk.effect.action.SubItemSourceAction;
import com.taltalia.myeditor.supertimeline.DragPhase;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;
import com.taltalia.myeditor.supertimeline.d.ClipListener.ClipAlignment;
import com.galtafen.framework.timer.ClickBinder;

import java.util.HashMap;

import xiaoying.engine.base.QUtils;
import xiaoying.engine.base.QVideoInfo;
import xiaoying.utils.QBitmap;
import xiaoying.utils.QBitmapFactory;
import xiaoying.utils.QColorSpace;
import xiaoying.utils.QPoint;

/**
 * Every handler reads and writes effectModel's precision model (argb, precision, x, y). onResume
 * attaches the player and timeline listeners, and onUnbind detaches them.
 */
public class ImageCutBoard extends BaseBoard2 {

    /**
     * Clone taken when a timeline drag starts, and passed to EffectUtils.addEffect for every later
     * phase of that same drag.
     */
    private EffectDataModel backupModel;
    /**
     * Engine index of the effect, looked up by unique id and group id in setData. It is used by
     * the source action, the position lookup and setColorAndPrecision.
     */
    private int mIndex;
    private View rootView;

    private RelativeLayout doubleBackLayout;
    private SimpleIconTextView colorButton;
    private SimpleIconTextView precisionButton;
    private SimpleIconTextView resetButton;

    /**
     * Installed on the timeline element API in onResume and cleared in onUnbind. Only drop and
     * move events do any work here.
     */
    private ElementEventListener timelineListener = new ElementEventListener() {

        @Override
        public void onElementSelected(OverlayBean bean) {

        }

        @Override
        public void onElementDrop(OverlayBean bean, long start, long end, int track, int index,
                                  DragPhase step, ClipAlignment clipAlignment) {
            // The Start phase records the start time and clones the model, so the later phases of
            // the drag work against the state from before the drag. If the clone throws,
            // backupModel keeps whatever it held before.
            if (step == DragPhase.Start) {
                startTime = (int)start;
                try {
                    backupModel = effectModel.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            // Every drag phase goes through addEffect, which receives the start time recorded at
            // the Start phase along with the current start and end.
            EffectDataModel model = EffectUtils.addEffect(startTime, bean, start, end, track, index, step, clipAlignment, engineService,
                    iTimelineApi, backupModel, effectModel);
            // Once a drop finishes with a result, the selected bean's state is updated and a
            // timeline seek is replayed at the current position. That seek re-runs the button
            // enable logic in onSeek.
            if (step == DragPhase.End && model != null) {
                iTimelineApi.updateBeanState(selectedBean, false);
                projectListener.onSeek(engineService.getStatus().getCore().getCurrentPosition(), PlaySource.TIME_LINE);
            }
        }

        @Override
        public void onElementChanged(OverlayBean bean, TimeMark timeMark) {

        }

        @Override
        public void onElementMove(OverlayBean bean, ClipAlignment clipAlignment, float progress,
                                  float relativeProgress) {
            onEffectMoved(bean, clipAlignment, progress, relativeProgress);
        }

        @Override
        public void onDragEnd() {

        }

        @Override
        public void setTouchEnable(boolean enable) {

        }
    };
    /**
     * Drag start time, narrowed from the long start value to int.
     */
    private int startTime;
    private EffectDataModel effectModel;
    private OverlayBean selectedBean;


    /**
     * Snapshot taken in setData before the source action runs. commitColorChange compares the
     * final colour against it.
     */
    private EffectDataModel originalModel;

    /**
     * Bitmap sized from the effect's video info. findNearbyColor samples it and
     * detectPureBackground inspects it. Any previous bitmap is recycled before a new one is
     * created, and the bitmap is recycled again on destroy.
     */
    private QBitmap sourceBitmap;

    /**
     * Registered in onResume and unregistered in onUnbind. Only pauses from the player and seeks
     * from the timeline are acted on.
     */
    private PlayerStateHandler projectListener = new PlayerStateHandler() {
        @Override
        public void onStart(int time, PlaySource source) {

        }

        @Override
        public void onPause(int time, PlaySource source) {
            // Only a pause that comes from the player switches the fake layer into location mode.
            if (fakeLayerApi != null) {
                if (source == PlaySource.PLAYER) {
                    fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.LOCATION);
                }
            }
            if (source == PlaySource.PLAYER) {
                if (effectModel != null) {
                    // With the playhead inside the effect's range, all three buttons are enabled.
                    // If the effect has key frames, the position is fetched from the engine for
                    // the current time; otherwise the stored position info is reused.
                    if (effectModel.getDestRange().contains(time)) {
                        boolean keyFrame = (effectModel.keyFrameRanges != null && effectModel.keyFrameRanges.size() > 0);
                        if (keyFrame) {
                            refreshTargetPosition();
                        } else {
                            fakeLayerApi.setTarget(effectModel.getScaleRotateViewState().mEffectPosInfo);
                        }
                        colorButton.setEnabled(true);
                        updateColorButton(false);
                        precisionButton.setEnabled(true);
                        resetButton.setEnabled(true);
                        precisionButton.setSelected(true);
                        colorButton.setImageViewRes(R.drawable.editorx_image_cut_color_unchoose);
                        resetButton.setImageViewRes(R.drawable.editorx_ico_effect_reset);
                    } else {
                        fakeLayerApi.setTarget(null);
                        precisionButton.setSelected(false);
                        updateColorButton(false);
                        colorButton.setBottomTextColor(androidx.core.content.ContextCompat.getColor(context,
                                R.color.color_666666));
                        colorButton.setTopTextColor(androidx.core.content.ContextCompat.getColor(context,
                                R.color.color_666666));
                        colorButton.setEnabled(false);
                        precisionButton.setEnabled(false);
                        resetButton.setEnabled(false);
                        colorButton.setImageViewRes(R.drawable.editorx_ico_image_cut_filter_disable);
                        resetButton.setImageViewRes(R.drawable.editorx_ico_effect_image_cut_reset_disable);
                    }
                }
            }
        }

        @Override
        public void onSeek(int time, PlaySource source) {
            // Only timeline seeks are handled. The drop handler above calls this method with
            // TIME_LINE, so a finished drag also passes through here.
            if (source == PlaySource.TIME_LINE) {
                if (effectModel != null) {
                    if (effectModel.getDestRange().contains(time)) {
                        boolean keyFrame = (effectModel.keyFrameRanges != null && effectModel.keyFrameRanges.size() > 0);
                        if (keyFrame) {
                            refreshTargetPosition();
                        } else {
                            fakeLayerApi.setTarget(effectModel.getScaleRotateViewState().mEffectPosInfo);
                        }
                        colorButton.setEnabled(true);
                        updateColorButton(false);
                        precisionButton.setEnabled(true);
                        resetButton.setEnabled(true);
                        precisionButton.setSelected(true);
                        colorButton.setImageViewRes(R.drawable.editorx_image_cut_color_unchoose);
                        resetButton.setImageViewRes(R.drawable.editorx_ico_effect_reset);
                    } else {
                        fakeLayerApi.setTarget(null);
                        fakeLayerApi.setTarget(null);
                        colorButton.setEnabled(false);
                        updateColorButton(false);
                        colorButton.setBottomTextColor(androidx.core.content.ContextCompat.getColor(context,
                                R.color.color_666666));
                        precisionButton.setSelected(false);
                        precisionButton.setEnabled(false);
                        resetButton.setEnabled(false);
                        colorButton.setImageViewRes(R.drawable.editorx_ico_image_cut_filter_disable);
                        resetButton.setImageViewRes(R.drawable.editorx_ico_effect_image_cut_reset_disable);
                    }
                    // After either branch, the fake layer ends in select-no-action mode, whether
                    // or not the playhead is inside the range.
                    fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.SELECT_NO_ACTION);
                }
            }
        }

        @Override
        public void onStop(int time, PlaySource source) {

        }
    };
    /**
     * Reacts only to SubItemSourceAction results; all other modify operations are ignored.
     */
    private ChangeListener engineListener = new ChangeListener() {

        @Override
        public void onChanged(ModifyOperation modifyOperation) {
            if (modifyOperation instanceof SubItemSourceAction) {
                // The bitmap must be loaded first, because detectPureBackground reads
                // sourceBitmap.
                if (((SubItemSourceAction)modifyOperation).success()) {
                    loadSourceBitmap();
                    detectPureBackground();
                } else {
                    // On failure, the same source action that setData submits is submitted again,
                    // so this listener is called again with its outcome.
                    SubItemSourceAction action = new SubItemSourceAction(mIndex, effectModel, new SubItemSourceAction.SubItemParams(5404319552844660737L,
                            "assets_android://videoeditor/collage/0x4B00000000010001.xyt"));
                    engineService.executeAction(action);
                }
            }

        }
    };
    /**
     * Created on the first precision click and reused on every later one.
     */
    private OriginalVolumeDialog precisionDialog;
    /**
     * Precision applied by a reset, and logged when no plain background is detected.
     */
    public int defaultPrecision = 10;


    public ImageCutBoard(HashMap<Class, Object> bindClass) {
        super(bindClass);
        // Inflated without a parent; getView returns it to the host.
        rootView  = LayoutInflater.from(context).inflate(R.layout.editorx_layout_effect_collage_image_cut, null);
        doubleBackLayout = rootView.findViewById(R.id.layout_double_back);
        colorButton = rootView.findViewById(R.id.sitv_color);
        precisionButton = rootView.findViewById(R.id.sitv_precision);
        resetButton = rootView.findViewById(R.id.sitv_reset_image);
        // The board starts in select-no-action mode until a colour is detected or the colour
        // button is pressed.
        fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.SELECT_NO_ACTION);
        initListeners();
    }

    /**
     * Writes the sampled colour into the precision model only when exactly four components come
     * back, then submits it together with the current precision. A null result or any other length
     * leaves the model untouched. The first component is also used as the colour-trap colour.
     */
    private void sampleColorAt(int x, int y, int width, int height) {
        int[] argb = findNearbyColor(x, y, width, height);
        if (argb != null && argb.length == 4) {
            effectModel.getKitEffectAttribute().getPrecisionModel().setArgb(argb);
            fakeLayerApi.setColorTripColor(argb[0]);
            setColorAndPrecision(argb, effectModel.getKitEffectAttribute().getPrecisionModel().getPrecision());
        }
    }

    private void initListeners() {
        ClickBinder.bind(new ModeClickCallback(this), new View[]{colorButton});
        ClickBinder.bind(new ApplyClickCallback(this), new View[]{precisionButton});
        ClickBinder.bind(new ResetClickCallback(this), new View[]{resetButton});
        // The back area closes this board and sends a "refresh" message from this board to the
        // collage board.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onEvent(Object view) {
                onClick((View) view);
            }

            public void onClick(View view) {
                boardService.closeBoard(BoardType.EFFECT_COLLAGE_IMAGE_CUT);
                boardService.sendMessage(BoardType.EFFECT_COLLAGE, BoardType.EFFECT_COLLAGE_IMAGE_CUT, "refresh");
            }
        }, new View[]{doubleBackLayout});
        fakeLayerApi.setColorTripListener(new FakeLayerApi.ColorTrapListener() {
            @Override
            public void onTouchDown(EffectPosInfo posInfo) {
                super.onTouchDown(posInfo);
                // A touch on the colour trap highlights the colour button.
                updateColorButton(true);
            }

            @Override
            public void onColorPick(float x, float y) {
                super.onColorPick(x, y);
                // The raw touch coordinates are stored in the precision model as given. Only the
                // point mapped into effect space is used for sampling.
                fakeLayerApi.setColorTripLocation(x, y);
                effectModel.getKitEffectAttribute().getPrecisionModel().setX(x);
                effectModel.getKitEffectAttribute().getPrecisionModel().setY(y);
                // The effect's width and height are truncated to int and passed along, because
                // findNearbyColor derives its probe offsets from them.
                PointF pointF = fakeLayerApi.mapToEffectPoint(effectModel.getScaleRotateViewState().mEffectPosInfo, x, y);
                EffectPosInfo info = effectModel.getScaleRotateViewState().mEffectPosInfo;
                sampleColorAt((int)pointF.x, (int)pointF.y, (int)info.width, (int)info.height);
            }

            @Override
            public void onTouchUp(EffectPosInfo posInfo) {
                super.onTouchUp(posInfo);
            }
        });
        // The precision button starts in the selected state.
        precisionButton.setSelected(true);
    }

    private void showPrecisionDialog() {
        if (precisionDialog == null) {
            precisionDialog = new OriginalVolumeDialog((FragmentActivity) context, 0);
            // The slider covers precision values from 0 to 100.
            precisionDialog.setMaxProgress(100);
            precisionDialog.setTitle(context.getString(R.string.xiaoying_str_precision_change));
            precisionDialog.setVolumeCallback(new SlenderSeekBar.SeekBarListener() {
                @Override
                public void onProgressChanged(SlenderSeekBar seekBar, int progress) {
                    // Each progress change submits an engine action through setColorAndPrecision.
                    // Releasing the slider submits once more with the final value.
                    precisionButton.setTopText(String.valueOf(progress));
                    effectModel.getKitEffectAttribute().getPrecisionModel().setPrecision(progress);
                    setColorAndPrecision(effectModel.getKitEffectAttribute().getPrecisionModel().argb, progress);
                }

                @Override
                public void onStartTracking(int progress) {

                }

                @Override
                public void onStopTracking(int progress) {
                    effectModel.getKitEffectAttribute().getPrecisionModel().setPrecision(progress);
                    setColorAndPrecision(effectModel.getKitEffectAttribute().getPrecisionModel().argb, progress);
                }
            });
        }
        // The dialog opens at the model's current precision.
        precisionDialog.setVolume(effectModel.getKitEffectAttribute().getPrecisionModel().getPrecision());
        precisionDialog.show();
    }

    private void loadSourceBitmap() {
        if (sourceBitmap != null) {
            // The old bitmap is recycled before the reference is replaced.
            sourceBitmap.recycle();
        }
        QVideoInfo videoInfo = QUtils.getVideoInfo(EngineContext.getEngine(), effectModel.getEffectPath());
        // If the engine returns no video info, the method returns before a new bitmap is created
        // or any thumbnail call is made.
        if (videoInfo == null) {
            return;
        }
        // Creates a blank 32-bit ARGB bitmap whose two dimensions are read from the video info at
        // indices 3 and 4.
        sourceBitmap = QBitmapFactory.createQBitmapBlank(videoInfo.get(3),
                videoInfo.get(4), QColorSpace.QPAF_RGB32_A8R8G8B8);
        if (engineService != null) {
            // The bitmap is passed to the engine status's setThumbnail for this effect's index and
            // group, which happens only when engineService is present.
            engineService.getStatus()
                    .setThumbnail(engineService.getAudioModel().getEffectIndex(effectModel.getUniqueId(), effectModel.groupId), effectModel.groupId, sourceBitmap);
        }
    }

    /**
     * If the model already holds a colour, that colour is only logged. Otherwise the engine's
     * isPureBG fills the argb, point and flag arrays from sourceBitmap, and its boolean result
     * picks the branch.
     */
    private void detectPureBackground() {
        if (effectModel.getKitEffectAttribute().getPrecisionModel().argb != null) {
            if (effectModel.getKitEffectAttribute().getPrecisionModel().argb != null && effectModel.getKitEffectAttribute().getPrecisionModel().argb.length > 0) {
                EffectBehaviorLogger.recordInImageCut2(false, effectModel.getKitEffectAttribute().getPrecisionModel().argb[0],
                        effectModel.getKitEffectAttribute().getPrecisionModel().getPrecision());
            }
        } else {
        int[] argb = new int[4];
        QPoint point = new QPoint();
        byte flag[] = new byte[1];
        // When a plain background is found, the colour is submitted with the current precision,
        // the fake layer switches to colour-trap mode with that colour at (0, 0), and the colour
        // button is highlighted.
        if (QUtils.isPureBG(sourceBitmap, argb, point, flag)) {
            setColorAndPrecision(argb, effectModel.getKitEffectAttribute().getPrecisionModel().getPrecision());
            effectModel.getKitEffectAttribute().getPrecisionModel().argb = argb;
            fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.COLOR_TRAP);
            fakeLayerApi.setColorTripColor(argb[0]);
            fakeLayerApi.setColorTripLocation(0, 0);
            updateColorButton(true);
            if (effectModel.getKitEffectAttribute().getPrecisionModel().argb != null && effectModel.getKitEffectAttribute().getPrecisionModel().argb.length > 0) {
                EffectBehaviorLogger.recordInImageCut2(true, effectModel.getKitEffectAttribute().getPrecisionModel().argb[0],
                        effectModel.getKitEffectAttribute().getPrecisionModel().getPrecision());
            }
        } else {
            // With no plain background, the fake layer stays in select-no-action mode and the
            // default precision is logged.
            fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.SELECT_NO_ACTION);
            EffectBehaviorLogger.recordInImageCut2(false, 0, defaultPrecision);
        }
        }
    }

    // Submits the colour edit against the copy taken when the board was opened, if the colour changed.
    private void commitColorChange() {
        if (originalModel != null && effectModel != null) {
            int[] originalArgb = originalModel.kitEffectAttribute.getPrecisionModel().argb;
            int[] currentARgb = effectModel.kitEffectAttribute.getPrecisionModel().argb;
            // The two colours are compared component by component. When exactly one array is null,
            // the colour counts as changed; when both are null, it does not. For example,
            // {255,0,128,0} against {255,0,128,0} leaves colorChanged false, so no action is sent.
            boolean colorChanged = originalArgb != null && currentARgb != null ?
                    (originalArgb[0] != currentARgb[0] ||
                            originalArgb[1] != currentARgb[1] ||
                            originalArgb[2] != currentARgb[2] ||
                            originalArgb[3] != currentARgb[3])
                    : (originalArgb != null || currentARgb != null);
            if (!colorChanged) {
                return;
            }
            // The effect index is looked up with group value 20, and the action receives both the
            // current and the original model.
            DualModelEffectAction action = new
                    DualModelEffectAction(engineService.getAudioModel().getEffectIndex(originalModel.getUniqueId(),
                    20), effectModel, originalModel);
            engineService.executeAction(action);
            // Logs the first component of the committed colour.
            if (effectModel.getKitEffectAttribute().getPrecisionModel().argb != null && effectModel.getKitEffectAttribute().getPrecisionModel().argb.length > 0) {
                EffectBehaviorLogger.recordCutoutColor(effectModel.getKitEffectAttribute().getPrecisionModel().argb[0]);
            }


        }

    }

    final void onResetClick(View v) {
        // Clears the colour button highlight, then resetColor rewrites the model and submits an
        // action.
        updateColorButton(false);
        resetColor();
        EffectBehaviorLogger.recordClickImageCut2("重置");
    }

    final void onPrecisionClick(View v) {
        // Opens the dialog and leaves colour-trap mode, so touches no longer sample while
        // precision is being adjusted.
        showPrecisionDialog();
        EffectBehaviorLogger.recordClickImageCut2("精度");
        fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.SELECT_NO_ACTION);
        updateColorButton(false);
    }

    final void onColorClick(View v) {
        // The bitmap is reloaded before entering colour-trap mode, so touches sample a freshly
        // built bitmap.
        loadSourceBitmap();
        fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.COLOR_TRAP);
        // A saved colour and location are restored to the trap only when the model holds exactly
        // four components; otherwise the trap keeps its current state.
        if (effectModel.getKitEffectAttribute().getPrecisionModel().argb != null &&
                effectModel.getKitEffectAttribute().getPrecisionModel().argb.length == 4) {
            fakeLayerApi.setColorTripColor(effectModel.getKitEffectAttribute().getPrecisionModel().argb[0]);
            fakeLayerApi.setColorTripLocation(effectModel.getKitEffectAttribute().getPrecisionModel().getX(),
                    effectModel.getKitEffectAttribute().getPrecisionModel().getY());
        }
        updateColorButton(true);
        EffectBehaviorLogger.recordClickImageCut2("选色器");
    }

    /**
     * true shows orange text with the filter icon; false shows light text with the unchosen icon.
     */
    private void updateColorButton(boolean enable) {
        if (enable) {
            colorButton.setBottomTextColor(androidx.core.content.ContextCompat.getColor(context,
                    R.color.veds_color_fill_orange_50));
            colorButton.setImageViewRes(R.drawable.editorx_ico_effect_collage_color_filter);
        } else {
            colorButton.setBottomTextColor(androidx.core.content.ContextCompat.getColor(context,
                    R.color.color_e6e6e6));
            colorButton.setImageViewRes(R.drawable.editorx_image_cut_color_unchoose);
        }
    }

    // When the pixel at the point has a zero first component, tries eight neighbouring points instead.
    public int[] findNearbyColor(int x, int y, int w, int h) {
        // Returns null when there is no bitmap, or when the first lookup at (x, y) yields nothing.
        if (sourceBitmap == null) {
            return null;
        }
        int[] color = sourceBitmap.getBitmapPointColorValue(x, y);
        if (color == null) {
            return null;
        }
        if (color[0] != 0) {
            return color;
        }
        // Probe offsets use integer division. For example, w = 500 gives 10000 / 500 * 3 = 60
        // pixels; w = 3000 gives 3 * 3 = 9; any w above 10000 gives 0, which probes the same point
        // again.
        int width = 10000 / w * 3;
        int height = 10000 / h * 3;
        // Probes left, right, up and down, then the four diagonals. The first result that is
        // non-null with a nonzero first component is returned. If all eight fail, the original
        // colour from (x, y) is returned.
        int result[] = sourceBitmap.getBitmapPointColorValue(x - width, y);
        if (result == null || result[0] == 0) {
            result = sourceBitmap.getBitmapPointColorValue(x + width, y);
        } else {
            return result;
        }

        if (result == null || result[0] == 0) {
            result = sourceBitmap.getBitmapPointColorValue(x, y - height);
        } else {
            return result;
        }

        if (result == null || result[0] == 0) {
            result = sourceBitmap.getBitmapPointColorValue(x, y + height);
        } else {
            return result;
        }

        if (result == null || result[0] == 0) {
            result = sourceBitmap.getBitmapPointColorValue(x + width, y + height);
        } else {
            return result;
        }

        if (result == null || result[0] == 0) {
            result = sourceBitmap.getBitmapPointColorValue(x - width, y + height);
        } else {
            return result;
        }

        if (result == null || result[0] == 0) {
            result = sourceBitmap.getBitmapPointColorValue(x + width, y - height);
        } else {
            return result;
        }

        if (result == null || result[0] == 0) {
            result = sourceBitmap.getBitmapPointColorValue(x - width, y - height);
        } else {
            return result;
        }
        if (result == null || result[0] == 0) {
            return color;
        }
        return result;
    }

    public void onEffectMoved(OverlayBean overlayBean, ClipAlignment clipAlignment, float progress, float relativeProgress) {
        ClipAlignment center = ClipAlignment.Center;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    /**
     * Asks the engine for the effect's position at the current playhead, then updates both the
     * fake layer target and the model's stored position. A null answer leaves both unchanged.
     * Nothing happens unless the engine service, the model and the fake layer are all present.
     */
    public void refreshTargetPosition() {
        if (engineService != null
                && effectModel != null
                && fakeLayerApi != null) {
            final int time = engineService.getStatus().getCore().getCurrentPosition();
            EffectPosInfo posInfo = engineService.getAudioModel().getEffectPosInfo(mIndex, time, effectModel);
            if (posInfo == null) return;
            fakeLayerApi.setTarget(posInfo);
            effectModel.getScaleRotateViewState().mEffectPosInfo = posInfo;
        }
    }

    public void resetColor() {
        // Clears the colour, restores the default precision and moves the pick location back to
        // the origin, both in the model and on the trap. The button text is updated to match.
        if (effectModel.getKitEffectAttribute().getPrecisionModel() != null) {
            effectModel.getKitEffectAttribute().getPrecisionModel().argb = null;
            effectModel.getKitEffectAttribute().getPrecisionModel().setPrecision(defaultPrecision);
            effectModel.getKitEffectAttribute().getPrecisionModel().setX(0);
            effectModel.getKitEffectAttribute().getPrecisionModel().setY(0);
            fakeLayerApi.setColorTripLocation(0, 0);
            fakeLayerApi.setColorTripColor(0);
            precisionButton.setTopText(String.valueOf(defaultPrecision));
        }
        // The action is submitted even when there is no precision model. The effect index is
        // looked up with group value 20, and no second model is passed.
        DualModelEffectAction action =
                new DualModelEffectAction(engineService.getAudioModel().getEffectIndex(effectModel.getUniqueId(),
                        20), effectModel, null);
        engineService.executeAction(action);
    }

    @Override
    public void setData(Object mData) {
        super.setData(mData);
        // The overlay view is hidden whenever data is set, before the type check.
        overlayView.setVisible(false);
        if (mData instanceof EffectDataModel) {
            effectModel = (EffectDataModel)mData;
            // The index must be known before the source action below, which is built with it.
            mIndex = engineService.getAudioModel().getEffectIndex(effectModel.getUniqueId(), effectModel.groupId);
            fakeLayerApi.setTarget(effectModel.getScaleRotateViewState().mEffectPosInfo);
            fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.SELECT_NO_ACTION);
            precisionButton.setTopText(String.valueOf(effectModel.getKitEffectAttribute().getPrecisionModel().getPrecision()));
            try {
                // Cloned before any action from this board runs, so originalModel holds the colour
                // the user started with. If the clone throws, originalModel stays null and
                // commitColorChange submits nothing.
                originalModel = effectModel.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            // The listener is added before the action executes, so that the action's outcome
            // reaches onChanged.
            engineService.addListener(engineListener);
            SubItemSourceAction action = new SubItemSourceAction(mIndex, effectModel, new SubItemSourceAction.SubItemParams(5404319552844660737L,
                    "assets_android://videoeditor/collage/0x4B00000000010001.xyt"));
            engineService.executeAction(action);
        } else {
            // Any data other than an effect model closes the current board.
            boardService.closeBoard(boardService.getCurrentBoard());
        }
    }

    @Override
    protected void onUnbind(Object mData) {
        // Detaches the player handler and clears the timeline listener. The engine listener stays
        // attached until onDestroy.
        super.onUnbind(mData);
        engineService.getStatus().getStateHandlers().unregister(projectListener);
        iTimelineApi.getElementApi().setListener(null);
    }

    @Override
    public void onProjectChanged(EngineProject newProject) {
        super.onProjectChanged(newProject);
        // The selected timeline bean is refreshed on each project change. The drop handler updates
        // this bean's state when a drag ends.
        selectedBean = (OverlayBean) iTimelineApi.getSelectBean();
    }

    public void setColorAndPrecision(int[] argb, int precision) {
        // Creates a precision model if the effect has none, so the assignments below always have a
        // target.
        if (effectModel.getKitEffectAttribute().getPrecisionModel() == null) {
            effectModel.getKitEffectAttribute().setPrecisionModel(new PrecisionModel());
        }
        // Stores the given array reference itself, then submits an action at mIndex with no second
        // model.
        effectModel.getKitEffectAttribute().getPrecisionModel().argb = argb;
        effectModel.getKitEffectAttribute().getPrecisionModel().setPrecision(precision);
        DualModelEffectAction action = new DualModelEffectAction(mIndex, effectModel, null);
        engineService.executeAction(action);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The colour change is committed before the engine listener is removed and the bitmap is
        // recycled.
        commitColorChange();
        engineService.removeListener(engineListener);
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both listeners are attached again on every resume.
        iTimelineApi.getElementApi().setListener(timelineListener);
        engineService.getStatus().getStateHandlers().register(projectListener);
    }
}
