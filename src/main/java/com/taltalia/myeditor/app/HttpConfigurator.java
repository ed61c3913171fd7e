/*
 * Sets up the HTTP core once through init and then supplies a fresh request context for every
 * call. init builds an AppConfig from the version type code, the channel app key and an event
 * forwarder, then registers HttpConfigProvider. For each request the provider calls
 * buildRequestConfig, which fills in user, device, country and language values. The server domain
 * is picked by resolveDomain from the route zone info.
 */
package com.taltalia.myeditor.app;

import android.content.Context;
import android.util.Log;

import com.taltalia.mobile.platform.event.KVEventListener;
import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.ServerConfig;
import com.taltalia.mobile.platform.httpcore.session.AppConfig;
import com.taltalia.mobile.platform.httpcore.session.RequestContext;
import com.taltalia.myeditor.channel.ChannelHelper;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.origin.route.RouteConfigManager;
import com.taltalia.myeditor.router.app.device.DeviceUserProxy;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.util2.ClickUtils;
import com.galtafen.framework.VersionInfo;

import java.util.HashMap;

public class HttpConfigurator {

    public static void init(Context context) {
        AppConfig appConfig = new AppConfig();
        // The type code must be numeric text; otherwise parseInt throws NumberFormatException and
        // init stops before anything is registered.
        appConfig.minVersion = Integer.parseInt(VersionInfo.getInstance().getTypeCode());
        appConfig.appKey = ChannelHelper.getAppKey(context);
        appConfig.debug = false;
        // The signer slot holds a listener that forwards every HTTP core event to
        // UserBehaviorLog.onAliEvent.
        appConfig.signer = new KVEventListener() {
            @Override
            public void onKVEvent(String eventName, HashMap<String, String> params) {
                UserBehaviorLog.onAliEvent(eventName, params);
            }
        };
        ApiClientFactory.init(context, appConfig);
        ApiClientFactory.setSessionProvider(HttpConfigProvider.INSTANCE);
    }

    /**
     * The exact log-upload path uses the "ub" domain key and every other URL uses "medi". Each
     * falls back to a fixed host when the zone info, its domain map or the key is missing; only
     * the main-API fallback logs a Route_Config_ZoneInfo_Null event. For example,
     * "api/rest/log/upload" with no "ub" key gets the log fallback host.
     */
    private static ServerConfig resolveDomain(String url) {
        // url must be non-null, because equals is called on it.
        if (url.equals("api/rest/log/upload")) {
            if (RouteConfigManager.getInstance().getZoneInfo() == null || RouteConfigManager.getInstance().getZoneInfo().domainMap == null || !RouteConfigManager.getInstance().getZoneInfo().domainMap.containsKey("ub")) {
                return new ServerConfig("https://log.example");
            }
            return new ServerConfig(RouteConfigManager.getInstance().getZoneInfo().domainMap.get("ub"));
        }

        if (RouteConfigManager.getInstance().getZoneInfo() == null || RouteConfigManager.getInstance().getZoneInfo().domainMap == null || !RouteConfigManager.getInstance().getZoneInfo().domainMap.containsKey("medi")) {
            UserBehaviorLog.onKVEvent("Route_Config_ZoneInfo_Null", new HashMap<String, String>());
            return new ServerConfig("https://api.example");
        } else {
            String apiHost = RouteConfigManager.getInstance().getZoneInfo().domainMap.get("medi");
            LogUtilsV2.d("prepareDomain=" + apiHost);
            return new ServerConfig(apiHost);
        }
    }

    static RequestContext buildRequestConfig(String url) {
        RequestContext requestConfig = new RequestContext();
        // When there is no user info the user id is 0.
        requestConfig.setUserId(UserServiceProxy.getUserInfo() == null ? 0L : UserServiceProxy.getUserInfo().numberId);
        requestConfig.setDeviceId(DeviceUserProxy.getDuid());
        // The country code from AppStateModel is what goes into setBaseUrl.
        requestConfig.setBaseUrl(AppStateModel.getInstance().getCountryCode());
        requestConfig.setLanguage(ClickUtils.getLanguage());

        ServerConfig serverConfig = resolveDomain(url);
        Log.d("HttpCoreManager", "domain=" + serverConfig.getDomain() + ",url=" + url);
        requestConfig.setServerConfig(serverConfig);
        return requestConfig;
    }
}
