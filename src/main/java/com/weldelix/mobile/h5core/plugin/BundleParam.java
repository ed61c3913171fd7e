/*
 * Rewrites a parameter Bundle so that one parameter, which may arrive under a long name or a short
 * alias, ends up under its long name with a typed value. The parameter's type and default are
 * fixed at construction. applyTo picks the alias value first, then the name value, and otherwise
 * the default. It converts that value to the declared type and then removes the alias key.
 */
package com.weldelix.mobile.h5core.plugin;

import android.os.Bundle;

import com.weldelix.mobile.h5api.api.ApiParam;
import com.weldelix.mobile.h5core.util.JsonUtils;

public class BundleParam {
    private String name;
    private String alias;
    private ApiParam.Type type;
    private Object defaultValue;

    public BundleParam(String name, String alias, ApiParam.Type type, Object defaultValue) {
        this.name = name;
        this.alias = alias;
        this.type = type;
        this.defaultValue = defaultValue;
    }

    // Reads the value under the alias or the full name, stores it under the full name and drops the alias.
    public Bundle applyTo(Bundle sp, boolean force) {
        // Unless forced, a Bundle holding neither spelling is returned untouched. With force, a
        // missing key still gets the default written under the name.
        if (!force && !JsonUtils.hasKey(sp, name) && !JsonUtils.hasKey(sp, alias)) {
            return sp;
        }
        if (ApiParam.Type.BOOLEAN == type) {
            // The default must be a Boolean for this branch, and likewise an Integer or Double
            // below. A wrong type throws ClassCastException, and a null default throws
            // NullPointerException on unboxing.
            boolean b = (Boolean) defaultValue;
            Object tmp = null;
            // The alias wins when both keys are present. With "st"="no" and "showTitleBar"=true,
            // the result is showTitleBar=false.
            if (sp.containsKey(alias)) {
                tmp = sp.get(alias);
            } else if (sp.containsKey(name)) {
                tmp = sp.get(name);
            }

            // Only "YES" or "NO" in any letter case are recognised. Any other string, or a value
            // of another type, leaves the default in place.
            if (tmp instanceof String) {
                if ("YES".equalsIgnoreCase((String) tmp)) {
                    b = true;
                } else if ("NO".equalsIgnoreCase((String) tmp)) {
                    b = false;
                }
            } else if (tmp instanceof Boolean) {
                b = (Boolean) tmp;
            }
            sp.putBoolean(name, b);
        } else if (ApiParam.Type.STRING == type) {
            String tmp = (String) defaultValue;
            if (JsonUtils.hasKey(sp, alias)) {
                tmp = JsonUtils.getString(sp, alias, tmp);
            } else if (JsonUtils.hasKey(sp, name)) {
                tmp = JsonUtils.getString(sp, name, tmp);
            }
            sp.putString(name, tmp);
        } else if (ApiParam.Type.INT.equals(type)) {
            int iValue = (Integer) defaultValue;
            if (JsonUtils.hasKey(sp, alias)) {
                iValue = JsonUtils.getInt(sp, alias, iValue);
            } else if (JsonUtils.hasKey(sp, name)) {
                iValue = JsonUtils.getInt(sp, name, iValue);
            }
            sp.putInt(name, iValue);
        } else if (ApiParam.Type.DOUBLE.equals(type)) {
            double dValue = (Double) defaultValue;
            if (JsonUtils.hasKey(sp, alias)) {
                dValue = JsonUtils.getDouble(sp, alias, dValue);
            } else if (JsonUtils.hasKey(sp, name)) {
                dValue = JsonUtils.getDouble(sp, name, dValue);
            }
            sp.putDouble(name, dValue);
        }
        // This runs for every type, including one that matches no branch above. In that case the
        // alias is dropped without its value being copied to the name.
        sp.remove(alias);
        return sp;
    }

    public String getName() {
        return this.name;
    }

    public String getAlias() {
        return this.alias;
    }
}
