package com.taltalia.myeditor.editorx.board.clip.transition;

/**
 * 转场面板的传入数据。
 * Data passed to the transition board.
 */
public class TransitionItem {

    /**
     * Both fields stay null unless the sender sets them.
     */
    public String clipUniqueId;
    public String templateId;
}
