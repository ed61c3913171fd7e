package com.taltalia.myeditor.router.user.model;

import java.util.List;

/**
 * The answer to a token refresh: the new token and the community permissions.
 */
public class LoginResponse {

    public static class TokenBean {
        public String token;
        /** Seconds the token is valid. */
        public long tokenExpireTime;
    }

    public TokenBean tokenBean;
    public List<String> permissionList;
}
