/*
 * Holds per-user request state for the HTTP layer: base URL, server selection, user id, token,
 * device id, language and an interceptor list. Callers fill it through setters and read it through
 * getters. getServerConfig is the exception: it recomputes the server choice from the current
 * debug setting on each call and overwrites the stored value.
 */
package com.taltalia.mobile.platform.httpcore.session;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.ServerConfig;
import com.taltalia.mobile.platform.viva_setting.ServerType;
import com.taltalia.mobile.platform.viva_setting.VivaSettingManager;
import com.taltalia.mobile.platform.viva_setting.VivaSettingModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cache;
import okhttp3.Interceptor;

/**
 * 记录用户的状态。
 */
public class RequestContext {
    private String baseUrl;
    private ServerConfig serverConfig;
    private Long userId;
    private String token;
    private Long expireTime;
    /**
     * Created once in the constructor and returned by reference, so callers add interceptors to
     * this same list.
     */
    private final List<Interceptor> interceptors;
    private Cache client;
    private String deviceId;
    private String language;

    /**
     * ctor
     */
    public RequestContext() {
        interceptors = new ArrayList<>();
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Long getUserId() {
        return userId;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public Cache getClient() {
        return client;
    }

    /**
     * For QA, QA_ABROAD, QA_XJP and PreProduction the stored config is replaced with a fresh
     * ServerConfig(2), (1), (4) or (3). For any other server type, the value last given to
     * setServerConfig, or null, is returned unchanged. For those four types, a value passed to
     * setServerConfig is therefore overwritten on the next call.
     */
    public ServerConfig getServerConfig() {
        //当前的测试配置是 不缓存的
        VivaSettingModel vivaSettingModel = VivaSettingManager.getSettingModel(ApiClientFactory.getContext());
        if (vivaSettingModel.mServerType == ServerType.QA) {
            serverConfig = new ServerConfig(2);
        } else if (vivaSettingModel.mServerType == ServerType.QA_ABROAD) {
            serverConfig = new ServerConfig(1);
        } else if (vivaSettingModel.mServerType == ServerType.QA_XJP) {
            serverConfig = new ServerConfig(4);
        } else if (vivaSettingModel.mServerType == ServerType.PreProduction) {
            serverConfig = new ServerConfig(3);
        }
        return serverConfig;
    }


    public String getDeviceId() {
        return deviceId;
    }

    public String getLanguage() {
        return language;
    }

    public String getToken() {
        return token;
    }

    public void setServerConfig(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
