/*
 * Declares two callbacks: one receives a QTextAnimationInfo with a key-frame support flag, the
 * other a position with a start-play flag.
 */
package com.taltalia.myeditor.editor.slideshow.listener;

import xiaoying.engine.base.QTextAnimationInfo;

public interface TextAnimationListener {

    public void onAnimationChanged(QTextAnimationInfo animationInfo, boolean supportKeyFrame);

    public void onItemToggled(int position, boolean startPlay);

}
