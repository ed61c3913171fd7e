/*
 * Holds the arguments of one trim and, when invoked as a Kotlin Function0, runs
 * EffectTrimHelper.applyTrim in mode 3 so the chosen edge jumps to the playhead. startTrim
 * installs it as the second action of a left-edge trim.
 */
package com.taltalia.myeditor.editorx.widget.trimBar;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
final class PointerPositionCallback extends Lambda implements Function0 {
    /**
     * Passed as the index argument of applyTrim and on into EffectOperateRange.
     */
    final int $event;
    final EngineProject $iqeWorkSpace;
    final EffectDataModel $model;
    /**
     * The isLeftSide flag; startTrim sets it to true here, so mode 3 moves the left edge.
     */
    final boolean $pointerPositionSide;
    final String $typeLabel;
    final TrimBarView $trimBarView;
    final OverlayBean $vasClip;
    final TimelineBoardView $tlApi;

    PointerPositionCallback(int $event,
                             EngineProject $iqeWorkSpace,
                             EffectDataModel $model,
                             boolean $pointerPositionSide,
                             String $typeLabel,
                             TrimBarView $trimBarView,
                             OverlayBean $vasClip,
                             TimelineBoardView $tlApi) {
        // Arity 0, as Function0 takes no arguments.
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
        // Mode 3 is fixed; the rest comes from the captured fields.
        EffectTrimHelper.applyTrim(EffectTrimHelper.instance, this.$event, this.$iqeWorkSpace, this.$model, this.$pointerPositionSide, this.$typeLabel, this.$trimBarView, this.$vasClip, 3, this.$tlApi);
    }

    /**
     * Runs the trim and returns Unit.INSTANCE to satisfy Function0's return value.
     */
    public Object invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }
}
