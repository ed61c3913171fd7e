/*
 * Carries the server-log settings: an enabled flag, a product name, and the request and response
 * content types. Builder collects the name and the flag through chained setters, and build hands
 * the builder to the private constructor, which copies each value and fails on a null product
 * name. The builder fixes both content type sets to JSON and plain text, and no setter changes
 * them.
 */
package com.calberix.serverlog.config;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ServerLogConfig {

    public static final Companion Companion = new Companion(null);

    private final boolean enabled;
    private final Set<String> requestContentTypes;
    private final Set<String> responseContentTypes;
    private final String productName;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final Set<String> getRequestContentTypes() {
        return this.requestContentTypes;
    }

    public final Set<String> getResponseContentTypes() {
        return this.responseContentTypes;
    }

    public final String getProductName() {
        return this.productName;
    }

    private ServerLogConfig(Builder builder) {
        String productName = builder.getProductName2();
        // Throws when setProductName was never called or was given null, so build needs a product
        // name first.
        Intrinsics.checkNotNull(productName);
        this.productName = productName;
        this.enabled = builder.isEnabled();
        this.requestContentTypes = builder.getRequestContentTypes();
        this.responseContentTypes = builder.getResponseContentTypes();
    }

    /**
     * The marker argument only opens a public path to the private constructor and is ignored;
     * build passes null for it.
     */
    public ServerLogConfig(Builder builder, DefaultConstructorMarker defaultConstructorMarker) {
        this(builder);
    }

    public static final class Builder {
        private String productName;
        private boolean enabled;
        /**
         * The constructor stores this set without copying it, so every config this builder builds
         * shares the same instance.
         */
        private final Set<String> requestContentTypes = SetsKt.setOf(new String[]{"application/json","text/plain"});
        private final Set<String> responseContentTypes = SetsKt.setOf(new String[]{"application/json","text/plain"});

        public final Builder setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public final Builder setEnabled(boolean enabled) {
            // enabled stays false when setEnabled is never called.
            this.enabled = enabled;
            return this;
        }

        public final String getProductName2() {
            return this.productName;
        }

        public final boolean isEnabled() {
            return this.enabled;
        }

        public final Set<String> getRequestContentTypes() {
            return this.requestContentTypes;
        }

        public final Set<String> getResponseContentTypes() {
            return this.responseContentTypes;
        }

        /**
         * @return 返回 {@link ServerLogConfig} 实例
         */
        public final ServerLogConfig build() {
            return new ServerLogConfig(this,null);
        }
    }

    public static final class Companion {

        private Companion(){}

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

}
