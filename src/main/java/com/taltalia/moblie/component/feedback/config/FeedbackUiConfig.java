/*
 * Settings for the feedback pages. enabled starts false, and FeedbackManager turns feedback off
 * for such a config, though a null config counts as on.
 */
package com.taltalia.moblie.component.feedback.config;

/**
 * Look of the feedback pages.
 */
public class FeedbackUiConfig {
    private int iconRes;
    private boolean enabled;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
