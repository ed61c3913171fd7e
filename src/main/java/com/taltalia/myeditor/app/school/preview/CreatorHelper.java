/*
 * Opens a creator web page in the hybrid container. It picks a base URL by build type and maps the
 * app's zone code to a short region code. It then appends query values for country, creator,
 * locale, app key, device id, time, template and region, and launches the page with prefetch. An
 * empty creator id does nothing. Any Exception thrown while building or launching is printed and
 * not rethrown.
 */
package com.taltalia.myeditor.app.school.preview;

import android.text.TextUtils;

import com.taltalia.mobile.component.utils.locale.LocaleUtil;
import com.taltalia.myeditor.apicore.AppConfig;
import com.taltalia.myeditor.app.i.HybridLauncher;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.router.app.device.DeviceUserProxy;
import com.galtafen.framework.ServerUrls;
import com.galtafen.framework.VersionInfo;

import xiaoying.utils.LogUtils;

public class CreatorHelper {
    /**
     * Chosen once when the class loads: internal builds use a fixed address, and other builds use
     * the server-provided one.
     */
    private static final String baseUrl =
            VersionInfo.getInstance().isInternalBuild() ? "https://rc.creator.example//web/heaven/h5/dist/index.html" : ServerUrls.getHeavenH5Url();

    public static void openWebPage(String creatorId, String templateCode) {
        // A null or empty creatorId opens nothing.
        if (TextUtils.isEmpty(creatorId)) {
            return;
        }
        try {
            final String zoneCode = AppStateModel.getInstance().getZoneCode();
            // Zone mapping: "asia1" gives "xjp", "meast" gives "flkf" and "hz" keeps "hz".
            // Anything else, null included, gives "md", because the last test is a negated equals
            // on the constant.
            String pzoneCode = "hz";
            if ("asia1".equals(zoneCode)) {
                pzoneCode = "xjp";
            } else if ("meast".equals(zoneCode)) {
                pzoneCode = "flkf";
            } else if (!"hz".equals(zoneCode)) {
                pzoneCode = "md";
            }

            StringBuilder buffer = new StringBuilder();
            buffer.append(baseUrl);
            buffer.append("?");
            buffer.append("a=");
            buffer.append(AppStateModel.getInstance().getCountryCode());
            buffer.append("&");
            buffer.append("b=");
            buffer.append(creatorId);
            buffer.append("&");
            buffer.append("c=");
            buffer.append(327691);
            buffer.append("&");
            buffer.append("d=");
            buffer.append(LocaleUtil.getLocaleString());
            buffer.append("&");
            buffer.append("e=");
            buffer.append("2");
            buffer.append("&");
            buffer.append("f=");
            buffer.append(AppConfig.getInstance().getAppKey());
            buffer.append("&");
            buffer.append("g=");
            buffer.append(DeviceUserProxy.getDuid());
            buffer.append("&");
            buffer.append("h=");
            // Adds the current time in milliseconds to every URL built here.
            buffer.append(System.currentTimeMillis());
            buffer.append("&");
            // templateCode is passed through as given, and a null one becomes the text "null".
            buffer.append("i=");
            buffer.append(templateCode);
            buffer.append("&");
            buffer.append("j=");
            buffer.append(pzoneCode);
            LogUtils.d("CreatorHelper", "url = " + buffer.toString());
            HybridLauncher.openPageWithPrefetch(buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
