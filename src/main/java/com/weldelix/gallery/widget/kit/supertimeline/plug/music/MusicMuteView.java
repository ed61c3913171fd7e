/*
 * A fixed-size toggle button with an icon centred on top and a caption below, reflecting whether
 * everything is muted. setMuteAll and setMuteStr both pick the caption from the muteAll flag, so
 * captions and state can be set in either order and the text stays consistent. Layout places the
 * children from the hope size, not from the bounds passed to onLayout.
 */
package com.weldelix.gallery.widget.kit.supertimeline.plug.music;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.widget.kit.supertimeline.plug.BasePlugViewGroup;
import com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils;
import com.weldelix.gallery.widget.kit.supertimeline.view.TimeLineProvider;

/**
 * 文件描述，MusicMuteView 全部静音/取消全部静音的按钮，上面图标，下面文字
 */
public class MusicMuteView extends BasePlugViewGroup {

    /**
     * Starts false, so until setMuteStr is called the caption is the empty muteStr.
     */
    private boolean muteAll = false;

    private ImageView muteIcon;
    private TextView textView;

    private String openStr = "";
    private String muteStr = "";

    /**
     * Field initialisers run after the super constructor returns, so getContext() is usable here;
     * these two values are the whole hope size.
     */
    private float minWidth = DisplayUtils.dpToPixel(getContext(), 64);
    private float minHeight = DisplayUtils.dpToPixel(getContext(), 58);

    private float iconSize = DisplayUtils.dpToPixel(getContext(), 24);
    private float textGap = DisplayUtils.dpToPixel(getContext(), 4);

    public MusicMuteView(Context context, TimeLineProvider provider) {
        super(context, provider);
        init();
    }

    private void init() {
        muteIcon = new ImageView(getContext());
        addView(muteIcon);

        textView = new TextView(getContext());
        textView.setTextSize(10);
        textView.setTextColor(0xffe6e6e6);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(textView);

        setMuteAll(muteAll);
    }

    @Override
    protected float computeHopeWidth() {
        return minWidth;
    }

    @Override
    protected float computeHopeHeight() {
        return minHeight;
    }

    public int getXOffset() {
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centres an iconSize square horizontally at the top: with 64dp width and a 24dp icon it
        // spans 20dp to 44dp.
        muteIcon.layout((int) ((getHopeWidth() - iconSize) / 2), 0, (int) ((getHopeWidth() + iconSize) / 2), (int) iconSize);
        // The caption takes the full width from below the icon plus gap (28dp) down to the bottom,
        // and its gravity centres it horizontally.
        textView.layout(0, (int) (iconSize + textGap), (int) getHopeWidth(), (int) getHopeHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The caption is measured exactly to the hope size, while the icon gets the specs this
        // view itself received.
        final int parentWidthMeasureSpec = MeasureSpec.makeMeasureSpec((int) hopeWidth, MeasureSpec.EXACTLY);
        final int parentHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) hopeHeight, MeasureSpec.EXACTLY);
        textView.measure(parentWidthMeasureSpec, parentHeightMeasureSpec);
        muteIcon.measure(widthMeasureSpec, heightMeasureSpec);

        // Replaces whatever super.onMeasure set, so the measured size is the hope size truncated
        // to int.
        setMeasuredDimension((int) hopeWidth, (int) hopeHeight);
    }

    public void setMuteAll(boolean muteAll) {
        this.muteAll = muteAll;
        // Muted shows openStr with the open-all drawable; unmuted shows muteStr with the mute-all
        // drawable.
        if (muteAll) {
            textView.setText(openStr);
            muteIcon.setImageResource(R.drawable.gallery_kit_super_timeline_audio_open_all);
        } else {
            textView.setText(muteStr);
            muteIcon.setImageResource(R.drawable.gallery_kit_super_timeline_audio_mute_all);
        }
    }

    public void setMuteStr(String openStr, String muteStr) {
        this.openStr = openStr;
        this.muteStr = muteStr;

        if (muteAll) {
            textView.setText(openStr);
        } else {
            textView.setText(muteStr);
        }
    }

    @Override
    public void setScaleRuler(float scale, long endTime) {
        super.setScaleRuler(scale, endTime);
    }
}
