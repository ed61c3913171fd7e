/*
 * Builds a date-time picker on the library's base picker. It inflates either its own title bar
 * with submit and cancel buttons or a caller layout, then sets up a CoinAdapter wheel inside the
 * layout's timepicker LinearLayout from the shared PickerOptions. Setup validates the start and
 * end dates, clamps the initial date into them, and copies labels, offsets, colours and flags onto
 * the wheel. On submit, the wheel's text is parsed with the library's WheelTime.dateFormat and
 * reported to the time-select listener; each wheel change is reported the same way when a change
 * listener is set.
 */
package com.taltalia.myeditor.app.youngermode.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends com.bigkoo.pickerview.view.BasePickerView implements View.OnClickListener {
    private CoinAdapter wheelTime;
    private int selectedIndex;
    private boolean lunarMode;

    public TimePickerView(com.bigkoo.pickerview.configure.PickerOptions config, int index, boolean lunarMode) {
        super(config.context);
        // The options object is stored as is, so setup reads it and clampSelectedDate writes its
        // date field back into the caller's instance.
        this.mPickerOptions = config;
        this.selectedIndex = index;
        this.lunarMode = lunarMode;
        // All setup, including wheel creation, happens in the constructor, so the options must be
        // complete before build().
        initView(config.context);
    }

    private void applySelectedIndex() {
        wheelTime.rN(selectedIndex);
    }

    private void applyYearRange() {
        wheelTime.setStartYear(mPickerOptions.startYear);
        wheelTime.rM(mPickerOptions.endYear);
    }

    private void applyDateRange() {
        // The range goes to the wheel first and clamping follows; applyCurrentDate runs later, so
        // it sees the clamped date.
        wheelTime.a(mPickerOptions.startDate, mPickerOptions.endDate);
        clampSelectedDate();
    }

    private void clampSelectedDate() {
        // With only one bound set, the date is forced to that bound even when the caller gave a
        // date; with neither set, the date is left as is.
        if (mPickerOptions.startDate == null || mPickerOptions.endDate == null) {
            if (mPickerOptions.startDate == null) {
                if (mPickerOptions.endDate == null) {
                    return;
                }
                mPickerOptions.date = mPickerOptions.endDate;
                return;
            }
            mPickerOptions.date = mPickerOptions.startDate;
            return;
        }
        // With both bounds set, a missing or out-of-range date falls back to startDate. For a
        // range of 1 March to 31 March, a date of 5 April becomes 1 March, while 10 March is kept.
        if (mPickerOptions.date == null || mPickerOptions.date.getTimeInMillis() < mPickerOptions.startDate.getTimeInMillis() || mPickerOptions.date.getTimeInMillis() > mPickerOptions.endDate.getTimeInMillis()) {
            mPickerOptions.date = mPickerOptions.startDate;
        }
    }

    private void applyCurrentDate() {
        int year;
        int month;
        int day;
        int hours;
        int minutes;
        int seconds;
        Calendar calendar = Calendar.getInstance();
        // No date means the current time, read from a fresh Calendar in the default time zone.
        if (mPickerOptions.date == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so January is passed as 0.
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hours = calendar.get(Calendar.HOUR_OF_DAY);
            minutes = calendar.get(Calendar.MINUTE);
            seconds = calendar.get(Calendar.SECOND);
        } else {
            year = mPickerOptions.date.get(Calendar.YEAR);
            month = mPickerOptions.date.get(Calendar.MONTH);
            day = mPickerOptions.date.get(Calendar.DAY_OF_MONTH);
            hours = mPickerOptions.date.get(Calendar.HOUR_OF_DAY);
            minutes = mPickerOptions.date.get(Calendar.MINUTE);
            seconds = mPickerOptions.date.get(Calendar.SECOND);
        }
        wheelTime.a(year, month, day, hours, minutes, seconds, lunarMode);
    }

    private void setupPicker(LinearLayout timePickerView) {
        wheelTime = new CoinAdapter(timePickerView, mPickerOptions.type, mPickerOptions.textGravity, mPickerOptions.textSizeContent);
        applySelectedIndex();
        if (mPickerOptions.timeSelectChangeListener != null) {
            // Attached only when a change listener exists. Each change parses the wheel text
            // exactly as notifyTimeSelected does, reporting null for empty text or a parse
            // failure.
            wheelTime.a(new com.bigkoo.pickerview.listener.ISelectTimeCallback() {
                @Override
                public void onTimeSelectChanged() {
                    try {
                        String time = wheelTime.aRw();
                        if (TextUtils.isEmpty(time)) {
                            mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(null);
                        } else {
                            Date date = com.bigkoo.pickerview.view.WheelTime.dateFormat.parse(time);
                            mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(date);
                        }
                    } catch (Exception e) {
                        mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(null);
                        e.printStackTrace();
                    }
                }
            });
        }
        wheelTime.fl(mPickerOptions.isLunarCalendar);
        // The year range is sent to the wheel only when both years are non-zero and in order.
        if (mPickerOptions.startYear != 0 && mPickerOptions.endYear != 0 && mPickerOptions.startYear <= mPickerOptions.endYear) {
            applyYearRange();
        }
        // Bounds checks differ by case. With only startDate set, its year must be at least 1900;
        // with only endDate set, its year must be at most 2100. With both set, only their order is
        // checked, so a start in 1850 with an end in 1900 passes.
        if (mPickerOptions.startDate == null || mPickerOptions.endDate == null) {
            if (mPickerOptions.startDate != null) {
                if (mPickerOptions.startDate.get(Calendar.YEAR) < 1900) {
                    throw new IllegalArgumentException("The startDate can not as early as 1900");
                }
            } else if (mPickerOptions.endDate != null && mPickerOptions.endDate.get(Calendar.YEAR) > 2100) {
                throw new IllegalArgumentException("The endDate should not be later than 2100");
            }
        } else if (mPickerOptions.startDate.getTimeInMillis() > mPickerOptions.endDate.getTimeInMillis()) {
            throw new IllegalArgumentException("startDate can't be later than endDate");
        }
        // The date range must come before applyCurrentDate, since clamping may replace the date
        // that is then split into fields.
        applyDateRange();
        applyCurrentDate();
        wheelTime.f(mPickerOptions.label_year, mPickerOptions.label_month, mPickerOptions.label_day, mPickerOptions.label_hours, mPickerOptions.label_minutes, mPickerOptions.label_seconds);
        wheelTime.e(mPickerOptions.x_offset_year, mPickerOptions.x_offset_month, mPickerOptions.x_offset_day, mPickerOptions.x_offset_hours, mPickerOptions.x_offset_minutes, mPickerOptions.x_offset_seconds);
        setOutSideCancelable(mPickerOptions.cancelable);
        wheelTime.setCyclic(mPickerOptions.cyclic);
        wheelTime.setDividerColor(mPickerOptions.dividerColor);
        wheelTime.setDividerType(mPickerOptions.dividerType);
        wheelTime.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier);
        wheelTime.setTextColorOut(mPickerOptions.textColorOut);
        wheelTime.setTextColorCenter(mPickerOptions.textColorCenter);
        wheelTime.bJ(mPickerOptions.isCenterLabel);
    }

    private void initView(Context context) {
        // Base-class setup runs before inflation; contentContainer, the parent for both layouts
        // below, is used only after it.
        setDialogOutSideCancelable();
        initViews();
        initAnim();
        if (mPickerOptions.customListener == null) {
            // The built-in layout wires both buttons to this view's onClick, which tells them
            // apart by the String tags set below.
            LayoutInflater.from(context).inflate(R.layout.pickerview_time, contentContainer);
            TextView titleView = (TextView) findViewById(R.id.tvTitle);
            RelativeLayout topBar = (RelativeLayout) findViewById(R.id.rv_topbar);
            Button submitButton = (Button) findViewById(R.id.btnSubmit);
            Button btnCancel = (Button) findViewById(R.id.btnCancel);
            submitButton.setTag("submit");
            btnCancel.setTag("cancel");
            submitButton.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
            // Empty or null button text falls back to the string resources, and an empty title
            // shows as blank.
            submitButton.setText(TextUtils.isEmpty(mPickerOptions.textContentConfirm) ? context.getResources().getString(R.string.pickerview_submit) : mPickerOptions.textContentConfirm);
            btnCancel.setText(TextUtils.isEmpty(mPickerOptions.textContentCancel) ? context.getResources().getString(R.string.pickerview_cancel) : mPickerOptions.textContentCancel);
            titleView.setText(TextUtils.isEmpty(mPickerOptions.textContentTitle) ? "" : mPickerOptions.textContentTitle);
            submitButton.setTextColor(mPickerOptions.textColorConfirm);
            btnCancel.setTextColor(mPickerOptions.textColorCancel);
            titleView.setTextColor(mPickerOptions.textColorTitle);
            topBar.setBackgroundColor(mPickerOptions.bgColorTitle);
            submitButton.setTextSize(mPickerOptions.textSizeSubmitCancel);
            btnCancel.setTextSize(mPickerOptions.textSizeSubmitCancel);
            titleView.setTextSize(mPickerOptions.textSizeTitle);
        } else {
            // A caller layout gets no button wiring here; only the custom listener receives the
            // inflated view.
            mPickerOptions.customListener.customLayout(LayoutInflater.from(context).inflate(mPickerOptions.layoutRes, contentContainer));
        }
        // Both layouts must contain a LinearLayout with id timepicker; it is looked up and cast
        // without a check.
        LinearLayout timePickerView = (LinearLayout) findViewById(R.id.timepicker);
        timePickerView.setBackgroundColor(mPickerOptions.bgColorWheel);
        setupPicker(timePickerView);
    }

    public boolean isDialog() {
        return mPickerOptions.isDialog;
    }

    /**
     * Reports the parsed wheel date with clickView. It reports null when the text is empty or parsing
     * throws, and the exception is only printed.
     */
    public void notifyTimeSelected() {
        if (mPickerOptions.timeSelectListener != null) {
            try {
                if (TextUtils.isEmpty(wheelTime.aRw())) {
                    mPickerOptions.timeSelectListener.onTimeSelect(null, clickView);
                } else {
                    Date date = com.bigkoo.pickerview.view.WheelTime.dateFormat.parse(wheelTime.aRw());
                    mPickerOptions.timeSelectListener.onTimeSelect(date, clickView);
                }
            } catch (Exception e) {
                mPickerOptions.timeSelectListener.onTimeSelect(null, clickView);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two tagged buttons are registered with this listener here, so the tag is
        // expected to be a String.
        String tag = (String) v.getTag();
        if (tag.equals("submit")) {
            notifyTimeSelected();
        } else if (tag.equals("cancel") && mPickerOptions.cancelListener != null) {
            mPickerOptions.cancelListener.onClick(v);
        }
        dismiss();
    }
}
