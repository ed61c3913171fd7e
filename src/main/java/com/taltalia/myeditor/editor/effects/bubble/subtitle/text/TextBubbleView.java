/*
 * Callbacks the text bubble controller needs: apply confirmed bubble text and supply the surface
 * size used for tap logging.
 */
package com.taltalia.myeditor.editor.effects.bubble.subtitle.text;

import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.controller.MvpView;

public interface TextBubbleView extends MvpView {

    void showBubbleText(String text);
    MSize getSurfaceSize();
}
