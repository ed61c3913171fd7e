/*
 * Adds no fields, so only the BaseResponse fields are read from the reply.
 */
package com.taltalia.mobile.platform.template.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

public class UpdateAudioResponse extends BaseResponse {

}
