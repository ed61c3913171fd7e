/*
 * Immutable switches for the module system's parts, together with the Application, filled in by
 * the nested Builder. Every switch starts false and stays false unless its enable method is
 * called. build copies the builder's current values, so later builder calls do not change a config
 * that was already built.
 */
package com.calberix.component;

import android.app.Application;
import android.content.Context;

/**
 * Switches for the parts that {@link ComponentInitializer} sets up: router, HTTP core, licence
 * and watermark. Built with {@link #builder(Context)}.
 */
public final class ComponentConfig {

    private final Application application;
    private final boolean routerEnabled;
    private final boolean httpCoreEnabled;
    private final boolean licenseEnabled;
    private final boolean waterMarkEnabled;

    /**
     * The values are copied at construction, so each call to build gives its own snapshot.
     */
    private ComponentConfig(Builder builder) {
        this.application = builder.application;
        this.routerEnabled = builder.routerEnabled;
        this.httpCoreEnabled = builder.httpCoreEnabled;
        this.licenseEnabled = builder.licenseEnabled;
        this.waterMarkEnabled = builder.waterMarkEnabled;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public Application getApplication() {
        return application;
    }

    public boolean isRouterEnabled() {
        return routerEnabled;
    }

    public boolean isHttpCoreEnabled() {
        return httpCoreEnabled;
    }

    public boolean isLicenseEnabled() {
        return licenseEnabled;
    }

    public boolean isWaterMarkEnabled() {
        return waterMarkEnabled;
    }

    /**
     * Each setter returns the same builder so calls can be chained; calling a setter again
     * overwrites the earlier value.
     */
    public static final class Builder {
        private final Application application;
        private boolean routerEnabled;
        private boolean httpCoreEnabled;
        private boolean licenseEnabled;
        private boolean waterMarkEnabled;

        private Builder(Context context) {
            // The application context is preferred, and the given context is used only when that
            // is null.
            Context app = context.getApplicationContext();
            // The cast needs an Application here. Passing a context that is not an Application and
            // whose application context is null, or not an Application, throws ClassCastException
            // in builder().
            this.application = (Application) (app != null ? app : context);
        }

        public Builder enableRouter(boolean enable) {
            this.routerEnabled = enable;
            return this;
        }

        public Builder enableHttpCore(boolean enable) {
            this.httpCoreEnabled = enable;
            return this;
        }

        public Builder enableLicense(boolean enable) {
            this.licenseEnabled = enable;
            return this;
        }

        public Builder enableWaterMark(boolean enable) {
            this.waterMarkEnabled = enable;
            return this;
        }

        public ComponentConfig build() {
            return new ComponentConfig(this);
        }
    }
}
