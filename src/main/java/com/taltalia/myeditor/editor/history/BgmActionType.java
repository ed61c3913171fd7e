package com.taltalia.myeditor.editor.history;

/**
 * What an undo/redo record holds: the original state, a clip operation, a music or a theme
 * change. Switches over it name these constants.
 */
public enum BgmActionType {
    ORIGIN,
    CLIP_ADD,
    CLIP_ORDER,
    CLIP_SPEED,
    CLIP_TRANSITION,
    CLIP_PIC_TRIM,
    CLIP_MAGIC_SOUND,
    BGM_APPLY,
    BGM_MODIFY,
    THEME_APPLY,
    THEME_TITLE
}
