package com.weldelix.mobile.h5api.api;

/**
 * Extra behaviour a host may attach to its H5 pages beside the plugins (the feedback pages use
 * none: their provider returns null).
 */
public interface H5Extension {
}
