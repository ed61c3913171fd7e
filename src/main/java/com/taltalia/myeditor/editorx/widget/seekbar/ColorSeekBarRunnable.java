package com.taltalia.myeditor.editorx.widget.seekbar;

/**
 * Defers onColorCommitted on the owner with the color captured when this object was built, so
 * later color changes do not alter what is delivered.
 */
class ColorSeekBarRunnable implements Runnable {

    public ColorSeekBarRunnable(final ColorSeekBar$1 owner, final int color)
    {
        this.owner = owner;
        this.color = color;
    }
    private final ColorSeekBar$1 owner;
    private final int color;
    @Override public void run()
    {
        this.owner.onColorCommitted(this.color);
    }
}
