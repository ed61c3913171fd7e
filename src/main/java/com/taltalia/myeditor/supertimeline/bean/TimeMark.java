/*
 * A time point on an overlay with a selection flag. It is built from an int time but stored as a
 * long.
 */
package com.taltalia.myeditor.supertimeline.bean;

public class TimeMark {
    public long time;
    public boolean isSelect;

    public TimeMark(int time) {
        this.time = time;
    }
}
