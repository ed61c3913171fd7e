/*
 * A predicate that passes only the Enter_CheckCode login step. LoginAct filters the step stream
 * with it, so the check-code tip is never built for any other step.
 */
package com.weldelix.eeyeful.login.view;

import com.weldelix.eeyeful.login.vm.LoginViewModel;

import io.reactivex.functions.Predicate;

final class CheckCodeStepFilter<T> implements Predicate {
    public static final CheckCodeStepFilter INSTANCE = new CheckCodeStepFilter<>();

    public final boolean test(LoginViewModel.LoginStep it) {
        return it == LoginViewModel.LoginStep.Enter_CheckCode;
    }

    @Override
    public boolean test(Object value) {
        return test((LoginViewModel.LoginStep) value);
    }
}
