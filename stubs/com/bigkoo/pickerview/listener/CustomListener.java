// Stand-in for com.contrarywind:Android-PickerView 4.1.9 (CustomListener), which no registry serves.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
