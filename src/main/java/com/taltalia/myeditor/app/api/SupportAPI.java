package com.taltalia.myeditor.app.api;

import com.taltalia.myeditor.app.api.model.AppPopupInfoResult;
import com.taltalia.myeditor.app.api.model.AppVersionInfo;
import com.taltalia.myeditor.app.api.model.FeatureRequestResult;
import com.taltalia.myeditor.app.api.model.SnsConfigResult;
import com.taltalia.myeditor.app.api.model.SplashRequestResult;
import com.taltalia.myeditor.router.banner.BannerResult;

import peltevo.annotations.f;
import peltevo.annotations.o;
import peltevo.annotations.u;

import io.rxcore.x;

import java.util.List;
import java.util.Map;

import nethttp.ab;

import com.google.gson.JsonObject;

public interface SupportAPI {
    @f("configuration")
    x<JsonObject> getConfiguration(@u(dec = true) Map<String, String> body);

    @f("sa")
    x<AppVersionInfo> getApkVersion(@u(dec = true) Map<String, String> body);

    @f("sj")
    x<JsonObject> getLocationInfo(@u(dec = true) Map<String, String> body);

    @f("st")
    x<JsonObject> getEngineInfo(@u(dec = true) Map<String, String> body);

    @f("sq")
    x<FeatureRequestResult> getFeatureConfigure(@u(dec = true) Map<String, String> body);

    @f("sv")
    x<List<AppPopupInfoResult>> getPopupInfo(@u(dec = true) Map<String, String> body);

    @f("su")
    x<List<SnsConfigResult>> getSnsConfig(@u(dec = true) Map<String, String> body);

    @o("sw")
    x<JsonObject> getIMToken(@peltevo.b.a_2 ab body);

    @o("so")
    x<JsonObject> checkSensitiveInfo(@peltevo.b.a_2 ab body);

    @f("si")
    x<List<SplashRequestResult>> getSplashInfo(@u(dec = true) Map<String, String> body);

    @f("sh")
    x<JsonObject> getSnsInfoList(@u(dec = true) Map<String, String> body);

    @f("yx")
    x<List<BannerResult>> getBannerConfig(@u(dec = true) Map<String, String> body);

    @f("uploadfilerecord")
    x<JsonObject> recordUploadErrFileInfo(@u(dec = true) Map<String, String> body);
}
