package com.taltalia.sns.base.auth;

/**
 * One sign-in request for an {@link AuthProvider}: the platform, where the result goes, and
 * whether to sign in without showing the platform's sign-in screen.
 */
public class NavigatorAdapter {

    public int snsType;
    public AuthListener snsAuthListener;
    public boolean withoutSignIn;
    public boolean specialLogin;
    public java.util.List<String> permissions;

    public NavigatorAdapter() {
    }

    public NavigatorAdapter(int snsType, AuthListener snsAuthListener, boolean withoutSignIn) {
        this.snsType = snsType;
        this.snsAuthListener = snsAuthListener;
        this.withoutSignIn = withoutSignIn;
    }
}
