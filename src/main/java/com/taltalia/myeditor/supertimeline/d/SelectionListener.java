/*
 * One callback reporting an index together with its selected flag.
 */
package com.taltalia.myeditor.supertimeline.d;

public interface SelectionListener {
    void onSelectionChanged(int index, boolean selected);
}
