/*
 * Binds a color int to a commit target so the commit can run later as a Runnable; each run()
 * passes that same color to the target's onColorCommitted.
 */
package com.taltalia.myeditor.editorx.widget.seekbar;

class ColorSeekBarRunnable implements Runnable {

    public ColorSeekBarRunnable(final ColorCommitTarget owner, final int color)
    {
        this.owner = owner;
        this.color = color;
    }
    private final ColorCommitTarget owner;
    private final int color;
    @Override public void run()
    {
        this.owner.onColorCommitted(this.color);
    }

    /** What receives the committed color (ColorSeekBar's bar listener has onColorCommitted). */
    interface ColorCommitTarget {
        void onColorCommitted(int color);
    }
}
