/*
 * Plain mutable holder for two public int fields, both assigned by the constructor.
 */
package com.taltalia.myeditor.editor.effects.nav;

public class IntPair {
    public int hashCode;
    public int second;

    public IntPair(int hashCode, int second) {
        this.hashCode = hashCode;
        this.second = second;
    }
}
