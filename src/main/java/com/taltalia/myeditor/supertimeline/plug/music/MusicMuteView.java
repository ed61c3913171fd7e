/*
 * Builds a 64 dp square button: a 24 dp mute icon centred at the top, with an auto-sizing label 4
 * dp below it. The constructor sets these sizes before init, because init adds the children and
 * applies the starting unmuted state. setMuteAll switches both the icon and the label text.
 * setMuteStr supplies the two label strings and shows the one that matches the current state.
 * onMeasure and onLayout size the children from the hope size rather than from the parent's specs.
 */
package com.taltalia.myeditor.supertimeline.plug.music;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.plug.BasePlugViewGroup;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.view.CurTimeViewProvider;

public class MusicMuteView extends BasePlugViewGroup {

    private float preferredHeight;
    private float preferredWidth;

    private ImageView icon;
    private float iconSize;

    private float textTopMargin;

    private AppCompatTextView label;
    private String muteText = "";
    private String unmuteText = "";
    private boolean muteAll = false;

    public MusicMuteView(Context context, CurTimeViewProvider timeline) {
        super(context, timeline);
        // All sizes are converted from dp to pixels once, here.
        this.preferredWidth = DisplayUtils.dpToPixel(getContext(), 64);
        this.preferredHeight = DisplayUtils.dpToPixel(getContext(), 64);
        this.iconSize = DisplayUtils.dpToPixel(getContext(), 24);
        this.textTopMargin = DisplayUtils.dpToPixel(getContext(), 4);
        init();
    }

    private void init() {
        // The icon is created, assigned and added in one step, before the label.
        addView(icon = new ImageView(getContext()));
        label = new AppCompatTextView(getContext());
        label.setTextColor(0xFFE6E6E6);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        // Mode 1 is uniform auto-sizing. The configuration shrinks the text from 12 down to 8 dp
        // in 1 dp steps so it fits the label's bounds, and unit 1 is dip.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(label, 1);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(label, 8, 12, 1, 1);
        addView(label);
        // This applies the starting state, false, so the label shows the still-empty unmuteText
        // next to the unmuted icon.
        setMuteAll(muteAll);
    }

    @Override
    protected float computeHopeWidth() {
        return preferredWidth;
    }

    @Override
    protected float computeHopeHeight() {
        return preferredHeight;
    }

    public int getXOffset() {
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The icon is centred horizontally at the top. With a 64 dp width and a 24 dp icon, it
        // runs from 20 to 44 dp on both axes.
        icon.layout((int) ((getHopeWidth() - iconSize) / 2), 0, (int) ((getHopeWidth() + iconSize) / 2), (int) iconSize);
        // The label spans the full width, from 4 dp below the icon (28 dp) down to the bottom.
        label.layout(0, (int) (textTopMargin + iconSize), (int) getHopeWidth(), (int)getHopeHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (hopeWidth), View.MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (hopeHeight), View.MeasureSpec.EXACTLY);
        // The label is measured exactly at the whole view's size; the icon gets the parent's
        // specs, and onLayout fixes the final bounds of both.
        label.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        icon.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension((int) hopeWidth, (int) hopeHeight);
    }

    @Override
    public void setScaleRuler(float scaleRuler, long duration) {
        super.setScaleRuler(scaleRuler, duration);
    }

    public void setMuteAll(boolean muteAll) {
        this.muteAll = muteAll;
        // The muted state shows muteText with the mute flag icon; otherwise unmuteText and the
        // mute-all icon are shown.
        if (muteAll) {
            label.setText(muteText);
            icon.setImageResource(R.drawable.editorx_audio_mute_flag_icon);
        } else {
            label.setText(unmuteText);
            icon.setImageResource(R.drawable.super_timeline_audio_mute_all_new);
        }
    }

    /**
     * Only the label is updated here; the icon stays as setMuteAll left it.
     */
    public void setMuteStr(String muteText, String unmuteText) {
        this.muteText = muteText;
        this.unmuteText = unmuteText;
        if(this.muteAll) {
            label.setText(muteText);
        } else {
            label.setText(unmuteText);
        }
    }

}
