/*
 * Callbacks the text kit board needs from its host: applying an effect, selecting or updating a
 * text bubble by list index, and reaching the project, progress controller, fake layer and
 * timeline.
 */
package com.taltalia.myeditor.editorx.board.kit.text;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.kit.text.model.EffectDataModelWrapper;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.editorx.controller.progress.MiniProgressController;

public interface KitTextApi {
    void applyEffect(EffectDataModel model);

    void selectIndex(int index);

    /**
     * KitTextView calls this with the selected wrapper's bubble text, the adapter's current index
     * and that same wrapper.
     */
    void applyTextBubble(String data, int index, EffectDataModelWrapper wrapper);

    EngineProject getWorkSpace();

    MiniProgressController getEditorController();

    FakeLayerApi getFakeLayerApi();

    TimelineBoardView getTimelineApi();
}
