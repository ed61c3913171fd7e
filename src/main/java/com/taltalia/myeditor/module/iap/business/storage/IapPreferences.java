package com.taltalia.myeditor.module.iap.business.storage;

/**
 * The purchase module's preferences under the name this package's callers use; getInstance()
 * (inherited) returns the one business.preference.IapPreferences.
 */
public class IapPreferences extends com.taltalia.myeditor.module.iap.business.preference.IapPreferences {
    protected IapPreferences() {
    }
}
