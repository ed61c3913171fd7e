/*
 * Receives the seek bar's drag start, progress changes and drag end.
 */
package com.taltalia.myeditor.editor.widget.seekbar;

public interface SeekBarListener {
    void onStartTracking(IndicatorSeekBar seekbar);

    void onProgressChanged(SeekParams seekParams);

    void onStopTracking(IndicatorSeekBar seekBar);
}
