package com.taltalia.myeditor.sns.login.coupling;

/**
 * Posted on the event bus when the signed-in user's profile changed.
 */
public class LoginUserInfoUpdateEvent {
}
