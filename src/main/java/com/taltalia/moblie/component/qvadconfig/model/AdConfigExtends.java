/*
 * Holds the timing and display settings that the repository companion parses from a config's
 * extend JSON. Each field is filled from the matching key, with trigger_interval going to
 * triggerInterval. A field stays 0 when its key is absent or the JSON fails to parse.
 */
package com.taltalia.moblie.component.qvadconfig.model;

public final class AdConfigExtends {

    public final int getActivationtime() {
        return activationtime;
    }

    public final int getClose() {
        return close;
    }

    public final int getShow() {
        return show;
    }

    public final int getTriggerInterval() {
        return triggerInterval;
    }

    public final long getWaittime() {
        return waittime;
    }

    public final void setActivationtime(int activationtime) {
        this.activationtime = activationtime;
    }

    public final void setClose(int close) {
        this.close = close;
    }

    public final void setShow(int show) {
        this.show = show;
    }

    public final void setTriggerInterval(int triggerInterval) {
        this.triggerInterval = triggerInterval;
    }

    public final void setWaittime(long waittime) {
        this.waittime = waittime;
    }

    private int activationtime;

    private int close;

    private int show;

    private int triggerInterval;

    private long waittime;

}
