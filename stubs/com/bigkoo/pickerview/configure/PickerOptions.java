// Stand-in for com.contrarywind:Android-PickerView 4.1.9 (PickerOptions), which no registry serves.
// The time picker's settings with the library's defaults (only the fields the app uses).
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class PickerOptions {

    private static final int PICKER_VIEW_BTN_COLOR_NORMAL = 0xFF057dff;
    private static final int PICKER_VIEW_BG_COLOR_TITLE = 0xFFf5f5f5;
    private static final int PICKER_VIEW_COLOR_TITLE = 0xFF000000;
    private static final int PICKER_VIEW_BG_COLOR_DEFAULT = 0xFFFFFFFF;

    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    public final int buildType;

    public OnTimeSelectListener timeSelectListener;
    public View.OnClickListener cancelListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public CustomListener customListener;

    // time picker
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public int startYear;
    public int endYear;
    public boolean cyclic = false;
    public boolean isLunarCalendar = false;
    public String label_year, label_month, label_day, label_hours, label_minutes, label_seconds;
    public int x_offset_year, x_offset_month, x_offset_day, x_offset_hours, x_offset_minutes, x_offset_seconds;

    // common
    public int layoutRes;
    public ViewGroup decorView;
    public int textGravity = Gravity.CENTER;
    public Context context;

    public String textContentConfirm;
    public String textContentCancel;
    public String textContentTitle;

    public int textColorConfirm = PICKER_VIEW_BTN_COLOR_NORMAL;
    public int textColorCancel = PICKER_VIEW_BTN_COLOR_NORMAL;
    public int textColorTitle = PICKER_VIEW_COLOR_TITLE;

    public int bgColorWheel = PICKER_VIEW_BG_COLOR_DEFAULT;
    public int bgColorTitle = PICKER_VIEW_BG_COLOR_TITLE;

    public int textSizeSubmitCancel = 17;
    public int textSizeTitle = 18;
    public int textSizeContent = 18;

    public int textColorOut = 0xFFa8a8a8;
    public int textColorCenter = 0xFF2a2a2a;
    public int dividerColor = 0xFFd5d5d5;
    public int outSideColor = -1;

    public float lineSpacingMultiplier = 1.6f;
    public boolean isDialog;

    public boolean cancelable = true;
    public boolean isCenterLabel = false;

    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;

    public PickerOptions(int buildType) {
        // The library points layoutRes at its own pickerview_options / pickerview_time layouts;
        // the stand-in has no resources, so a custom layout is set by the builder instead.
        this.buildType = buildType;
    }
}
