/*
 * Holds the arguments of one trim and, when invoked as a Kotlin Function0, runs
 * EffectTrimHelper.applyTrim in mode 3, moving the chosen edge to the playhead. startTrim installs
 * it as the first action of a right-edge trim.
 */
package com.taltalia.myeditor.editorx.widget.trimBar;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
final class PointerPositionAltCallback extends Lambda implements Function0 {
    /**
     * Passed as the index argument of applyTrim and from there into EffectOperateRange.
     */
    final int $event;
    final EngineProject $iqeWorkSpace;
    final EffectDataModel $model;
    /**
     * The isLeftSide flag; startTrim sets it to false here, so mode 3 moves the right edge.
     */
    final boolean $pointerPositionSide;
    final String $typeLabel;
    final TrimBarView $trimBarView;
    final OverlayBean $vasClip;
    final TimelineBoardView $tlApi;

    PointerPositionAltCallback(int $event,
                             EngineProject $iqeWorkSpace,
                             EffectDataModel $model,
                             boolean $pointerPositionSide,
                             String $typeLabel,
                             TrimBarView $trimBarView,
                             OverlayBean $vasClip,
                             TimelineBoardView $tlApi) {
        // Arity 0 matches Function0.
        super(0);
        this.$event = $event;
        this.$iqeWorkSpace = $iqeWorkSpace;
        this.$model = $model;
        this.$pointerPositionSide = $pointerPositionSide;
        this.$typeLabel = $typeLabel;
        this.$trimBarView = $trimBarView;
        this.$vasClip = $vasClip;
        this.$tlApi = $tlApi;
    }

    public final void invokeAction() {
        // Mode 3 is fixed; every other argument comes from the captured fields.
        EffectTrimHelper.applyTrim(EffectTrimHelper.instance, this.$event, this.$iqeWorkSpace, this.$model, this.$pointerPositionSide, this.$typeLabel, this.$trimBarView, this.$vasClip, 3, this.$tlApi);
    }

    /**
     * Runs the trim and returns Unit.INSTANCE, because Function0 must return a value.
     */
    public Object invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }
}
