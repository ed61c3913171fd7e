// Stand-in for RongCloud Push (cn.rongcloud.sdk:push), which no registry serves. No push channel is
// reachable here: the configuration is kept and the receiver base class dispatches broadcasts.
package io.rong.push;

public enum PushType {
    RONG("RONG"), HUAWEI("HW"), XIAOMI("MI"), GOOGLE_FCM("FCM"), GOOGLE_GCM("GCM"), MEIZU("MEIZU"),
    VIVO("VIVO"), OPPO("OPPO"), UNKNOWN("UNKNOWN");

    private final String name;

    PushType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static PushType getType(String name) {
        for (PushType t : values()) {
            if (t.name.equals(name)) {
                return t;
            }
        }
        return UNKNOWN;
    }
}
