package com.taltalia.myeditor.editorx.board.effect.fake;

/**
 * Where a touch handle sits on the edited effect's frame. Edge handles are drawn anchored on the
 * edge and get a wider hit box; corner handles are drawn centred on their position.
 */
public enum HandlePosition {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    LEFT_TOP,
    RIGHT_TOP,
    LEFT_BOTTOM,
    RIGHT_BOTTOM
}
