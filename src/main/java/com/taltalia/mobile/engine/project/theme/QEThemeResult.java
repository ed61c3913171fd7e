/*
 * Carries the outcome of one theme application: client and engine error codes, a template-missing
 * flag, and the set of content kinds the theme touched. success() holds only when both codes are
 * 0.
 */
package com.taltalia.mobile.engine.project.theme;

import java.util.HashSet;

public class QEThemeResult {

    public static int ERROR_LOAD = 102;
    private static int MSG_BASE = 100;
    private static final int SUCCESS = 0;

    public int clientErrorCode = 0;
    public int engineErrorCode = 0;
    public boolean isTemplateMissing;

    public enum ImpactType {
        FILTER,
        TRANSITION,
        COVER,
        SUBTITLE,
        MUSIC,
        FX,
        STICKER,
        UNKNOW
    }

    /**
     * A set, so repeated operations of one kind are recorded once.
     */
    public HashSet<ImpactType> mThemeImpactSet = new HashSet<>();

    public void addImpact(ImpactType type) {
        mThemeImpactSet.add(type);
    }

    public boolean success() {
        return clientErrorCode == SUCCESS && engineErrorCode == SUCCESS;
    }

    @Override
    public String toString() {
        return "QEThemeResult{" +
                "clientErrorCode=" + clientErrorCode +
                ", engineErrorCode=" + engineErrorCode +
                ", isTemplateMissing=" + isTemplateMissing;
    }
}
