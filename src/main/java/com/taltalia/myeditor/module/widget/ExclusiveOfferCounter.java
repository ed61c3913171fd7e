/*
 * Shows a days, hours, minutes and seconds countdown inside an inflated layout. start takes the
 * remaining time in milliseconds, splits it into the four fields and runs a CountDownTimer that
 * ticks each second. Every tick recombines the fields, subtracts one second, splits them again and
 * writes zero-padded text to the four labels. When the timer ends, the registered
 * CountDownEndListener is told, and detaching from the window cancels the timer and drops the
 * listener. The tick and the display share only these fields, which setTime writes.
 */
package com.taltalia.myeditor.module.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;

import java.util.Arrays;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class ExclusiveOfferCounter extends FrameLayout {

    public static final Companion Companion = new Companion(null);

    /**
     * Each label is looked up on first use. The getters are only called from ticks, after the
     * constructor has inflated the layout, so the lookups find the views.
     */
    private final Lazy dayView$delegate;
    private final Lazy hourView$delegate;
    private final Lazy minuteView$delegate;
    private final Lazy secondView$delegate;

    /**
     * Remaining time split into units; setTime keeps hours below 24 and minutes and seconds below
     * 60.
     */
    private int days;
    private int hours;
    private int minutes;
    private int seconds;
    private CountDownTimer countDownTimer;
    private CountDownEndListener countDownEndCallback;


    public ExclusiveOfferCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dayView$delegate = LazyKt.lazy(new Function0() {
            @Override
            public Object invoke() {
                return (TextView) ExclusiveOfferCounter.this.findViewById(R.id.text_counter_days);
            }
        });
        this.hourView$delegate = LazyKt.lazy(new Function0() {
            @Override
            public Object invoke() {
                return (TextView) ExclusiveOfferCounter.this.findViewById(R.id.text_counter_hours);
            }
        });
        this.minuteView$delegate = LazyKt.lazy(new Function0() {
            @Override
            public Object invoke() {
                return (TextView) ExclusiveOfferCounter.this.findViewById(R.id.text_counter_minutes);
            }
        });
        this.secondView$delegate = LazyKt.lazy(new Function0() {
            @Override
            public Object invoke() {
                return (TextView) ExclusiveOfferCounter.this.findViewById(R.id.text_counter_seconds);
            }
        });
        // Inflation must come before the attribute handling below, which looks up the title,
        // ends-in and background views in the inflated tree.
        LayoutInflater.from(context).inflate(R.layout.iap_vip_layout_expiry_counter, this, true);
        if (attrs != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ExclusiveOfferCounter);
            Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "context.obtainStyledAttr\u2026le.ExclusiveOfferCounter)");
            // Titles are shown by default; only an explicit false hides both labels.
            if (!obtainStyledAttributes.getBoolean(R.styleable.ExclusiveOfferCounter_showTitle, true)) {
                TextView textTitle = (TextView) findViewById(R.id.text_title);
                TextView textEndIn = (TextView) findViewById(R.id.text_ends_in);
                Intrinsics.checkNotNullExpressionValue(textTitle, "textTitle");
                textTitle.setVisibility(GONE);
                Intrinsics.checkNotNullExpressionValue(textEndIn, "textEndIn");
                textEndIn.setVisibility(GONE);
            }
            // A missing attribute yields 0, which leaves the layout's own background image.
            int bgRes = obtainStyledAttributes.getResourceId(R.styleable.ExclusiveOfferCounter_background, 0);
            if (bgRes > 0) {
                ((ImageView) findViewById(R.id.image_bg)).setImageResource(bgRes);
            }
            obtainStyledAttributes.recycle();
        }
    }

    private final void countDown() {
        // Rebuilds total seconds: 1 day, 0 hours, 0 minutes and 0 seconds give 86400, which
        // becomes 86399 and splits into 0 d 23 h 59 m 59 s.
        int time = seconds + minutes * 60 + hours * 60 * 60 + days * 24 * 60 * 60;
        // Stops at zero so the display never goes negative.
        if (time > 0) {
            time--;
        }
        setTime(time);
    }

    private final TextView getMTextDay() {
        return (TextView) dayView$delegate.getValue();
    }

    private final TextView getMTextHour() {
        return (TextView) hourView$delegate.getValue();
    }

    private final TextView getMTextMinute() {
        return (TextView) minuteView$delegate.getValue();
    }

    private final TextView getMTextSecond() {
        return (TextView) secondView$delegate.getValue();
    }

    private final void refreshView() {
        TextView mTextDay = getMTextDay();
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        // Pads to at least two digits, so 5 shows as "05"; a count above 99 days shows all its
        // digits.
        String format = String.format("%02d", Arrays.copyOf(new Object[]{days}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        mTextDay.setText((CharSequence) format);
        TextView mTextHour = getMTextHour();
        StringCompanionObject stringCompanion2 = StringCompanionObject.INSTANCE;
        String format2 = String.format("%02d", Arrays.copyOf(new Object[]{hours}, 1));
        Intrinsics.checkNotNullExpressionValue(format2, "java.lang.String.format(format, *args)");
        mTextHour.setText((CharSequence) format2);
        TextView mTextMinute = getMTextMinute();
        StringCompanionObject stringCompanion3 = StringCompanionObject.INSTANCE;
        String format3 = String.format("%02d", Arrays.copyOf(new Object[]{minutes}, 1));
        Intrinsics.checkNotNullExpressionValue(format3, "java.lang.String.format(format, *args)");
        mTextMinute.setText((CharSequence) format3);
        TextView mTextSecond = getMTextSecond();
        StringCompanionObject stringCompanion4 = StringCompanionObject.INSTANCE;
        String format4 = String.format("%02d", Arrays.copyOf(new Object[]{seconds}, 1));
        Intrinsics.checkNotNullExpressionValue(format4, "java.lang.String.format(format, *args)");
        mTextSecond.setText((CharSequence) format4);
    }

    private final void setTime(int timeTotalInSeconds) {
        // Peels units off from largest to smallest: 90061 seconds gives 1 day with 3661 left, 1
        // hour with 61 left, then 1 minute and 1 second.
        this.days = timeTotalInSeconds / 86400;
        int earlier = timeTotalInSeconds - (this.days * 24 * 60 * 60);
        this.hours = earlier / 3600;
        int earlier2 = earlier - (this.hours * 60 * 60);
        this.minutes = earlier2 / 60;
        this.seconds = earlier2 - (this.minutes * 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("ExclusiveOfferCounter", "[onDetachedFromWindow]");
        // With the listener cleared and the timer cancelled, a detached counter neither ticks nor
        // reports its end. After reattaching, both start and setCountDownEndCallback must be
        // called again.
        this.countDownEndCallback = (CountDownEndListener) null;
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public final CountDownEndListener getCountDownEndCallback() {
        return this.countDownEndCallback;
    }

    public final void setCountDownEndCallback(CountDownEndListener countDownEndListener) {
        this.countDownEndCallback = countDownEndListener;
    }

    public final void start(long endTime) {
        // Sub-second remainders are dropped, so 5999 ms counts down from 5 s.
        int time = (int) (endTime / 1000);
        setTime(time);
        final ExclusiveOfferCounter exclusiveOfferCounter3 = this;
        final long j = (long) time;
        // Cancelling any earlier timer keeps a single timer updating the fields when start is
        // called again.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        // The labels are not refreshed here; they first change on the timer's first tick.
        this.countDownTimer = (CountDownTimer) new CountDownTimer(j * 1000, 1000L) {
            @Override
            public void onFinish() {
                // Read through the getter at finish time, so a listener set after start is still
                // called.
                CountDownEndListener countDownEndCallback = exclusiveOfferCounter3.getCountDownEndCallback();
                if (countDownEndCallback != null) {
                    countDownEndCallback.onCountDownEnd();
                }
            }

            public void onTick(long millisUntilFinished) {
                // The display follows the decremented fields, not millisUntilFinished.
                exclusiveOfferCounter3.countDown();
                exclusiveOfferCounter3.refreshView();
            }
        };
        Log.d("ExclusiveOfferCounter", "[start] " + j);
        CountDownTimer countDownTimer2 = this.countDownTimer;
        if (countDownTimer2 != null) {
            countDownTimer2.start();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker e_defaultconstructormarker) {
            this();
        }
    }

    /**
     * Called when a started timer runs out.
     */
    public interface CountDownEndListener {
        void onCountDownEnd();
    }
}
