package com.taltalia.myeditor.vivaiap.payment;

/**
 * Makes the client for a pay type (the PayParam's client key, "google" ...).
 */
public abstract class PayFactory {
    public abstract PayClient createClient(String payType);
}
