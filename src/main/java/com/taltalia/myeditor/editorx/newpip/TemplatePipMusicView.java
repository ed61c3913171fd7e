package com.taltalia.myeditor.editorx.newpip;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;

import java.io.File;
import java.util.List;

/**
 * Music panel of the picture-in-picture template board (AdvancePipBoard): shows the background
 * music of the project (group 1, the first entry: its title, else its file name) and tells the
 * board when it is shown or hidden (the board shows its mini progress bar with it).
 */
public class TemplatePipMusicView extends LinearLayout {

    public interface MusicViewCallback {
        EditorIntentInfo2 getIntentInfo();

        void onPanelShowChanged(boolean show);
    }

    private final TextView titleView;
    private final TextView musicView;
    private MusicViewCallback callback;
    private EngineProject workSpace;

    public TemplatePipMusicView(Context context) {
        this(context, null);
    }

    public TemplatePipMusicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplatePipMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        musicView = new TextView(context);
        musicView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(musicView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCallback(MusicViewCallback callback) {
        this.callback = callback;
        refresh();
    }

    public void setWorkSpace(EngineProject workSpace) {
        this.workSpace = workSpace;
        refresh();
    }

    /** A successful project change may have replaced the music: the name is read again. */
    public void onOperationChanged(ModifyOperation operation) {
        refresh();
    }

    public void onResume() {
        refresh();
    }

    /** Nothing of its own to close: the board handles back. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void setVisibility(int visibility) {
        boolean changed = visibility != getVisibility();
        super.setVisibility(visibility);
        if (changed && callback != null) {
            callback.onPanelShowChanged(visibility == VISIBLE);
        }
    }

    /** Name of the project's background music, "" when it has none. */
    public String getMusicName() {
        if (workSpace == null || workSpace.getAudioModel() == null) {
            return "";
        }
        List<EffectDataModel> list = workSpace.getAudioModel().getEffectList(1);
        if (list == null || list.isEmpty() || list.get(0) == null) {
            return "";
        }
        EffectDataModel music = list.get(0);
        if (music.mAudioInfo != null && !TextUtils.isEmpty(music.mAudioInfo.musicTitle)) {
            return music.mAudioInfo.musicTitle;
        }
        String path = music.getEffectPath();
        return TextUtils.isEmpty(path) ? "" : new File(path).getName();
    }

    private void refresh() {
        EditorIntentInfo2 info = callback == null ? null : callback.getIntentInfo();
        titleView.setText(info == null || info.kitTitle == null ? "" : info.kitTitle);
        musicView.setText(getMusicName());
    }
}
