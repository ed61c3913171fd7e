package com.taltalia.myeditor.sns.login.coupling;

/**
 * Where the current sign-in was started from (for the login events); 100 when no page set it.
 */
public class LoginCouplingConstant {

    public static int mLoginPosition = 100;
}
