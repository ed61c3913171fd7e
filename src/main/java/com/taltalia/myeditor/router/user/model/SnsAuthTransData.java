/*
 * An immutable request built through its Builder: the builder gathers the SNS type and the result
 * listener, and build() copies them into final fields. When not set, the type stays -1 and the
 * listener null, and build() checks neither.
 */
package com.taltalia.myeditor.router.user.model;

import com.taltalia.myeditor.router.user.SnsAuthListener;

/**
 * What an SNS authorisation is asked for: the SNS type and who hears the result.
 */
public class SnsAuthTransData {

    public final int snsType;
    public final SnsAuthListener snsAuthListener;

    private SnsAuthTransData(Builder builder) {
        this.snsType = builder.snsType;
        this.snsAuthListener = builder.snsAuthListener;
    }

    public static class Builder {
        private int snsType = -1;
        private SnsAuthListener snsAuthListener;

        public Builder snsType(int snsType) {
            this.snsType = snsType;
            return this;
        }

        public Builder snsAuthListener(SnsAuthListener listener) {
            this.snsAuthListener = listener;
            return this;
        }

        /**
         * These getters let code read the builder's values before build() is called.
         */
        public int getSnsType() {
            return snsType;
        }

        public SnsAuthListener getSnsAuthListener() {
            return snsAuthListener;
        }

        public SnsAuthTransData build() {
            return new SnsAuthTransData(this);
        }
    }
}
