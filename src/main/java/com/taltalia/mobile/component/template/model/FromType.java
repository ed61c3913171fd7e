/*
 * Where a template came from, each kind tied to a fixed int code.
 */
package com.taltalia.mobile.component.template.model;

public enum FromType {
    Local(1),
    SDCard(2),
    DEV(3);

    int value;

    FromType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
