package com.taltalia.myeditor.router.user;

/**
 * The result of a profile change sent to the server.
 */
public interface IUserInfoModifyListener {

    void onUserInfoModifySuccess();

    void onUserInfoModifyFailure(String code, String message);
}
