package com.taltalia.mobile.engine.model.effect;

/** Text animation templates of a subtitle: in, out and loop (0 = none). */
public class TextAnimInfo {
    private long animInId;
    private long animOutId;
    private long animLoopId;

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
}
