package com.weldelix.mobile.h5api.d;

/**
 * Provider (registered in the H5ProviderManager under this class's name) of a plugin source
 * that every new page adds to its plugins.
 */
public interface e {
    com.weldelix.mobile.h5api.f.a_2 aCu();
}
