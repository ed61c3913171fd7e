// Stand-in for com.contrarywind:Android-PickerView 4.1.9 (OnTimeSelectChangeListener), which no registry serves.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
