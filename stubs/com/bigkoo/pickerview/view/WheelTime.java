// Stand-in for com.contrarywind:Android-PickerView 4.1.9 (WheelTime), which no registry serves.
// Only the member the app calls: the format of the wheels' time text.
package com.bigkoo.pickerview.view;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class WheelTime {

    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
