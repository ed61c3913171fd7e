/*
 * Holds a list of WhatsApp status entries that starts empty, not null.
 */
package com.taltalia.myeditor.router.community;

import java.util.ArrayList;
import java.util.List;

public class WhatsAppVideoData {
    public List<WhatsAppStatus> mWhatsAppStatusList = new ArrayList<>();
}
