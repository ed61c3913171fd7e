package com.taltalia.myeditor.router.setting;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One app language: the name shown and the value stored (a language tag such as "en" or
 * "zh-CN", or "default" for the system language). Two models are equal when their values are.
 */
public class LocaleModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String value;

    public LocaleModel(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocaleModel)) {
            return false;
        }
        return TextUtils.equals(value, ((LocaleModel) o).value);
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    /**
     * "name,value", the form the settings store and read back.
     */
    @Override
    public String toString() {
        return name + "," + value;
    }
}
