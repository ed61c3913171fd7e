package com.taltalia.myeditor.editorx.board.effect.fake;

/** What a drag on a handle does to the effect: scale, rotate and scale, rotate, move, or a click. */
public enum TouchMode {
    Scale,
    Rotation_Scale,
    Rotation,
    DRAG,
    Click
}
