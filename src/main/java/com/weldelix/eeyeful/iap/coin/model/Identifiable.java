/*
 * Base entity holding a string id set once at construction and never changed.
 */
package com.weldelix.eeyeful.iap.coin.model;

/**
 * The identifiable entity
 */
public class Identifiable {
    private String id;

    public Identifiable(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }
}
