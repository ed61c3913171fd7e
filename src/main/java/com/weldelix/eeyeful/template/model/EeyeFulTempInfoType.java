/*
 * Lists the kinds a template info entry can have, with Unknow as fallback.
 */
package com.weldelix.eeyeful.template.model;

public enum EeyeFulTempInfoType {
    Unknow,
    Video,
    Photo;
}
