/*
 * Captures the generic list-of-AdConfig type at runtime so the file cache can deserialize stored
 * configs with it.
 */
package com.taltalia.moblie.component.qvadconfig;

import com.taltalia.moblie.component.qvadconfig.model.AdConfigResp;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class AdConfigListType extends TypeToken<List<? extends AdConfigResp.AdConfig>> {
    AdConfigListType() {}
}
