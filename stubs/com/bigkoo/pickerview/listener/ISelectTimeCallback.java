// Stand-in for com.contrarywind:Android-PickerView 4.1.9 (ISelectTimeCallback), which no registry serves.
package com.bigkoo.pickerview.listener;

public interface ISelectTimeCallback {

    void onTimeSelectChanged();
}
