/*
 * Per-clip settings that KitClipUtils turns into JSON with Gson, stores on an engine clip and
 * reads back.
 */
package com.taltalia.mobile.engine.kit;

import java.io.Serializable;

public class KitClipAttribute implements Serializable {

    /**
     * Gson uses the field names as JSON keys, so renaming a field stops data stored under the old
     * name from filling it.
     */
    String file;
    String background;
    boolean isLock = false;
    private boolean isPropRatioSelected;

    public boolean isPropRatioSelected() {
        return isPropRatioSelected;
    }

    public void setPropRatioSelected(boolean propRatioSelected) {
        isPropRatioSelected = propRatioSelected;
    }

    public boolean isLock() {
        return this.isLock;
    }

    public void setLock(boolean lock) {
        this.isLock = lock;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
