package com.taltalia.mobile.platform.ucenter.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

/**
 * 发送验证码的响应
 */
public class SendCodeResponse extends BaseResponse {
}
