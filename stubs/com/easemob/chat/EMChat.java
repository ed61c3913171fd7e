// Stand-in for the Easemob IM 2.x SDK (com.easemob.chat.EMChat), a vendor jar no registry serves.
// Called members only. No IM service is linked: the SDK is not initialised, so getInstance()
// answers null and the app treats chat as unavailable.
package com.easemob.chat;

public class EMChat {

    private EMChat() {
    }

    /**
     * Null: the IM SDK is not present in this build.
     */
    public static EMChat getInstance() {
        return null;
    }
}
