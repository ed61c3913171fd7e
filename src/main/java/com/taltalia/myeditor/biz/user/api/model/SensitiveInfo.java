/*
 * Holds one int flag from a content check, reachable both as a public field and through a getter
 * and setter.
 */
package com.taltalia.myeditor.biz.user.api.model;

public class SensitiveInfo {
    public int hasBadword;

    public int getHasBadword() {
        return this.hasBadword;
    }

    public void setHasBadword(int hasBadword) {
        this.hasBadword = hasBadword;
    }
}
