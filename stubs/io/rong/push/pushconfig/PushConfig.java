// Stand-in for RongCloud Push (cn.rongcloud.sdk:push), which no registry serves. No push channel is
// reachable here: the configuration is kept and the receiver base class dispatches broadcasts.
package io.rong.push.pushconfig;

public class PushConfig {
    private final boolean fcmEnabled;
    private final String miAppId;
    private final String miAppKey;

    private PushConfig(Builder builder) {
        this.fcmEnabled = builder.fcmEnabled;
        this.miAppId = builder.miAppId;
        this.miAppKey = builder.miAppKey;
    }

    public boolean isFcmEnabled() {
        return fcmEnabled;
    }

    public String getMiAppId() {
        return miAppId;
    }

    public String getMiAppKey() {
        return miAppKey;
    }

    public static class Builder {
        private boolean fcmEnabled;
        private String miAppId;
        private String miAppKey;

        public Builder enableFCM(boolean enable) {
            this.fcmEnabled = enable;
            return this;
        }

        public Builder enableMiPush(String appId, String appKey) {
            this.miAppId = appId;
            this.miAppKey = appKey;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
