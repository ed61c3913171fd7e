/*
 * Decides whether a clip may be split at curTime: the time must fall inside the trimmed span, left
 * inclusive and right exclusive, and leave at least 100 on each side.
 */
package com.taltalia.myeditor.editorx.board.clip;

import com.taltalia.myeditor.common.LogUtilsV2;

class ClipSplitChecker {
    static boolean canSplitAt(int clipTrimLeft, int clipTrimRight,int curTime){
        LogUtilsV2.d("splitClip curTime=" + curTime + ";iClipTrimLeft=" +
                clipTrimLeft + ";iClipTrimRight=" + clipTrimRight);
        if (curTime < clipTrimLeft ||
                curTime >= clipTrimRight){
            return false;
        }
        // Example: with left 0 and right 1000, split times from 100 to 900 pass; 50 and 950 fail.
        int MINLIMITTIME = 100;
        if (curTime - clipTrimLeft < MINLIMITTIME ||
                clipTrimRight - curTime < MINLIMITTIME) {
            return false;
        }
        return true;
    }
}
