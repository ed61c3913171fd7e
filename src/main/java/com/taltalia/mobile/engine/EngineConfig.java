/*
 * Settings for starting the engine, built through Builder: a required work directory plus an
 * optional theme store, cache directory, template root, and hardware-codec and log flags. The
 * private constructor copies each builder field once, so later builder calls don't change a config
 * that is already built. The public fields can still be changed directly. Unset strings stay null
 * and unset flags stay false.
 */
package com.taltalia.mobile.engine;

import com.taltalia.mobile.engine.api.ThemeStore;

import xiaoying.engine.base.IQFilePathModifier;

public class EngineConfig {
    public ThemeStore configType;
    public String cacheDir;
    public boolean enableHwCodec;
    public boolean enableLog;
    /**
     * EngineManager applies this modifier to the engine only when it is non-null.
     */
    public IQFilePathModifier filePathModifier;
    public String templateRoot;
    public String workDir;

    public static final class Builder {
        private ThemeStore configType;
        private String cacheDir;
        private boolean enableHwCodec;
        private boolean enableLog;
        private IQFilePathModifier filePathModifier;
        private String templateRoot;
        private String workDir;

        /**
         * The work directory is the only value required up front; EngineSession passes it to
         * ResourceManager.
         */
        public Builder(String workDir) {
            this.workDir = workDir;
        }

        public EngineConfig build() {
            return new EngineConfig(this);
        }

        public Builder setCacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder setConfigType(ThemeStore themeStore) {
            this.configType = themeStore;
            return this;
        }

        public Builder setEnableHwCodec(boolean enabled) {
            this.enableHwCodec = enabled;
            return this;
        }

        public Builder setEnableLog(boolean enabled) {
            this.enableLog = enabled;
            return this;
        }

        public Builder setTemplateRoot(String templateRoot) {
            this.templateRoot = templateRoot;
            return this;
        }
    }

    private EngineConfig(Builder builder) {
        this.configType = builder.configType;
        this.enableHwCodec = builder.enableHwCodec;
        this.enableLog = builder.enableLog;
        this.templateRoot = builder.templateRoot;
        this.cacheDir = builder.cacheDir;
        this.filePathModifier = builder.filePathModifier;
        this.workDir = builder.workDir;
    }
}
