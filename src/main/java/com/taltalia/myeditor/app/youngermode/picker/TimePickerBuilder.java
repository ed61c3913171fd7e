/*
 * Collects picker settings into one library PickerOptions object. Two values are kept outside it,
 * the selected index and lunar mode. build() hands all three to a new TimePickerView. Each setter
 * writes through and returns the builder, so calls can be chained in any order before build().
 */
package com.taltalia.myeditor.app.youngermode.picker;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public class TimePickerBuilder {
    /**
     * Stays -1 unless setSelectedIndex is called; TimePickerView passes it to its wheel unchanged.
     */
    private int selectedIndex = -1;
    private com.bigkoo.pickerview.configure.PickerOptions config;
    private boolean lunarMode;

    public TimePickerBuilder(Context context, OnTimeSelectListener timeSelectListener) {
        this.config = new com.bigkoo.pickerview.configure.PickerOptions(2);
        this.config.context = context;
        this.config.timeSelectListener = timeSelectListener;
    }

    public TimePickerBuilder setLayout(int customLayout, com.bigkoo.pickerview.listener.CustomListener listener) {
        this.config.layoutRes = customLayout;
        this.config.customListener = listener;
        return this;
    }

    public TimePickerBuilder setTimeSelectListener(com.bigkoo.pickerview.listener.OnTimeSelectChangeListener listener) {
        this.config.timeSelectChangeListener = listener;
        return this;
    }

    public TimePickerView build() {
        // The view keeps this same options object and may overwrite its date while clamping, so a
        // later build from this builder sees that change.
        return new TimePickerView(this.config, selectedIndex, lunarMode);
    }

    public TimePickerBuilder setLabels(String year, String month, String day, String hours, String minutes, String seconds) {
        this.config.label_year = year;
        this.config.label_month = month;
        this.config.label_day = day;
        this.config.label_hours = hours;
        this.config.label_minutes = minutes;
        this.config.label_seconds = seconds;
        return this;
    }

    /**
     * Kept apart from the options' isLunarCalendar; this flag only travels with the initial date
     * fields to the wheel.
     */
    public TimePickerBuilder setLunarMode(boolean lunarMode) {
        this.lunarMode = lunarMode;
        return this;
    }

    public TimePickerBuilder setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return this;
    }

    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        this.config.decorView = decorView;
        return this;
    }
}
