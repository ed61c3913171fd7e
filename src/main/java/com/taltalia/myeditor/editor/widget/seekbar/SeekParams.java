/*
 * Carries one progress event's values. Only the seek bar is set at construction, and the creator
 * fills in the rest.
 */
package com.taltalia.myeditor.editor.widget.seekbar;

public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public float floatProgress;
    public boolean fromUser;
    public String progressText;
    public int thumbPosition;

    SeekParams(IndicatorSeekBar seekBar){
        this.seekBar =  seekBar;
    }
}
