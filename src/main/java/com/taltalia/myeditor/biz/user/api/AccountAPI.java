package com.taltalia.myeditor.biz.user.api;

import com.taltalia.myeditor.biz.user.api.model.AccountBindInfo;
import com.taltalia.myeditor.biz.user.api.model.BindedInfoResult;
import com.taltalia.myeditor.biz.user.api.model.CommonResponseResult;
import com.taltalia.myeditor.biz.user.api.model.LoginAccountDataInfo;
import com.taltalia.myeditor.biz.user.delete.AccountStateInfo;
import com.taltalia.myeditor.router.user.model.LoginResponse;

import peltevo.annotations.f;
import peltevo.annotations.o;
import peltevo.annotations.u;

import io.rxcore.x;

import java.util.List;
import java.util.Map;

import nethttp.ab;

import com.google.gson.JsonObject;

/**
 * Paths are relative. Account calls wrap their payload in CommonResponseResult, while the short
 * paths from "ac" onward return LoginResponse or a raw JsonObject.
 */
interface AccountAPI {
    @o("checkBinded")
    x<CommonResponseResult<Boolean>> checkBinded(@peltevo.b.a_2 ab body);

    @o("checkBindedInfo")
    x<CommonResponseResult<BindedInfoResult>> checkBindedInfo(@peltevo.b.a_2 ab body);

    @o("checkUniqueBinded")
    x<CommonResponseResult<Boolean>> checkUniqueBinded(@peltevo.b.a_2 ab body);

    @o("binded")
    x<CommonResponseResult<String>> bindAccount(@peltevo.b.a_2 ab body);

    @o("insAccountBind")
    x<CommonResponseResult<JsonObject>> insAccountBind(@peltevo.b.a_2 ab body);

    @o("listBinds")
    x<CommonResponseResult<List<AccountBindInfo>>> listBinds(@peltevo.b.a_2 ab body);

    @o("sendCode")
    x<CommonResponseResult<String>> sendCode(@peltevo.b.a_2 ab body);

    @o("verifyCode")
    x<CommonResponseResult<Boolean>> verifyCode(@peltevo.b.a_2 ab body);

    @o("login")
    x<CommonResponseResult<LoginAccountDataInfo>> loginAccount(@peltevo.b.a_2 ab body);

    /**
     * This call and getFreezeReason take a string map instead of a body.
     */
    @f("user_close/state")
    x<CommonResponseResult<AccountStateInfo>> stateCloseAccount(@u(dec = true) Map<String, String> params);

    @o("submitCloseAccount")
    x<CommonResponseResult<JsonObject>> submitCloseAccount(@peltevo.b.a_2 ab body);

    @o("revocationCloseAccount")
    x<CommonResponseResult<JsonObject>> revocationCloseAccount(@peltevo.b.a_2 ab body);

    /**
     * The result is not wrapped in CommonResponseResult, so callers read the fields from the
     * JsonObject directly.
     */
    @f("freezeReason")
    x<JsonObject> getFreezeReason(@u(dec = true) Map<String, String> params);

    @o("ac")
    x<LoginResponse> loginUser(@peltevo.b.a_2 ab body);

    @o("ad")
    x<JsonObject> logout(@peltevo.b.a_2 ab body);

    @o("aj")
    x<JsonObject> getUserZoneInfo(@peltevo.b.a_2 ab body);

    @o("aw")
    x<JsonObject> bindOpenID(@peltevo.b.a_2 ab body);

    @o("updateUserPrivilege")
    x<JsonObject> updateUserPrivilege(@peltevo.b.a_2 ab body);

    @o("privacy")
    x<JsonObject> changePrivacy(@peltevo.b.a_2 ab body);
}
