// Stand-in for RongCloud Push (cn.rongcloud.sdk:push), which no registry serves. No push channel is
// reachable here: the configuration is kept and the receiver base class dispatches broadcasts.
package io.rong.push.notification;

import android.os.Bundle;

/**
 * Carries a push payload as seven string fields. fromBundle and toBundle use the same keys, so a
 * round trip keeps every field, and a null bundle yields a message whose fields are all null.
 */
public class PushNotificationMessage {
    private String pushId;
    private String pushTitle;
    private String pushContent;
    private String pushData;
    private String targetId;
    private String senderId;
    private String objectName;

    public static PushNotificationMessage fromBundle(Bundle bundle) {
        PushNotificationMessage m = new PushNotificationMessage();
        if (bundle != null) {
            m.pushId = bundle.getString("pushId");
            m.pushTitle = bundle.getString("pushTitle");
            m.pushContent = bundle.getString("pushContent");
            m.pushData = bundle.getString("pushData");
            m.targetId = bundle.getString("targetId");
            m.senderId = bundle.getString("senderId");
            m.objectName = bundle.getString("objectName");
        }
        return m;
    }

    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putString("pushId", pushId);
        b.putString("pushTitle", pushTitle);
        b.putString("pushContent", pushContent);
        b.putString("pushData", pushData);
        b.putString("targetId", targetId);
        b.putString("senderId", senderId);
        b.putString("objectName", objectName);
        return b;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushData() {
        return pushData;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }
}
