/*
 * Reply to a mail send; it adds nothing beyond BaseResponse.
 */
package com.taltalia.mobile.platform.ucenter.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

public class SendMailResponse extends BaseResponse {
}
