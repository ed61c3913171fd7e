package com.taltalia.myeditor.editorx.board.fakelayer;

import android.graphics.PointF;

import com.taltalia.mobile.engine.model.PIPRegionControlModel;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;

import java.util.List;

/**
 * The touch layer drawn over the player (the engine renders the preview; this layer shows the
 * frame of the selected effect, watermark, clip or PIP region and turns drags into position
 * changes). Boards set what it shows with setMode and setTarget and listen through the
 * listeners below.
 *
 * The listener interfaces carry every name the boards implement; the layer calls the first
 * method of each group and the default methods hand on to the other names.
 */
public interface FakeLayerApi {

    enum FakeLayerMode {
        NULL,
        LOCATION,
        SELECT_NO_ACTION,
        DELETE_SCALE,
        DELETE_FLIP_SCALE,
        CLIP,
        MOSAIC,
        WATER,
        WATER_SYSTEM,
        FINE_TUNE,
        FINE_TUNE_OUT,
        COLOR_TRAP,
        KIT,
        PIP,
        PIP_EDIT
    }

    /** Second name the boards use for the same modes. */
    enum Mode {
        NULL,
        LOCATION,
        SELECT_NO_ACTION,
        DELETE_SCALE,
        DELETE_FLIP_SCALE,
        CLIP,
        MOSAIC,
        WATER,
        WATER_SYSTEM,
        FINE_TUNE,
        FINE_TUNE_OUT,
        COLOR_TRAP,
        KIT,
        PIP,
        PIP_EDIT
    }

    void setMode(FakeLayerMode mode);

    default void setMode(Mode mode) {
        setMode(mode == null ? FakeLayerMode.NULL : FakeLayerMode.valueOf(mode.name()));
    }

    FakeLayerMode getMode();

    /** The frame to show and move; null hides it. */
    void setTarget(EffectPosInfo target);

    void setTarget(EffectPosInfo target, boolean keepSelection);

    /** The clip frame of a clip of the given source size (ratio and kit boards). */
    void setClipTarget(EffectPosInfo target, int sourceWidth, int sourceHeight);

    /** Where a watermark goes when the user has not moved it. */
    void setDefaultWaterTarget(EffectPosInfo target);

    void setPipTarget(List<PIPRegionControlModel> regions);

    void setPipSelectedIndex(int index);

    void setColorTripColor(int color);

    void setColorTripLocation(float x, float y);

    /** True when target is where the layer would put a new effect (the centre). */
    boolean isDefaultPosition(EffectPosInfo target);

    default boolean isOriginalPos(EffectPosInfo target) {
        return isDefaultPosition(target);
    }

    default boolean isPositionDefault(EffectPosInfo target) {
        return isDefaultPosition(target);
    }

    /** A point on the layer (view pixels) in the coordinates of target's preview (0..10000). */
    PointF mapToEffectPoint(EffectPosInfo target, float x, float y);

    void refresh();

    default void refreshLayer() {
        refresh();
    }

    default void refreshView() {
        refresh();
    }

    default void refreshTarget() {
        refresh();
    }

    /** The clip board after a clip change: the watermark drawn on the layer follows the player. */
    default void refreshWaterMark() {
        refresh();
    }

    void setActionListener(ActionListener listener);

    void setLocationListener(Listener listener);

    void setColorTripListener(ColorTrapListener listener);

    void setPipListener(PipListener listener);

    void setKitListener(KitListener listener);

    /** FINE_TUNE_OUT: a drag on the layer moves the trim playhead between the listener's walls. */
    void setFineTuneOutListener(FineTuneListener listener);

    /** Shows the fine tune tip (total time, current time). */
    void showTip(String total, String progress);

    void dismissTip();

    /** Drags, scaling, rotation and the corner buttons of the target frame. */
    abstract class ActionListener {
        public void onTouchStart(EffectPosInfo info) {
            onTouchDown(info);
            onActionStart(info);
        }

        /** A gesture on the target starts (the position before it is the undo baseline). */
        public void onActionStart(EffectPosInfo info) {
        }

        public void onTouchDown(EffectPosInfo info) {
        }

        public void onMove(EffectPosInfo info, boolean first, boolean second) {
            onMoving(info, first, second);
            onPositionChanging(info, first, second);
        }

        public void onMoving(EffectPosInfo info, boolean first, boolean second) {
        }

        public void onPositionChanging(EffectPosInfo info, boolean first, boolean second) {
        }

        /** The move that started with onTouchStart is over and changed the position. */
        public void onMoveEnd(EffectPosInfo info, boolean first, boolean second) {
            onPositionChanged(info, first, second);
            onPositionChanged(info);
            onTransformEnd(info);
            onActionEnd(info);
        }

        /** The gesture that changed the target is over: the position is committed. */
        public void onActionEnd(EffectPosInfo info) {
        }

        public void onPositionChanged(EffectPosInfo info, boolean first, boolean second) {
        }

        public void onPositionChanged(EffectPosInfo info) {
        }

        public void onTransformEnd(EffectPosInfo info) {
        }

        public void onTouchEnd(EffectPosInfo info) {
            onTouchUp(info);
        }

        public void onTouchUp(EffectPosInfo info) {
        }

        public void onScale(EffectPosInfo info, boolean first, boolean second) {
            onSizeChanged(info, first, second);
        }

        public void onSizeChanged(EffectPosInfo info, boolean first, boolean second) {
        }

        public void onRotate(EffectPosInfo info, boolean first, boolean second) {
        }

        /** One side of the target frame was dragged (the frame changes its size on one axis). */
        public void onStretch(EffectPosInfo info, boolean first, boolean second) {
            onSizeChanged(info, first, second);
        }

        public void onFlip(EffectPosInfo info) {
        }

        public void onDoubleClick() {
            onEditClick();
        }

        /** The target is to be edited (its text, for a subtitle). */
        public void onEditClick() {
            onEditRequested();
        }

        public void onEditRequested() {
        }

        public void onDelete(EffectPosInfo info) {
            onDeleteClick(info);
            onCloseClick(info);
        }

        public void onDeleteClick(EffectPosInfo info) {
        }

        public void onCloseClick(EffectPosInfo info) {
        }

        /** The scale the layer may apply; the default allows any. */
        public float limitScale(EffectPosInfo info, float value, float baseZoomVal) {
            return value;
        }
    }

    /** Taps on the layer outside a target frame (LOCATION mode). */
    abstract class Listener {
        public void onLocationClick(float x, float y) {
        }
    }

    /** Colour picking on the preview (COLOR_TRAP mode). */
    abstract class ColorTrapListener {
        public void onTouchDown(EffectPosInfo posInfo) {
        }

        public void onColorPick(float x, float y) {
        }

        public void onTouchUp(EffectPosInfo posInfo) {
        }
    }

    /** PIP regions (PIP / PIP_EDIT modes). */
    abstract class PipListener {
        public void onPipClick(int index, PIPRegionControlModel model) {
        }

        public void onPipUpdate(int index, PIPRegionControlModel model, boolean isUpdate) {
        }

        public void onPipRelease(int index, PIPRegionControlModel model) {
        }
    }

    /** Text changes of kit templates (KIT mode). */
    interface KitListener {
        void onTextBubbleChanged();
    }

    /** Fine-tune bar that the trim boards drive (FINE_TUNE modes). */
    interface FineTuneListener {
        int getTotalTime2();

        int getCurProgress();

        int getLeftWall();

        int getRightWall();

        void onFineTuneAdjusted(int progress, int totalTime, boolean fromUser);
    }
}
