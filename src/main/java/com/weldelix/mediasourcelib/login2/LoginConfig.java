/*
 * Holds login settings built through Builder. Only snsType can be set through the builder, so a
 * new config starts with platform null and isSpecialLogin false; all three fields are public and
 * can be changed after build.
 */
package com.weldelix.mediasourcelib.login2;

import com.weldelix.mediasourcelib.callback.LoginMarker;

/**
 * 登录配置
 */
public class LoginConfig {

    public boolean isSpecialLogin;
    /**
     * 可以为null
     */
    public LoginMarker platform;
    public int snsType;

    private LoginConfig(Builder builder) {
        snsType = builder.snsType;
        platform = builder.platform;
        isSpecialLogin = builder.isSpecialLogin;
    }

    public static final class Builder {

        private LoginMarker platform;
        private boolean isSpecialLogin;
        private int snsType;

        public Builder withSnsType(int snsType) {
            this.snsType = snsType;
            return this;
        }

        public LoginConfig build() {
            return new LoginConfig(this);
        }

    }
}
