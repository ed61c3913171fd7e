package com.taltalia.myeditor.editorx.controller.vip;

/**
 * Look of the "VIP features in trial" tip: gray, gold, or a title-style tip.
 */
public enum TrialType {
    Gray,
    Gold,
    Title
}
