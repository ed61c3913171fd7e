/*
 * Holds three public strings and can copy itself through a shallow clone.
 */
package com.taltalia.myeditor.sdk.model.template;

public class RollXytInfo implements Cloneable {

    public String mXytIconUrl;
    public String mName;
    public String mXytPreviewUrl;

    @Override
    protected Object clone() {
        Object object = null;
        try {
            object = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return object;
    }

}
