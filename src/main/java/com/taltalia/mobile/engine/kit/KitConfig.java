/*
 * Holds one enabled flag, built only through its Builder. build copies the builder's enabled
 * value, which stays false unless setEnabled was called; there is no setter afterwards.
 */
package com.taltalia.mobile.engine.kit;

import java.util.HashMap;
import java.util.Map;

public class KitConfig {

    private boolean enabled;
    private Map<String, String> dataMap = new HashMap<>();

    private KitConfig(Builder builder) {
        this.enabled = builder.enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static final class Builder {

        private boolean enabled;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public KitConfig build() {
            return new KitConfig(this);
        }
    }
}
