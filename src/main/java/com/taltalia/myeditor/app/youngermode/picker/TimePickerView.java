package com.taltalia.myeditor.app.youngermode.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.CalbeRixId;

import java.util.Calendar;
import java.util.Date;

/**
 * The whole view is built in the constructor, so every config value must be set before build().
 */
public class TimePickerView extends com.bigkoo.pickerview.e.a_2 implements View.OnClickListener {
    private CoinAdapter wheelTime;
    private int selectedIndex;
    private boolean lunarMode;

    public TimePickerView(com.bigkoo.pickerview.b.a_2 config, int index, boolean lunarMode) {
        super(config.context);
        this.bHh = config;
        this.selectedIndex = index;
        this.lunarMode = lunarMode;
        initView(config.context);
    }

    private void applySelectedIndex() {
        wheelTime.rN(selectedIndex);
    }

    private void applyYearRange() {
        wheelTime.setStartYear(bHh.startYear);
        wheelTime.rM(bHh.endYear);
    }

    private void applyDateRange() {
        wheelTime.a(bHh.bGj, bHh.bGk);
        clampSelectedDate();
    }

    /**
     * With only one bound set, the selected date becomes that bound. With both set, a missing or
     * out-of-range selection resets to the start. With neither set, it is left unchanged.
     */
    private void clampSelectedDate() {
        if (bHh.bGj == null || bHh.bGk == null) {
            if (bHh.bGj == null) {
                if (bHh.bGk == null) {
                    return;
                }
                bHh.bGi = bHh.bGk;
                return;
            }
            bHh.bGi = bHh.bGj;
            return;
        }
        if (bHh.bGi == null || bHh.bGi.getTimeInMillis() < bHh.bGj.getTimeInMillis() || bHh.bGi.getTimeInMillis() > bHh.bGk.getTimeInMillis()) {
            bHh.bGi = bHh.bGj;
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
        // With no selected date, the wheel starts at the current system time.
        if (bHh.bGi == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based (0 = January) and is passed on unchanged.
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hours = calendar.get(Calendar.HOUR_OF_DAY);
            minutes = calendar.get(Calendar.MINUTE);
            seconds = calendar.get(Calendar.SECOND);
        } else {
            year = bHh.bGi.get(Calendar.YEAR);
            month = bHh.bGi.get(Calendar.MONTH);
            day = bHh.bGi.get(Calendar.DAY_OF_MONTH);
            hours = bHh.bGi.get(Calendar.HOUR_OF_DAY);
            minutes = bHh.bGi.get(Calendar.MINUTE);
            seconds = bHh.bGi.get(Calendar.SECOND);
        }
        wheelTime.a(year, month, day, hours, minutes, seconds, lunarMode);
    }

    private void setupPicker(LinearLayout timePickerView) {
        wheelTime = new CoinAdapter(timePickerView, bHh.bGh, bHh.bGA, bHh.bGL);
        // The selected index is applied before ranges and dates are set.
        applySelectedIndex();
        if (bHh.bGb != null) {
            // Runs on each wheel change. Empty or unparsable wheel text is reported as null.
            wheelTime.a(new com.bigkoo.pickerview.c.b_2() {
                @Override
                public void Hr() {
                    try {
                        String time = wheelTime.aRw();
                        if (TextUtils.isEmpty(time)) {
                            bHh.bGb.a(null);
                        } else {
                            Date date = com.bigkoo.pickerview.e.b_2.bHt.parse(time);
                            bHh.bGb.a(date);
                        }
                    } catch (Exception e) {
                        bHh.bGb.a(null);
                        e.printStackTrace();
                    }
                }
            });
        }
        wheelTime.fl(bHh.bGm);
        // The year range is applied only when both years are non-zero and ordered. Otherwise it is
        // left untouched.
        if (bHh.startYear != 0 && bHh.endYear != 0 && bHh.startYear <= bHh.endYear) {
            applyYearRange();
        }
        // A lone start date must be in year 1900 or later, and a lone end date in year 2100 or
        // earlier. When both are set, only their order is checked. Validation comes before
        // clamping, which rewrites the selected date.
        if (bHh.bGj == null || bHh.bGk == null) {
            if (bHh.bGj != null) {
                if (bHh.bGj.get(Calendar.YEAR) < 1900) {
                    throw new IllegalArgumentException("The startDate can not as early as 1900");
                }
            } else if (bHh.bGk != null && bHh.bGk.get(Calendar.YEAR) > 2100) {
                throw new IllegalArgumentException("The endDate should not be later than 2100");
            }
        } else if (bHh.bGj.getTimeInMillis() > bHh.bGk.getTimeInMillis()) {
            throw new IllegalArgumentException("startDate can't be later than endDate");
        }
        // Clamping must run before applyCurrentDate, which reads the clamped selected date.
        applyDateRange();
        applyCurrentDate();
        wheelTime.f(bHh.bGn, bHh.bGo, bHh.bGp, bHh.bGq, bHh.bGr, bHh.bGs);
        wheelTime.e(bHh.bGt, bHh.bGu, bHh.bGv, bHh.bGw, bHh.bGx, bHh.bGy);
        bx(bHh.brg);
        wheelTime.setCyclic(bHh.bGl);
        wheelTime.setDividerColor(bHh.brx);
        wheelTime.setDividerType(bHh.bGT);
        wheelTime.setLineSpacingMultiplier(bHh.bGP);
        wheelTime.setTextColorOut(bHh.bGM);
        wheelTime.setTextColorCenter(bHh.bGN);
        wheelTime.bJ(bHh.bGR);
    }

    private void initView(Context context) {
        Hv();
        Hs();
        Ht();
        // Both branches later look up the timepicker id as a LinearLayout, so a custom layout must
        // contain it.
        if (bHh.bGc == null) {
            LayoutInflater.from(context).inflate(CalbeRixId.layout.pickerview_time, bHe);
            TextView btnSubmit = (TextView) findViewById(CalbeRixId.id.tvTitle);
            RelativeLayout rv_top_bar = (RelativeLayout) findViewById(CalbeRixId.id.rv_topbar);
            Button btnSubmit2 = (Button) findViewById(CalbeRixId.id.btnSubmit);
            Button btnCancel = (Button) findViewById(CalbeRixId.id.btnCancel);
            // onClick dispatches on these tags.
            btnSubmit2.setTag("submit");
            btnCancel.setTag("cancel");
            btnSubmit2.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
            btnSubmit2.setText(TextUtils.isEmpty(bHh.bGB) ? context.getResources().getString(CalbeRixId.string.pickerview_submit) : bHh.bGB);
            btnCancel.setText(TextUtils.isEmpty(bHh.bGC) ? context.getResources().getString(CalbeRixId.string.pickerview_cancel) : bHh.bGC);
            // The title stays empty when no title text is configured.
            btnSubmit.setText(TextUtils.isEmpty(bHh.bGD) ? "" : bHh.bGD);
            btnSubmit2.setTextColor(bHh.bGE);
            btnCancel.setTextColor(bHh.bGF);
            btnSubmit.setTextColor(bHh.bGG);
            rv_top_bar.setBackgroundColor(bHh.bGI);
            btnSubmit2.setTextSize(bHh.bGJ);
            btnCancel.setTextSize(bHh.bGJ);
            btnSubmit.setTextSize(bHh.bGK);
        } else {
            // The custom layout is inflated into the same container and then handed to the
            // listener.
            bHh.bGc.cT(LayoutInflater.from(context).inflate(bHh.bGz, bHe));
        }
        LinearLayout timePickerView = (LinearLayout) findViewById(CalbeRixId.id.timepicker);
        timePickerView.setBackgroundColor(bHh.bGH);
        setupPicker(timePickerView);
    }

    public boolean Hy() {
        return bHh.bGQ;
    }

    /**
     * Reports the parsed wheel date with bHo. It reports null when the text is empty or parsing
     * throws, and the exception is only printed.
     */
    public void notifyTimeSelected() {
        if (bHh.bFZ != null) {
            try {
                if (TextUtils.isEmpty(wheelTime.aRw())) {
                    bHh.bFZ.a(null, bHo);
                } else {
                    Date date = com.bigkoo.pickerview.e.b_2.bHt.parse(wheelTime.aRw());
                    bHh.bFZ.a(date, bHo);
                }
            } catch (Exception e) {
                bHh.bFZ.a(null, bHo);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        if (tag.equals("submit")) {
            notifyTimeSelected();
        } else if (tag.equals("cancel") && bHh.bGa != null) {
            bHh.bGa.onClick(v);
        }
        // Every click dismisses the picker, including cancel without a cancel listener.
        dismiss();
    }
}
