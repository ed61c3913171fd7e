/*
 * Sets up a test screen around the SuperTimeLineGroup from the layout. It installs a thumbnail
 * source whose methods return null or 0, wires the floating control's add action and three buttons
 * to switch the timeline's state, and 200 ms later fills the timeline with ten video clips. The
 * timeline and float views both come from the group, so the group lookup must come before any of
 * these calls.
 */
package com.taltalia.myeditor.timeline;

import androidx.appcompat.app.AppCompatActivity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.bean.TransitionBean;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailManager;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailSource;
import com.taltalia.myeditor.supertimeline.thumbnail.model.TimeLineBeanData;
import com.taltalia.myeditor.supertimeline.view.BaseSuperTimeLine;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLine;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLineFloat;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLineGroup;

public class ALiuTestActivity extends AppCompatActivity {

    private SuperTimeLine superTimeLine;
    private SuperTimeLineGroup timelineGroup;
    private SuperTimeLineFloat superTimeLineFloat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aliu_test);
        timelineGroup = findViewById(R.id.stlg);
        // Read from the group, so it is valid only after setContentView and the group lookup
        // above.
        superTimeLine = timelineGroup.getSuperTimeLine();

        // The source is set through the ThumbnailManager class rather than on a view. Every method
        // returns null or 0, so no bitmap or frame time is ever produced here.
        ThumbnailManager.setSource(new ThumbnailSource() {
            @Override
            public Bitmap getBitmapAt(int frameNum) {
                return null;
            }

            @Override
            public Bitmap getBitmapForTime(TimeLineBeanData timeLineBeanData, long time) {
                return null;
            }

            @Override
            public long computeFrameTime(TimeLineBeanData timeLineBeanData, long timeMs) {
                return 0;
            }

            @Override
            public Bitmap getEmptyBitmap() {
                return null;
            }

            @Override
            public void removeTasksByKey(String key) {

            }
        });


        superTimeLineFloat = timelineGroup.getSuperTimeLineFloat();
        // Only onAddClick acts: it shows a short toast and then switches the timeline to Clip
        // state. The other three callbacks are empty.
        superTimeLineFloat.setListener(new SuperTimeLineFloat.ControlListener() {

            @Override
            public void onPlayControlClick() {

            }

            @Override
            public void onAddClick() {
                Toast.makeText(ALiuTestActivity.this, "添加镜头", Toast.LENGTH_SHORT).show();
                superTimeLine.setState(BaseSuperTimeLine.TimelineState.Clip);
            }

            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {

            }


        });


        // The runnable runs on the main thread 200 ms after posting, so the clips are added only
        // after onCreate has returned.
        timelineGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                //添加镜头
                for (int i = 0; i < 10; i++) {
                    // Loop index i gives engine ids "0" through "9". Every clip gets source start
                    // 0, length 10000, start time 10000 and trim duration 100, so all ten carry
                    // the same startTime value.
                    VideoClip videoClip = new VideoClip();
                    videoClip.engineId = i + "";
                    videoClip.sourceStart = 0;
                    videoClip.length = 10000;
                    videoClip.startTime = 10000;
                    videoClip.trimDuration = 100;
                    videoClip.filePath = "";
                    TransitionBean transitionBean = new TransitionBean();
                    transitionBean.transitionPath = videoClip.engineId;
                    transitionBean.leftTime = 0;
                    videoClip.mediaType = VideoClip.MediaType2.Video;
                    superTimeLine.getClipApi().addClip(videoClip, true);
                }
            }
        }, 200);


        // The three buttons switch the same timeline between Clip, Sticker and Music. Button bt
        // matches the float's add action, but without the toast.
        findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                superTimeLine.setState(BaseSuperTimeLine.TimelineState.Clip);
            }
        });


        findViewById(R.id.bt2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                superTimeLine.setState(BaseSuperTimeLine.TimelineState.Sticker);
            }
        });

        findViewById(R.id.bt3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                superTimeLine.setState(BaseSuperTimeLine.TimelineState.Music);

            }
        });
    }
}
