package com.taltalia.myeditor.biz.user.api.model;

/**
 * The server's answer to a profile change; only its arrival (or an error) is used.
 */
public class UserInfoModifyResult {
}
