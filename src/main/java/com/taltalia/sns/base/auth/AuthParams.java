/*
 * Collects sign-in options through the chained setters of Builder and turns them into one
 * NavigatorAdapter request. Options left unset keep their defaults: type 0, both flags false and
 * no listener.
 */
package com.taltalia.sns.base.auth;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the sign-in request ({@link NavigatorAdapter}) passed to {@link AuthProvider#auth}.
 */
public final class AuthParams {

    private AuthParams() {
    }

    public static final class Builder {
        private int snsType;
        private boolean specialLogin;
        private boolean withoutSignIn;
        private AuthListener authListener;
        /**
         * Extra permissions to ask the platform for (for example "user_videos").
         */
        public List<String> permissions;

        public Builder setSnsType(int snsType) {
            this.snsType = snsType;
            return this;
        }

        public Builder setSpecialLogin(boolean specialLogin) {
            this.specialLogin = specialLogin;
            return this;
        }

        public Builder setWithoutSignIn(boolean withoutSignIn) {
            this.withoutSignIn = withoutSignIn;
            return this;
        }

        public Builder setAuthListener(AuthListener authListener) {
            this.authListener = authListener;
            return this;
        }

        public NavigatorAdapter build() {
            NavigatorAdapter data = new NavigatorAdapter(snsType, authListener, withoutSignIn);
            data.specialLogin = specialLogin;
            // The request gets its own copy of the permission list, so later edits to the
            // builder's list do not reach it. With no permissions set, it still gets an empty,
            // non-null list.
            data.permissions = permissions != null ? new ArrayList<>(permissions) : new ArrayList<String>();
            return data;
        }
    }
}
