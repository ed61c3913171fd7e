package com.taltalia.myeditor.sns.login.coupling;

/**
 * Where the current sign-in was started from (for the login events).
 */
public class LoginCouplingConstant {

    public static String mLoginPosition = "";
}
