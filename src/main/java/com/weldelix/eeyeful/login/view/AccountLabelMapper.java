/*
 * Maps the abroad flag to a string resource id: true gives the email label and false the account
 * label. StringResMapper then resolves that id to text.
 */
package com.weldelix.eeyeful.login.view;


import io.reactivex.functions.Function;

final class AccountLabelMapper<T, R> implements Function {
    public static final AccountLabelMapper INSTANCE = new AccountLabelMapper<>();

    public final Integer accept(Boolean it) {
        // A null Boolean throws on unboxing here.
        return it.booleanValue() ? com.taltalia.myeditor.R.string.xy_eeyeful_email : com.taltalia.myeditor.R.string.xy_eeyeful_account;
    }

    @Override
    public Object apply(Object value) {
        return accept((Boolean) value);
    }
}
