/*
 * Mutable holder of two public string fields, first and second, both set by the constructor.
 */
package com.taltalia.myeditor.editor.export.beaut;

public class StringPair {
    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
