package com.taltalia.myeditor.app.youngermode.picker;

import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.ISelectTimeCallback;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.taltalia.myeditor.R;

import java.util.Calendar;

/**
 * The wheels of {@link TimePickerView}: year, month, day, hour, minute and second wheels found in
 * the picker layout (ids year, month, day, hour, min, second), shown as the type flags say. The
 * year wheel lists the year range through {@link RangeWheelAdapter}, which puts a "--" item right
 * after the selected index (rN); while the year wheel stands on "--" no date is held and the time
 * text is empty. Days follow the chosen year and month. Solar dates only.
 */
public class CoinAdapter {
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final View view;
    private final boolean[] type;
    private final int gravity;
    private final int textSize;
    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private WheelView wvHours;
    private WheelView wvMinutes;
    private WheelView wvSeconds;
    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;
    private int selectedIndex = -1;
    private boolean lunarCalendar;
    private ISelectTimeCallback selectChangeCallback;

    public CoinAdapter(LinearLayout view, boolean[] type, int gravity, int textSize) {
        this.view = view;
        this.type = type;
        this.gravity = gravity;
        this.textSize = textSize;
    }

    /**
     * The year after which the year wheel shows its "--" item (-1: none).
     */
    public void rN(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    /**
     * Sets the last year of the year wheel.
     */
    public void rM(int endYear) {
        this.endYear = endYear;
    }

    /**
     * Sets the date range: its years bound the year wheel.
     */
    public void a(Calendar startDate, Calendar endDate) {
        if (startDate != null) {
            startYear = startDate.get(Calendar.YEAR);
        }
        if (endDate != null) {
            endYear = endDate.get(Calendar.YEAR);
        }
    }

    public void a(ISelectTimeCallback callback) {
        this.selectChangeCallback = callback;
    }

    /**
     * Keeps the lunar-calendar setting; the wheels always show solar dates.
     */
    public void fl(boolean lunarCalendar) {
        this.lunarCalendar = lunarCalendar;
    }

    /**
     * Builds the wheels on the given date (month zero-based). With startOnPlaceholder and a "--"
     * item on the year wheel, the year wheel starts on "--", so nothing is picked until the user
     * turns it (the age dialog starts that way: its submit button is only marked while a date is
     * held).
     */
    public void a(int year, int month, int day, int h, int m, int s, boolean startOnPlaceholder) {
        wvYear = wheel(R.id.year, 0);
        RangeWheelAdapter yearAdapter = new RangeWheelAdapter(startYear, endYear, selectedIndex);
        wvYear.setAdapter(yearAdapter);
        // RangeWheelAdapter has its "--" item only for a selected index in [startYear, endYear).
        boolean hasPlaceholder = endYear > startYear && selectedIndex >= startYear && selectedIndex < endYear;
        int yearIndex = Math.max(0, Math.min(year, endYear) - startYear);
        if (hasPlaceholder && year > selectedIndex) {
            // Years after the "--" item sit one place later.
            yearIndex++;
        }
        if (startOnPlaceholder && hasPlaceholder) {
            yearIndex = selectedIndex - startYear + 1;
        }
        wvYear.setCurrentItem(yearIndex);

        wvMonth = wheel(R.id.month, 1);
        wvMonth.setAdapter(new NumberAdapter(1, 12));
        wvMonth.setCurrentItem(month);

        wvDay = wheel(R.id.day, 2);
        wvDay.setAdapter(new NumberAdapter(1, daysOf(selectedYear(year), month)));
        wvDay.setCurrentItem(day - 1);

        wvHours = wheel(R.id.hour, 3);
        wvHours.setAdapter(new NumberAdapter(0, 23));
        wvHours.setCurrentItem(h);

        wvMinutes = wheel(R.id.min, 4);
        wvMinutes.setAdapter(new NumberAdapter(0, 59));
        wvMinutes.setCurrentItem(m);

        wvSeconds = wheel(R.id.second, 5);
        wvSeconds.setAdapter(new NumberAdapter(0, 59));
        wvSeconds.setCurrentItem(s);

        OnItemSelectedListener dayFollower = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
                notifyChanged();
            }
        };
        wvYear.setOnItemSelectedListener(dayFollower);
        wvMonth.setOnItemSelectedListener(dayFollower);
        OnItemSelectedListener notifier = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                notifyChanged();
            }
        };
        wvDay.setOnItemSelectedListener(notifier);
        wvHours.setOnItemSelectedListener(notifier);
        wvMinutes.setOnItemSelectedListener(notifier);
        wvSeconds.setOnItemSelectedListener(notifier);
    }

    private WheelView wheel(int id, int typeIndex) {
        WheelView wheel = view.findViewById(id);
        wheel.setGravity(gravity);
        wheel.setTextSize(textSize);
        wheel.setVisibility(type != null && type.length > typeIndex && type[typeIndex] ? View.VISIBLE : View.GONE);
        return wheel;
    }

    private int selectedYear(int fallback) {
        Object item = wvYear.getAdapter().getItem(wvYear.getCurrentItem());
        return item instanceof Integer ? (Integer) item : fallback;
    }

    private static int daysOf(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void updateDays() {
        int current = wvDay.getCurrentItem();
        int days = daysOf(selectedYear(2000), wvMonth.getCurrentItem());
        wvDay.setAdapter(new NumberAdapter(1, days));
        wvDay.setCurrentItem(Math.min(current, days - 1));
    }

    private void notifyChanged() {
        if (selectChangeCallback != null) {
            selectChangeCallback.onTimeSelectChanged();
        }
    }

    /**
     * The picked time as "year-month-day hour:minute:second" (WheelTime's format), or "" while the
     * year wheel stands on "--".
     */
    public String aRw() {
        Object year = wvYear.getAdapter().getItem(wvYear.getCurrentItem());
        if (!(year instanceof Integer)) {
            return "";
        }
        return year + "-" + (wvMonth.getCurrentItem() + 1) + "-" + (wvDay.getCurrentItem() + 1) + " "
                + wvHours.getCurrentItem() + ":" + wvMinutes.getCurrentItem() + ":" + wvSeconds.getCurrentItem();
    }

    /**
     * Sets the wheels' labels; a null label shows none.
     */
    public void f(String year, String month, String day, String hours, String minutes, String seconds) {
        wvYear.setLabel(year);
        wvMonth.setLabel(month);
        wvDay.setLabel(day);
        wvHours.setLabel(hours);
        wvMinutes.setLabel(minutes);
        wvSeconds.setLabel(seconds);
    }

    /**
     * Sets the wheels' text x offsets.
     */
    public void e(int year, int month, int day, int hours, int minutes, int seconds) {
        wvYear.setTextXOffset(year);
        wvMonth.setTextXOffset(month);
        wvDay.setTextXOffset(day);
        wvHours.setTextXOffset(hours);
        wvMinutes.setTextXOffset(minutes);
        wvSeconds.setTextXOffset(seconds);
    }

    private WheelView[] wheels() {
        return new WheelView[]{wvYear, wvMonth, wvDay, wvHours, wvMinutes, wvSeconds};
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels()) {
            wheel.setCyclic(cyclic);
        }
    }

    public void setDividerColor(int dividerColor) {
        for (WheelView wheel : wheels()) {
            wheel.setDividerColor(dividerColor);
        }
    }

    public void setDividerType(WheelView.DividerType dividerType) {
        for (WheelView wheel : wheels()) {
            wheel.setDividerType(dividerType);
        }
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        for (WheelView wheel : wheels()) {
            wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
        }
    }

    public void setTextColorOut(int textColorOut) {
        for (WheelView wheel : wheels()) {
            wheel.setTextColorOut(textColorOut);
        }
    }

    public void setTextColorCenter(int textColorCenter) {
        for (WheelView wheel : wheels()) {
            wheel.setTextColorCenter(textColorCenter);
        }
    }

    /**
     * Whether only the centre item shows its label.
     */
    public void bJ(boolean isCenterLabel) {
        for (WheelView wheel : wheels()) {
            wheel.isCenterLabel(isCenterLabel);
        }
    }

    /**
     * Whole numbers from min to max.
     */
    private static final class NumberAdapter implements WheelAdapter<Integer> {
        private final int min;
        private final int max;

        NumberAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public Integer getItem(int index) {
            return index >= 0 && index < getItemsCount() ? min + index : 0;
        }
    }
}
