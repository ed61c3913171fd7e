package com.taltalia.myeditor.biz.user.api;

import com.taltalia.myeditor.router.user.model.PrivilegeGoods;
import com.taltalia.myeditor.router.user.model.UserGradeInfoResult;
import com.taltalia.myeditor.router.user.model.UserGradeUpInfo;
import com.taltalia.myeditor.router.user.model.UserInfoResponse;

import peltevo.annotations.o;

import io.rxcore.x;

import java.util.List;

import nethttp.ab;

import com.google.gson.JsonObject;

/**
 * Every call sends a body and returns its payload type directly, with no CommonResponseResult
 * wrapper.
 */
interface UserAPI {
    @o("ul")
    x<UserGradeInfoResult> getUserGradeInfo(@peltevo.b.a_2 ab body);

    @o("uq")
    x<List<PrivilegeGoods>> getPrivilegeGoodsInfo(@peltevo.b.a_2 ab body);

    @o("um")
    x<List<UserGradeUpInfo>> getUserGradeUpInfo(@peltevo.b.a_2 ab body);

    @o("uc")
    x<UserInfoResponse> getUserInfo(@peltevo.b.a_2 ab body);

    @o("ut")
    x<JsonObject> setPrivilegeAward(@peltevo.b.a_2 ab body);
}
