package com.taltalia.myeditor.common;

/**
 * Values kept for the running app (process lifetime): whether a video has been exported in this
 * run (set by the export screen).
 */
public final class InAppValues {

    public static final InAppValues INSTANCE = new InAppValues();

    private volatile boolean haveExported;

    private InAppValues() {
    }

    public boolean getHaveExported() {
        return haveExported;
    }

    public void setHaveExported(boolean haveExported) {
        this.haveExported = haveExported;
    }
}
