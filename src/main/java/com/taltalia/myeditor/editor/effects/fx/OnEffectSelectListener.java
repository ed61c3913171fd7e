/*
 * Callback that receives the item chosen in an effect list, typed by T.
 */
package com.taltalia.myeditor.editor.effects.fx;

public interface OnEffectSelectListener<T> {

    void onSelected(T item);
}
