package com.calberix.develop;

import android.content.Context;

/**
 * Settings of developer mode: the app context, the debug flag and the intent actions of the main
 * screen, the develop-open screen and the error screen.
 */
public final class DevelopConfig {

    private final Context context;
    private final boolean debug;
    private final String mainTag;
    private final String openTag;
    private final String errorTag;

    private DevelopConfig(Builder builder) {
        this.context = builder.context;
        this.debug = builder.debug;
        this.mainTag = builder.mainTag;
        this.openTag = builder.openTag;
        this.errorTag = builder.errorTag;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Intent action that opens the app's main screen (used to restart the app).
     */
    public String getMainTag() {
        return mainTag;
    }

    /**
     * Intent action of {@link com.calberix.develop.view.OpenDevelopAct}.
     */
    public String getOpenTag() {
        return openTag;
    }

    /**
     * Intent action of {@link com.calberix.develop.view.ErrorAct}.
     */
    public String getErrorTag() {
        return errorTag;
    }

    public static final class Builder {
        private Context context;
        private boolean debug;
        private String mainTag;
        private String openTag;
        private String errorTag;

        public Builder setContext(Context context) {
            this.context = context != null ? context.getApplicationContext() != null
                    ? context.getApplicationContext() : context : null;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setMainTag(String mainTag) {
            this.mainTag = mainTag;
            return this;
        }

        public Builder setOpenTag(String openTag) {
            this.openTag = openTag;
            return this;
        }

        public Builder setErrorTag(String errorTag) {
            this.errorTag = errorTag;
            return this;
        }

        public DevelopConfig build() {
            if (context == null) {
                throw new IllegalArgumentException("context is required");
            }
            return new DevelopConfig(this);
        }
    }
}
