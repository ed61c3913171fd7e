package com.taltalia.myeditor.app.youngermode.picker;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.c.e;

/**
 * Collects settings into one shared config. Selected index and lunar mode are held here and passed
 * to the view separately.
 */
public class TimePickerBuilder {
    /**
     * -1 is passed to the view unless setSelectedIndex is called.
     */
    private int selectedIndex = -1;
    private com.bigkoo.pickerview.b.a_2 config;
    private boolean lunarMode;

    public TimePickerBuilder(Context context, e timeSelectListener) {
        this.config = new com.bigkoo.pickerview.b.a_2(2);
        this.config.context = context;
        this.config.bFZ = timeSelectListener;
    }

    /**
     * A non-null listener makes the view inflate customLayout instead of the default layout and
     * hand it the inflated view.
     */
    public TimePickerBuilder setLayout(int customLayout, com.bigkoo.pickerview.c.a_2 listener) {
        this.config.bGz = customLayout;
        this.config.bGc = listener;
        return this;
    }

    public TimePickerBuilder setTimeSelectListener(com.bigkoo.pickerview.c.d listener) {
        this.config.bGb = listener;
        return this;
    }

    /**
     * Each build creates a new view over the same config. The view may overwrite the selected date
     * in that config when clamping it.
     */
    public TimePickerView build() {
        return new TimePickerView(this.config, selectedIndex, lunarMode);
    }

    public TimePickerBuilder setLabels(String year, String month, String day, String hours, String minutes, String seconds) {
        this.config.bGn = year;
        this.config.bGo = month;
        this.config.bGp = day;
        this.config.bGq = hours;
        this.config.bGr = minutes;
        this.config.bGs = seconds;
        return this;
    }

    public TimePickerBuilder setLunarMode(boolean lunarMode) {
        this.lunarMode = lunarMode;
        return this;
    }

    public TimePickerBuilder setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return this;
    }

    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        this.config.ep = decorView;
        return this;
    }
}
