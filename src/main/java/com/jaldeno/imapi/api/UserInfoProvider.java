package com.jaldeno.imapi.api;

import com.jaldeno.imapi.XYIMUserInfo;

/**
 * Gives the display data of a user id.
 */
public interface UserInfoProvider {
    XYIMUserInfo getUserInfo(String userId);
}
