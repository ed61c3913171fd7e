package com.taltalia.myeditor.biz.user.api;

import com.taltalia.myeditor.biz.user.api.model.UserVerifyInfoRequestParams;
import com.taltalia.myeditor.biz.user.api.model.UserVerifyInfoResult;

import peltevo.annotations.j;
import peltevo.annotations.o;
import peltevo.annotations.s;

import io.rxcore.x;

import java.util.HashMap;

interface VerifyAPI {
    /**
     * The "userId" name on the parameter must match the {userId} placeholder in the path. Headers
     * are supplied per call as a map.
     */
    @o("liveroom/user/{userId}/infos/queries")
    x<UserVerifyInfoResult> queryUserVerifyInfo(@s("userId") String userId, @j HashMap<String, Object> headers, @peltevo.b.a_2 UserVerifyInfoRequestParams userVerifyInfoRequestParams);
}
