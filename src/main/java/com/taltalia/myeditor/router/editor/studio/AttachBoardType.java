/*
 * Lists the attachment board kinds: three filter types plus two audio operations on a video's
 * sound.
 */
package com.taltalia.myeditor.router.editor.studio;

public enum AttachBoardType {
    FILTER_COLOR,
    /**
     * 特效
     */
    FILTER_SPECIAL,
    /**
     * 画面调节
     */
    FILTER_ADJUST,
    /**
     * 音频提取
     */
    AUDIO_PICK_UP_VIDEO_AUDIO,
    /**
     * 音频变声
     */
    AUDIO_VIDEO_ORIGINAL_AUDIO_CHANGE

}
