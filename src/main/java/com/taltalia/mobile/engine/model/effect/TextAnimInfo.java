/*
 * Holds the ids of the in, out and loop animation templates and the time the in and out animations
 * take, each with a getter and setter. The has methods count only positive ids as present, so a
 * zero or negative id means no animation. clone is a shallow field copy, which copies everything
 * because all fields are primitives.
 */
package com.taltalia.mobile.engine.model.effect;

/** Text animation templates of a subtitle: in, out and loop (0 = none). */
public class TextAnimInfo implements Cloneable {
    private long animInId;
    private long animOutId;
    private long animLoopId;
    /** Time (ms) the in and out animations take of the subtitle's range. */
    private int animInDuration;
    private int animOutDuration;

    public long getAnimInId() {
        return animInId;
    }

    public void setAnimInId(long id) {
        animInId = id;
    }

    public long getAnimOutId() {
        return animOutId;
    }

    public void setAnimOutId(long id) {
        animOutId = id;
    }

    public long getAnimLoopId() {
        return animLoopId;
    }

    public void setAnimLoopId(long id) {
        animLoopId = id;
    }

    public boolean hasAnimIn() {
        return animInId > 0;
    }

    public boolean hasAnimOut() {
        return animOutId > 0;
    }

    public boolean hasAnimLoop() {
        return animLoopId > 0;
    }

    public int getAnimInDuration() {
        return animInDuration;
    }

    public void setAnimInDuration(int duration) {
        animInDuration = duration;
    }

    public int getAnimOutDuration() {
        return animOutDuration;
    }

    public void setAnimOutDuration(int duration) {
        animOutDuration = duration;
    }

    @Override
    public TextAnimInfo clone() throws CloneNotSupportedException {
        try {
            return (TextAnimInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable, so it is turned into an
            // AssertionError rather than passed on.
            throw new AssertionError(e);
        }
    }
}
