package com.taltalia.myeditor.biz.user.api;

import com.taltalia.myeditor.biz.user.api.model.ApplyUploadAvatarResult;
import com.taltalia.myeditor.biz.user.api.model.UserInfoModifyResult;

import peltevo.annotations.o;

import io.rxcore.x;

import nethttp.ab;

/**
 * Both calls return their result types directly, unwrapped.
 */
interface UserInfoEditAPI {
    @o("ua")
    x<UserInfoModifyResult> userInfoModify(@peltevo.b.a_2 ab body);

    @o("uj")
    x<ApplyUploadAvatarResult> applyUploadUserAvatar(@peltevo.b.a_2 ab body);
}
