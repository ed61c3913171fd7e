// Stand-in for com.contrarywind:wheelview 4.1.0 (OnItemSelectedListener), which no registry serves.
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
