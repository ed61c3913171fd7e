/*
 * A combineLatest combiner that passes the account string through and drops the login step, so the
 * step only decides when a value is emitted.
 */
package com.weldelix.eeyeful.login.view;

import com.weldelix.eeyeful.login.vm.LoginViewModel;

import io.reactivex.functions.BiFunction;

final class AccountCombiner<T1, T2, R> implements BiFunction {
    public static final AccountCombiner INSTANCE = new AccountCombiner<>();

    public final String selectAccount(String t1, LoginViewModel.LoginStep step) {
        return t1;
    }

    @Override
    public Object apply(Object first, Object second) {
        // A first argument that is not a String, or a second that is not a LoginStep, throws
        // ClassCastException.
        return selectAccount((String) first, (LoginViewModel.LoginStep) second);
    }
}
