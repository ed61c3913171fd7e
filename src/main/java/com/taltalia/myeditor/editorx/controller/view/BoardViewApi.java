package com.taltalia.myeditor.editorx.controller.view;

/**
 * What the board controller offers other editor controllers: the view holding the timeline and
 * the boards.
 */
public interface BoardViewApi extends ViewHost {
}
