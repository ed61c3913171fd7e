/*
 * Drives a bottom panel where the user picks one of eight voice effects for an audio clip. The
 * panel shows the clip on a scale timeline with its waveform and reports each choice through
 * ChangeVoiceCallback. bindAudio stores the clip, marks the matching button, fills the timeline
 * and starts wave extraction; the chunks come back through WaveformForwarder into updateWaveform
 * and then onto the timeline. Button clicks go through handleTabClick, which leaves one button
 * selected, sets effectId and reports it with selfVolume. The custom button also opens a volume
 * dialog, and the dialog's tracking events report again.
 */
package com.taltalia.myeditor.editorx.board.audio.originalchangevoice;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.taltalia.mobile.component.utils.click.ClickBinder;
import com.taltalia.mobile.engine.util.WaveExtractor;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.BaseBoard;
import com.taltalia.myeditor.editorx.board.audio.volume.ReverseVolumeDialog;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.widget.SelectTextView;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.timeline.fixed.TouchAction;
import com.taltalia.myeditor.timeline.fixed.scale.ScaleBean;
import com.taltalia.myeditor.timeline.fixed.scale.ScaleTimelineNew;
import com.taltalia.myeditor.timeline.fixed.scale.TimeListener;
import com.taltalia.myeditor.xyui.view.CustomHandleView;

public class ChangeVoiceView extends BaseBoard implements View.OnClickListener {

    public interface ChangeVoiceCallback {

        void onHide();

        boolean shouldInterceptBack();

        void onClose();

        int getDefaultVolume();

        void onHelpClick();

        void onSeek(long time);

        void onEffectChanged(int effect, int volume, boolean isRestoreSelfVolume);
    }

    private String displayName;
    private String uniqueId;
    private int effectId = 141; //变声类型
    /**
     * Volume for the custom effect; it goes with every effect report, whatever effect is chosen,
     * and is set from the dialog or from the callback's default volume.
     */
    private int selfVolume;
    private int trackIndex = 1;

    private int clipDuration;
    private String mFilePath;
    /**
     * Timeline item for the bound clip: created on the first bindAudio, then reused with its
     * fields overwritten on each later bind.
     */
    private ScaleBean clip;
    /**
     * Length of the source audio; it gates wave extraction in bindAudio and is passed to
     * sliceSamples in updateWaveform.
     */
    private int sourceDuration;

    private float initialValue;

    private ChangeVoiceCallback callback;
    private ReverseVolumeDialog voiceDialog;

    private ConstraintLayout rootLayout;
    private CustomHandleView titleView;
    private LinearLayout bottomLayout;

    private SelectTextView originalButton;
    private SelectTextView selfButton;
    private SelectTextView womanButton;
    private SelectTextView manButton;
    private SelectTextView tomButton;
    private SelectTextView loliButton;
    private SelectTextView alienButton;
    private SelectTextView elderButton;

    private ScaleTimelineNew scaleTimeline;

    public void setCurrentTime(int time) {
        // Negative times are ignored, and so are calls made before the timeline view has been
        // found.
        if (scaleTimeline != null && time >= 0) {
            scaleTimeline.setCurrentTime(time);
        }
    }

    /**
     * Forwards every timeline time change as a seek, whatever the touch action.
     */
    private TimeListener scaleListener = new TimeListener() {
        @Override
        public void onTimeChanged(long t, TouchAction action) {
            if (callback != null) {
                callback.onSeek(t);
            }
        }
    };

    private WaveExtractor.SampleCallback waveformListener = new WaveExtractor.SampleCallback() {
        @Override
        public void onSamples(Float[] samples, int frameSize) {
            scaleTimeline.setWaveData(samples, frameSize);
        }
    };

    /**
     * Progress only updates selfVolume and the label; the callback hears of the new volume when
     * tracking starts and when it stops.
     */
    private ReverseVolumeDialog.ProgressCallback voiceListener = new ReverseVolumeDialog.ProgressCallback() {
        @Override
        public void onProgressChanged(int volume) {
            selfVolume = volume;
            selfButton.setText(String.valueOf(volume), true);
        }

        @Override
        public void onTrackingStart(int volume) {
            if (callback == null || selfButton == null) {
                return;
            }
            EditorBehaviorLogger.logVoiceChangerCustomizeUse();
            selfButton.setText(String.valueOf(volume), true);
            callback.onEffectChanged(effectId, volume, false);
        }

        @Override
        public void onTrackingStop() {
            if (callback != null) {
                // Reports the last value stored by onProgressChanged, so the final dragged volume
                // reaches the callback.
                callback.onEffectChanged(effectId, selfVolume, false);
            }
        }
    };

    /**
     * Called by WaveformForwarder for each extracted chunk; it slices the samples by the clip's
     * position and length against sourceDuration, so clip must already be set by bindAudio.
     */
    final void updateWaveform(int index, Float[] samples) {
        WaveExtractor.sliceSamples(index, clip.position, clip.totalLength, sourceDuration, samples, waveformListener);
    }

    /**
     * Picks the dialog's start value: the number shown on the custom button if it shows one,
     * otherwise the callback's default volume, which is then also written to the button and
     * selfVolume. For example, a label of "35" opens the dialog at 35 with selfVolume 35; the
     * default label with a default volume of 50 opens it at 50 and relabels the button "50".
     */
    private void showSelfVoiceDialog() {
        if (callback == null || selfButton == null || null == getContentView() || getContentView().getContext() == null) {
            return;
        }

        voiceDialog = new ReverseVolumeDialog((FragmentActivity) getContentView().getContext());
        voiceDialog.setListener(voiceListener);

        String preValue = (selfButton.getText() == null) ? "" : selfButton.getText().toString();
        String defaultValue = getContentView().getContext().getResources().getString(R.string.xiaoying_str_magic_sound_self);
        // Integer.MIN_VALUE marks "no custom value", so the default is used whenever the label is
        // empty, equals the default text, or fails to parse.
        int customValue = Integer.MIN_VALUE;
        if (!TextUtils.isEmpty(preValue) && !defaultValue.equals(preValue)) {
            try {
                customValue = Integer.parseInt(preValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean hasCustomValue = customValue != Integer.MIN_VALUE;
        if (voiceListener != null && hasCustomValue) {
            selfVolume = customValue;
        }
        int value = callback.getDefaultVolume();
        if (!hasCustomValue) {
            selfVolume = value;
            selfButton.setText(String.valueOf(value));
        }
        value = hasCustomValue ? customValue : value;
        voiceDialog.showDialog(value);
    }

    /**
     * The close view only reports onClose, with no effect change. Any other view clears all
     * buttons and selects the tapped one, and effect ids 141 to 148 follow the button order below.
     * isRestoreSelfVolume is passed through unchanged; only selectOriginal sends true.
     */
    private void handleTabClick(View view, boolean isRestoreSelfVolume) {
        if (null == callback) {
            return;
        }
        if (view == titleView.closeView) {
            // 142 is the custom button's id, so closing while custom is chosen logs a successful
            // customisation.
            if (142 == effectId) {
                EditorBehaviorLogger.logVoiceChangerCustomizeSuccess();
            }
            callback.onClose();
            return;
        }

        if (view == originalButton) {
            clearSelections();
            originalButton.setSelect(true);
            effectId = 141;
        } else if (view == selfButton) {
            clearSelections();
            selfButton.setSelect(true);
            effectId = 142;
            showSelfVoiceDialog();
        } else if (view == womanButton) {
            clearSelections();
            womanButton.setSelect(true);
            effectId = 143;
        } else if (view == manButton) {
            clearSelections();
            manButton.setSelect(true);
            effectId = 144;
        } else if (view == tomButton) {
            clearSelections();
            tomButton.setSelect(true);
            effectId = 145;
        } else if (view == loliButton) {
            clearSelections();
            loliButton.setSelect(true);
            effectId = 146;
        } else if (view == alienButton) {
            clearSelections();
            alienButton.setSelect(true);
            effectId = 147;
        } else if (view == elderButton) {
            clearSelections();
            elderButton.setSelect(true);
            effectId = 148;
        }
        // Fires for every non-close view, even before the custom dialog is used; a view matching
        // no button reports the unchanged effectId.
        callback.onEffectChanged(effectId, selfVolume, isRestoreSelfVolume);
    }

    private void bindListeners() {
        // Android marks a view clickable even with a null listener, so taps on the panel
        // background are consumed instead of reaching views behind it.
        bottomLayout.setOnClickListener(null);
        originalButton.setOnClickListener(this);
        selfButton.setOnClickListener(this);
        womanButton.setOnClickListener(this);
        manButton.setOnClickListener(this);
        tomButton.setOnClickListener(this);
        loliButton.setOnClickListener(this);
        alienButton.setOnClickListener(this);
        elderButton.setOnClickListener(this);

        titleView.closeView.setOnClickListener(this);

        scaleTimeline.setListener(scaleListener);
        // The help view is bound through ClickBinder; the Object overload casts and delegates to
        // the View overload.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClick(Object view) {
                onClick((View) view);
            }
            public void onClick(View view) {
                if (callback != null) {
                    callback.onHelpClick();
                }
            }
        }, titleView.helpView);
    }

    /**
     * bindListeners dereferences the views that onCreate assigns, so they must exist by the time
     * super returns.
     */
    public ChangeVoiceView(Context context) {
        super(context);
        bindListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editorx_audio_record_change_voice_view;
    }

    @Override
    protected View getDrawerHeader() {
        // Falls back to the base header while titleView has not been found.
        return (null != titleView ? titleView.headerView : super.getDrawerHeader());
    }

    @Override
    protected View getDrawerContent() {
        return bottomLayout;
    }

    @Override
    protected boolean allowDrawerAction() {
        // With a callback set, its shouldInterceptBack decides whether the drawer may act.
        return null != callback ? callback.shouldInterceptBack() : super.allowDrawerAction();
    }

    /**
     * Looks up every view the panel uses. When the custom effect is both a VIP and a time-free
     * template, the VIP badge is shown, because that check comes first.
     */
    @Override
    protected void onCreate() {
        rootLayout = (ConstraintLayout) getContentView().findViewById(R.id.audio_trim_root);
        bottomLayout = getContentView().findViewById(R.id.audio_trim_bottom_root_layout);
        titleView = getContentView().findViewById(R.id.audio_trim_title_view);

        originalButton = getContentView().findViewById(R.id.sound_original);
        selfButton = getContentView().findViewById(R.id.sound_self);
        womanButton = getContentView().findViewById(R.id.sound_woman);
        manButton = getContentView().findViewById(R.id.sound_man);
        tomButton = getContentView().findViewById(R.id.sound_tom);
        loliButton = getContentView().findViewById(R.id.sound_luoli);
        alienButton = getContentView().findViewById(R.id.sound_alien);
        elderButton = getContentView().findViewById(R.id.sound_elder);

        scaleTimeline = getContentView().findViewById(R.id.scale_timeline);

        // 显示变声“自定义”VIP标签
        if (IapManager3.getInstance().isVipTemplate(IapProductType.MAGIC_SOUND.getId())) {
            selfButton.showVipBadge();
        } else if (IapManager3.getInstance().isTimeFreeTemplate(IapProductType.MAGIC_SOUND.getId())) {
            selfButton.showFreeBadge();
        }
    }

    @Override
    public void onDrawerSettled() {
        super.onDrawerSettled();
        if (null != callback) {
            callback.onHide();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (null != callback) {
            callback.onClose();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        handleTabClick(view, false);
    }

    public void setCallback(ChangeVoiceCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing until the content view has a context. initialValue is truncated for the custom
     * label, so 37.9 shows "37". selfVolume is not set here; it picks the label up the next time
     * the custom dialog opens.
     */
    public void bindAudio(String filePath, String m_name, String m_uniqueID, int effectType, int sourceDuration, int clipDuration, float initialValue) {
        if ((null == getContentView()) || (null == getContentView().getContext())) {
            return;
        }

        this.mFilePath = filePath;
        this.displayName = m_name;
        this.uniqueId = m_uniqueID;
        this.effectId = effectType;
        this.clipDuration = clipDuration;
        this.initialValue = initialValue;
        this.sourceDuration = sourceDuration;

        selectEffect(effectType, (int) initialValue);

        if (null == clip) {
            this.clip = new ScaleBean(ScaleBean.ScaleType.MUSIC);
        }
        this.clip.uniqueId = m_uniqueID;
        this.clip.filePath = filePath;
        this.clip.totalLength = clipDuration;
        this.clip.isPipScene = false;
        scaleTimeline.setData(this.clip, ResourcesCompat.getFont(getContentView().getContext(), R.font.oswald_n));

        // Extraction needs a file path, a positive clip length and a source at least as long as
        // the clip; a 5000 clip on a 4000 source gets no waveform.
        if (null != clip && !TextUtils.isEmpty(clip.filePath) && clip.totalLength > 0
                && sourceDuration > 0 && sourceDuration >= clip.totalLength) {
            // Extracts from 0 to the clip length; chunks return through WaveformForwarder to
            // updateWaveform.
            WaveExtractor.extractWave(0, (int) this.clip.totalLength, this.clip.filePath, new WaveformForwarder(this));
        }

    }

    /**
     * Resets all eight buttons so that a caller can then select exactly one.
     */
    private void clearSelections() {
        originalButton.setSelect(false);
        selfButton.setSelect(false);
        womanButton.setSelect(false);
        manButton.setSelect(false);
        tomButton.setSelect(false);
        loliButton.setSelect(false);
        alienButton.setSelect(false);
        elderButton.setSelect(false);
    }

    public int getEffectId() {
        return effectId;
    }

    public int getSelfVolume() {
        return selfVolume;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public View getRootView() {
        return rootLayout;
    }

    /** The panel's bottom part (the drawer content) the board shows as its view. */
    public View getBottomView() {
        return bottomLayout;
    }

    /**
     * Acts like tapping the original button but sends isRestoreSelfVolume as true; without a
     * callback it does nothing.
     */
    public void selectOriginal() {
        handleTabClick(originalButton, true);
    }

    /**
     * Only updates the buttons: unlike handleTabClick it neither changes effectId nor notifies the
     * callback. An id outside 141 to 148 leaves every button unselected, and only the custom
     * button takes value as its label.
     */
    public void selectEffect(int effect, int value) {
        clearSelections();
        if (141 == effect && null != originalButton) {
            originalButton.setSelect(true);
        } else if (142 == effect && null != selfButton) {
            selfButton.setSelect(true);
            selfButton.setText(String.valueOf(value), true);
        } else if (143 == effect && null != womanButton) {
            womanButton.setSelect(true);
        } else if (144 == effect && null != manButton) {
            manButton.setSelect(true);
        } else if (145 == effect && null != tomButton) {
            tomButton.setSelect(true);
        } else if (146 == effect && null != loliButton) {
            loliButton.setSelect(true);
        } else if (147 == effect && null != alienButton) {
            alienButton.setSelect(true);
        } else if (148 == effect && null != elderButton) {
            elderButton.setSelect(true);
        }
    }
}
