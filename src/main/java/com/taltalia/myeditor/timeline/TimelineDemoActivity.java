/*
 * Builds a demo screen inside the time_container RelativeLayout. It adds a SuperTimeLineGroup
 * pinned to the bottom but kept invisible, and a MultiTrimTimeline showing one range starting at
 * 30000 with length 50000 out of a 120000 total. Below that it adds a button that runs
 * AddClipsClickListener. onCreate must assign timeContainer before the init methods run, because
 * each one adds its view to it. Dragging the trim timeline passes the new start and length back
 * through setEditRange, so the shown edit range follows the drag.
 */
package com.taltalia.myeditor.timeline;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailManager;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailSource;
import com.taltalia.myeditor.supertimeline.thumbnail.model.TimeLineBeanData;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLine;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLineGroup;
import com.taltalia.myeditor.timeline.fixed.DragSide;
import com.taltalia.myeditor.timeline.fixed.TouchAction;
import com.taltalia.myeditor.timeline.fixed.trim.MultiTrimTimeline;
import com.taltalia.myeditor.timeline.fixed.trim.TrimData;
import com.taltalia.myeditor.timeline.fixed.trim.TrimListener;
import com.taltalia.myeditor.timeline.fixed.trim.TrimRange;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NotImplementedError;

public final class TimelineDemoActivity extends AppCompatActivity {

    private SuperTimeLineGroup timelineGroup;
    private SuperTimeLine superTimeLine;

    private RelativeLayout timeContainer;

    private MultiTrimTimeline multiTrimTimeline;

    /**
     * Companion has no members beyond its constructors; the public one, given null, just delegates
     * to the private one.
     */
    public static final Companion companion = new Companion(null);

    private final void initTimelineGroup() {
        Context context = this;
        SuperTimeLineGroup group = new SuperTimeLineGroup(context);
        this.timelineGroup = group;
        // Intrinsics.checkNotNull throws if its argument is null, so each later use of the field
        // runs only with a value present.
        Intrinsics.checkNotNull(group);
        this.superTimeLine = group.getSuperTimeLine();
        // Replaces any thumbnail source already set with one whose methods all return null or 0.
        ThumbnailManager.setSource((ThumbnailSource) (new TimelineDemoActivity.EmptyThumbnailSource()));
        SuperTimeLineGroup floatGroup = this.timelineGroup;
        Intrinsics.checkNotNull(floatGroup);
        floatGroup.getSuperTimeLineFloat();
        // The height is 286 dp converted to pixels.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dpToPixel(context, (float) 286));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // If timeContainer was never assigned, throwUninitializedPropertyAccessException throws,
        // so addView below is never reached with a null container.
        RelativeLayout container = this.timeContainer;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("container");
        }
        container.addView(this.timelineGroup, layoutParams);
        SuperTimeLineGroup hiddenGroup = this.timelineGroup;
        Intrinsics.checkNotNull(hiddenGroup);
        // INVISIBLE, so the group stays in the layout and keeps its space but is not
        // drawn.
        hiddenGroup.setVisibility(View.INVISIBLE);
    }

    /**
     * Total length is 120000, and the range runs from 30000 for 50000 with trim duration 100,
     * ending at 80000. The current time of 15000 therefore lies before the range start.
     */
    private final void initMultiTrimTimeline() {
        Context context = this;
        this.multiTrimTimeline = new MultiTrimTimeline(context);
        TrimData trimData = new TrimData();
        trimData.totalLength = (long) 120000;
        TrimRange range = new TrimRange();
        range.startTime = (long) 30000;
        range.trimDuration = (long) 100;
        range.length = (long) 50000;
        MultiTrimTimeline timeline = this.multiTrimTimeline;
        Intrinsics.checkNotNull(timeline);
        timeline.setData(trimData, range, null);

        timeline = this.multiTrimTimeline;
        Intrinsics.checkNotNull(timeline);
        timeline.setCurrentTime((long) 15000);

        timeline = this.multiTrimTimeline;
        Intrinsics.checkNotNull(timeline);
        timeline.setListener((TrimListener) (new TrimListener() {
            @Override
            public void onTimeChanged(long timestamp) {
                throw new NotImplementedError("An operation is not implemented: not implemented");
            }

            @Override
            public void onDrag(TrimRange trimData, long startTime, long length, TouchAction touchAction, DragSide dragSide) {
                Log.d("TimelineDemoActivity", "" + touchAction + "," + dragSide);
                // Reads the timeline through the static accessor. The null check skips the update
                // when the field holds no timeline.
                MultiTrimTimeline trimTimeline = TimelineDemoActivity.getMultiTrimTimeline(TimelineDemoActivity.this);
                if (trimTimeline != null) {
                    trimTimeline.setEditRange(startTime, length);
                }

            }

            @Override
            public void onTouch(long startTime, TouchAction touchAction) {
            }

            @Override
            public void onRelease() {
            }
        }));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dpToPixel(context, (float) 194));
        RelativeLayout container = this.timeContainer;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("container");
        }

        // The 194 dp height given above is also used as the button's top margin in onCreate.
        container.addView(this.multiTrimTimeline, layoutParams);
    }

    private final void initExtras() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. timeContainer is assigned before the init calls, and
        // initTimelineGroup runs before initMultiTrimTimeline, so the trim timeline is a later
        // child and is drawn above the group.
        this.setContentView(R.layout.act_tl_demo);
        View containerView = this.findViewById(R.id.time_container);
        // Throws if findViewById returned null, before the cast and the assignment.
        Intrinsics.checkNotNullExpressionValue(containerView, "findViewById(R.id.time_container)");
        this.timeContainer = (RelativeLayout) containerView;
        this.initTimelineGroup();
        this.initExtras();
        this.initMultiTrimTimeline();
        Context context = this;
        Button modeButton = new Button(context);
        modeButton.setText("切换模式");
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This margin equals the trim timeline's 194 dp height, so the button's top edge sits
        // where that view ends.
        buttonParams.topMargin = (int) DisplayUtils.dpToPixel(context, (float) 194);
        RelativeLayout container = this.timeContainer;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("container");
        }

        container.addView(modeButton, buttonParams);
        // Each click builds a new pair of TrimRange values inside the listener.
        modeButton.setOnClickListener((View.OnClickListener) (new AddClipsClickListener()));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * Static accessor the anonymous TrimListener uses to read the private field. It returns null
     * until initMultiTrimTimeline has assigned the field.
     */
    public static final MultiTrimTimeline getMultiTrimTimeline(TimelineDemoActivity $this) {
        return $this.multiTrimTimeline;
    }

    /**
     * Each method returns null or 0. The two methods that take TimeLineBeanData first throw if it
     * is null.
     */
    private final class EmptyThumbnailSource implements ThumbnailSource {

        public EmptyThumbnailSource() {
        }

        @Override
        public Bitmap getBitmapAt(int frameNum) {
            return null;
        }

        @Override
        public Bitmap getEmptyBitmap() {
            return null;
        }

        @Override
        public Bitmap getBitmapForTime(TimeLineBeanData timeLineBeanData, long time) {
            Intrinsics.checkNotNullParameter(timeLineBeanData, "timeLineBeanData");
            return null;
        }

        @Override
        public long computeFrameTime(TimeLineBeanData timeLineBeanData, long timeMs) {
            Intrinsics.checkNotNullParameter(timeLineBeanData, "timeLineBeanData");
            return 0L;
        }

        @Override
        public void removeTasksByKey(String key) {
        }

    }
}
