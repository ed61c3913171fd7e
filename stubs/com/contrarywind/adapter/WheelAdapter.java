// Stand-in for com.contrarywind:wheelview 4.1.0 (WheelAdapter), which no registry serves.
// Only the members the app calls: the items a wheel shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
