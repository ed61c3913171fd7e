/*
 * Plain holder of a template path, read and written through its getter and setter, and a public
 * alpha that starts at 100.
 */
package com.taltalia.mobile.engine.model.effect;

/** Blend mode template of a picture-in-picture effect. */
public class PipMixInfo {
    private String path;
    public int alpha = 100;

    public PipMixInfo() {
    }

    public PipMixInfo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
