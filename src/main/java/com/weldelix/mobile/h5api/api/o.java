package com.weldelix.mobile.h5api.api;

/**
 * The page handle HybridService.createPage returns (obfuscated name kept for its callers; it is an
 * H5Controller).
 */
public interface o extends H5Controller {
}
