/*
 * Receives the item list from a load that succeeded.
 */
package com.taltalia.myeditor.vivaiap.base;

import java.util.List;

public interface NavigatorAdapter<T> {
    void onItems(List<T> items);
}
