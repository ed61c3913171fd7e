package com.taltalia.mobile.engine.model.clip;

/**
 * The transition after a clip: its template path, length (ms) and configuration index, and the
 * parts of the two neighbouring clips the engine overlaps.
 */
public class CrossInfo {
    public String crossPath;
    public int duration;
    public int cfgIndex;
    public long engineLeftDuration;
    public long engineRightDuration;

    public CrossInfo() {
    }

    public CrossInfo(String crossPath, int duration, int cfgIndex) {
        this.crossPath = crossPath;
        this.duration = duration;
        this.cfgIndex = cfgIndex;
    }

    public CrossInfo(CrossInfo other) {
        if (other != null) {
            this.crossPath = other.crossPath;
            this.duration = other.duration;
            this.cfgIndex = other.cfgIndex;
            this.engineLeftDuration = other.engineLeftDuration;
            this.engineRightDuration = other.engineRightDuration;
        }
    }

    /** Takes over the other transition's values (nothing for null). */
    public void save(CrossInfo other) {
        if (other == null) {
            return;
        }
        this.crossPath = other.crossPath;
        this.duration = other.duration;
        this.cfgIndex = other.cfgIndex;
        this.engineLeftDuration = other.engineLeftDuration;
        this.engineRightDuration = other.engineRightDuration;
    }

    /** Same length as the other transition (a missing one counts as length 0). */
    public boolean isDurationEqual(CrossInfo other) {
        return duration == (other == null ? 0 : other.duration);
    }
}
