/*
 * Runs a bottom-sheet board for picking a voice effect for a clip, with eight option views tied to
 * the types 141 to 148, a scale timeline and a title bar with back and confirm. Each selection
 * change, and the start and end of a drag in the custom-value dialog, is reported through
 * VoiceChangeCallback as onSoundChanged(type, value, mode). currentType and selfValue are the
 * shared state: bindClip restores them from a clip, while clicks and the dialog update them. The
 * confirm handlers call the callback without checking it, so setCallback must run before they can
 * fire.
 */
package com.taltalia.myeditor.editorx.board.audio.originalchangevoice;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.taltalia.mobile.component.utils.click.ClickBinder;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.BaseBoard;
import com.taltalia.myeditor.editorx.board.audio.volume.ReverseVolumeDialog;
import com.taltalia.myeditor.editorx.board.clip.widget.BaseActionBottomBar;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.editorx.widget.SelectTextView;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.timeline.fixed.TouchAction;
import com.taltalia.myeditor.timeline.fixed.scale.ScaleBean;
import com.taltalia.myeditor.timeline.fixed.scale.ScaleTimeline;
import com.taltalia.myeditor.timeline.fixed.scale.TimeListener;
import com.taltalia.myeditor.xyui.view.CustomHandleView;

public class VoiceChangeBoard extends BaseBoard implements View.OnClickListener {

    private LinearLayout contentLayout;
    private ScaleTimeline timeline;
    private CustomHandleView titleView;

    private SelectTextView originalOption;
    private SelectTextView selfOption;
    private SelectTextView womanOption;
    private SelectTextView manOption;
    private SelectTextView tomOption;
    private SelectTextView loliOption;
    private SelectTextView alienOption;
    private SelectTextView elderOption;

    private VoiceChangeCallback callback;
    private EngineProject project;
    // Voice types: 141 original, 142 self, 143 woman, 144 man, 145 tom, 146 loli, 147 alien, 148 elder
    private int currentType = 141;
    /**
     * Last custom (type 142) value, taken from a dialog drag, a parsed label or the callback
     * default; it is sent with every onSoundChanged, whatever type is selected.
     */
    private int selfValue;
    private int clipDuration;
    private int clipLength;
    private ScaleBean timelineClip;
    private int initialValue;
    /**
     * Passed unchanged as the mode argument of every onSoundChanged call; nothing in this class
     * changes it.
     */
    private int changeMode = 1;
    /**
     * Created on the first click of the custom option and reused afterwards, so its listener is
     * attached only once.
     */
    private ReverseVolumeDialog soundDialog;
    private VipController vipController;

    /**
     * Forwards timeline scrubbing to the callback as a plain time; the touch action is dropped.
     */
    private TimeListener timeListener = new TimeListener() {
        @Override
        public void onTimeChanged(long time, TouchAction touchAction) {
            if (callback != null) {
                callback.onTimeChanged(time);
            }
        }
    };
    /**
     * Reports every project modification as successful without inspecting it; it is attached only
     * when setWorkSpace receives a non-null project.
     */
    private ChangeListener projectListener = new ChangeListener() {
        @Override
        public void onChanged(ModifyOperation operation) {
            operation.success();
        }
    };
    private BaseActionBottomBar.ActionClickListener bottomBarListener = new BoardBarClickListener(this);

    private ReverseVolumeDialog.ProgressCallback soundListener = new ReverseVolumeDialog.ProgressCallback() {

        // Dragging only stores the value and updates the label. The callback is notified in
        // onTrackingStart and onTrackingStop.
        @Override
        public void onProgressChanged(int val) {
            selfValue = val;
            selfOption.setText(String.valueOf(val), true);
        }

        @Override
        public void onTrackingStart(int val) {
            // The drag-start notification sends the value passed in, while onTrackingStop resends
            // selfValue, the last value stored by onProgressChanged.
            if (callback == null || selfOption == null) {
                return;
            }
            EditorBehaviorLogger.logVoiceChangerCustomizeUse();
            selfOption.setText(String.valueOf(val), true);
            callback.onSoundChanged(currentType, val, changeMode);
        }

        @Override
        public void onTrackingStop() {
            if (callback != null) {
                callback.onSoundChanged(currentType, selfValue, changeMode);
            }
        }
    };

    public VoiceChangeBoard(Context context, VipController controller) {
        super(context);
        vipController = controller;
        // bindListeners dereferences the views and timeline that initView assigns, so they must
        // already be set when this runs.
        bindListeners();
    }

    private void bindListeners() {
        // Passing null still makes these views clickable on Android, so taps on empty parts of the
        // board are consumed by them.
        getContentView().setOnClickListener(null);
        contentLayout.setOnClickListener(null);
        timeline.setListener(timeListener);

        originalOption.setOnClickListener(this);
        selfOption.setOnClickListener(this);
        womanOption.setOnClickListener(this);
        manOption.setOnClickListener(this);
        tomOption.setOnClickListener(this);
        loliOption.setOnClickListener(this);
        alienOption.setOnClickListener(this);
        elderOption.setOnClickListener(this);

        // Each ClickBinder callback overrides onClick(Object) and casts to View to reach its own
        // onClick(View) overload, which holds the handling.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClick(Object view) {
                onClick((View) view);
            }

            public void onClick(View v) {
                if (callback != null) {
                    callback.back();
                }
            }
        }, titleView.backView);
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClick(Object view) {
                onClick((View) view);
            }

            public void onClick(View v) {
                // Same steps as handleBarAction: log a customization success when the custom type
                // is active, then request a confirm close.
                if (142 == currentType) {
                    EditorBehaviorLogger.logVoiceChangerCustomizeSuccess();
                }
                callback.requestClose(true);
            }
        }, titleView.confirmView);
    }

    private void showSoundDialog() {
        // Returns without showing anything when there is no callback, custom option view or
        // context.
        if (callback == null || selfOption == null || getContentView() == null || getContentView().getContext() == null) {
            return;
        }

        if (null == soundDialog) {
            // The board's context must be a FragmentActivity, or this cast throws.
            soundDialog = new ReverseVolumeDialog((FragmentActivity) getContentView().getContext());
            soundDialog.setListener(soundListener);
        }
        // A number already on the custom label wins: a label of "35" sets selfValue to 35 and
        // opens the dialog at 35, while the placeholder text falls back to the callback default,
        // which is also written to the label.
        int savedVal = parseSelfValue();
        boolean bUseSavedVal = (savedVal != Integer.MIN_VALUE);
        if (null != soundListener && bUseSavedVal) {
            selfValue = savedVal;
        }
        int defaultVal = callback.getDefaultValue();

        if (!bUseSavedVal) {
            selfValue = defaultVal;
            selfOption.setText(String.valueOf(defaultVal));
        }
        int val = bUseSavedVal ? savedVal : defaultVal;
        soundDialog.showDialog(val);
    }

    private void registerProjectListener() {
        if (null != project) {
            project.addListener(projectListener);
        }
    }

    /**
     * Clears all eight highlights; callers then highlight at most one, which keeps the selection
     * exclusive.
     */
    private void resetSelection() {
        originalOption.setSelect(false);
        selfOption.setSelect(false);
        womanOption.setSelect(false);
        manOption.setSelect(false);
        tomOption.setSelect(false);
        loliOption.setSelect(false);
        alienOption.setSelect(false);
        elderOption.setSelect(false);
    }

    /**
     * Reads the custom value back from the option label, returning Integer.MIN_VALUE as a no-value
     * marker when there is no context, the label is empty or equals the self placeholder string,
     * or parsing fails, as for "abc".
     */
    private int parseSelfValue() {
        if (getContentView() == null || getContentView().getContext() == null) {
            return Integer.MIN_VALUE;
        }
        String selfValueString = selfOption.getText() == null ? "" : selfOption.getText().toString();
        String tag_self_sound = getContentView().getContext().getResources().getString(R.string.xiaoying_str_magic_sound_self);
        if (!TextUtils.isEmpty(selfValueString) && !tag_self_sound.equals(selfValueString)) {
            try {
                return Integer.parseInt(selfValueString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * The pressed action view is not consulted, so every bar action behaves the same.
     */
    final void handleBarAction(View view) {
        if (142 == currentType) {
            EditorBehaviorLogger.logVoiceChangerCustomizeSuccess();
        }
        callback.requestClose(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editorx_audio_original_change_voice_view;
    }

    @Override
    protected View getDrawerHeader() {
        return titleView != null ? titleView.drawerHeader : super.getDrawerHeader();
    }

    @Override
    protected View getDrawerContent() {
        return contentLayout;
    }

    @Override
    protected int getCollapsedHeight() {
        // Falls back to the base height when there is no context; the int cast truncates the pixel
        // dimension.
        if (getContentView() == null || getContentView().getContext() == null) {
            return super.getCollapsedHeight();
        }
        Context context = getContentView().getContext();
        return (int) context.getResources().getDimension(R.dimen.editor_third_view_height);
    }

    @Override
    protected boolean allowDrawerAction() {
        // The callback decides whether drawer actions are allowed; without one the base rule
        // applies.
        return callback != null ? callback.canDismiss() : super.allowDrawerAction();
    }

    @Override
    public void onDrawerSettled() {
        super.onDrawerSettled();
        // Every drawer settle is reported to the callback as onHidden, after the base handling.
        if (callback != null) {
            callback.onHidden();
        }
    }

    @Override
    protected void onCreate() {
        initView();
    }

    public void setWorkSpace(EngineProject project) {
        this.project = project;
        // The listener is added to whichever project is passed; a null project only replaces the
        // field.
        registerProjectListener();
    }

    private void initView() {
        contentLayout = getContentView().findViewById(R.id.group_sound_root);
        titleView = getContentView().findViewById(R.id.sound_change_title_view);
        originalOption = getContentView().findViewById(R.id.sound_original);
        selfOption = getContentView().findViewById(R.id.sound_self);
        womanOption = getContentView().findViewById(R.id.sound_woman);
        manOption = getContentView().findViewById(R.id.sound_man);
        tomOption = getContentView().findViewById(R.id.sound_tom);
        loliOption = getContentView().findViewById(R.id.sound_luoli);
        alienOption = getContentView().findViewById(R.id.sound_alien);
        elderOption = getContentView().findViewById(R.id.sound_elder);

        timeline = getContentView().findViewById(R.id.scale_timeline);
        // only for custom sound
        if (IapManager3.getInstance().isVipTemplate(IapProductType.MAGIC_SOUND.getId())) {
            selfOption.showVipBadge();
        } else if (IapManager3.getInstance().isTimeFreeTemplate(IapProductType.MAGIC_SOUND.getId())) {
            selfOption.showFreeBadge();
        }
    }

    public void setTimelineTime(int time) {
        // Negative times, and calls made before the timeline exists, are ignored.
        if (null != timeline && time >= 0) {
            timeline.setCurrentTime(time);
        }
    }

    public void setCallback(VoiceChangeCallback callback) {
        this.callback = callback;
    }

    public void selectOriginalSound() {
        // performClick goes through onClick, so the callback is told type 141 just as for a real
        // tap.
        originalOption.performClick();
    }

    public void selectType(int type, int extraData) {
        // Only moves the highlight and leaves currentType alone, so bindClip sets that separately;
        // an unknown type leaves every option unselected, and for 142 the label shows extraData,
        // which parseSelfValue later reads back.
        resetSelection();
        if (141 == type && null != originalOption) {
            originalOption.setSelect(true);
        } else if (142 == type && null != selfOption) {
            selfOption.setSelect(true);
            selfOption.setText(String.valueOf(extraData), true);
        } else if (143 == type && null != womanOption) {
            womanOption.setSelect(true);
        } else if (144 == type && null != manOption) {
            manOption.setSelect(true);
        } else if (145 == type && null != tomOption) {
            tomOption.setSelect(true);
        } else if (146 == type && null != loliOption) {
            loliOption.setSelect(true);
        } else if (147 == type && null != alienOption) {
            alienOption.setSelect(true);
        } else if (148 == type && null != elderOption) {
            elderOption.setSelect(true);
        }
    }

    public void bindClip(String filePath, String uniqueId, int targetType, int extraData, int length, int duration, boolean isPiP) {
        // An empty path is accepted only for picture-in-picture clips; any invalid argument or
        // missing view returns before any state changes.
        if ((TextUtils.isEmpty(filePath) && !isPiP)
                || targetType < 0 || length <= 0
                || duration <= 0 || getContentView() == null
                || getContentView().getContext() == null
                || timeline == null) {
            return;
        }
        currentType = targetType;
        clipDuration = length;
        clipLength = duration;
        initialValue = extraData;
        selectType(targetType, extraData);
        // One ScaleBean is reused across binds, with its fields overwritten each time before the
        // timeline rebinds it.
        if (timelineClip == null) {
            timelineClip = new ScaleBean(ScaleBean.ScaleType.BOTH);
        }
        timelineClip.uniqueId = uniqueId;
        timelineClip.filePath = filePath;
        timelineClip.totalLength = length;
        timelineClip.isPipScene = isPiP;

        timeline.bindBean(timelineClip, androidx.core.content.res.ResourcesCompat
                .getFont(getContentView().getContext(), R.font.oswald_n));
    }

    @Override
    public void onClick(View v) {
        if (v == originalOption) {
            resetSelection();
            originalOption.setSelect(true);
            currentType = 141;
        } else if (v == selfOption) {
            resetSelection();
            selfOption.setSelect(true);
            currentType = 142;
            // The dialog opens before the notification below, so the callback gets the selfValue
            // that showSoundDialog has just restored or defaulted.
            showSoundDialog();
        } else if (v == womanOption) {
            resetSelection();
            womanOption.setSelect(true);
            currentType = 143;
        } else if (v == manOption) {
            resetSelection();
            manOption.setSelect(true);
            currentType = 144;
        } else if (v == tomOption) {
            resetSelection();
            tomOption.setSelect(true);
            currentType = 145;
        } else if (v == loliOption) {
            resetSelection();
            loliOption.setSelect(true);
            currentType = 146;
        } else if (v == alienOption) {
            resetSelection();
            alienOption.setSelect(true);
            currentType = 147;
        } else if (v == elderOption) {
            resetSelection();
            elderOption.setSelect(true);
            currentType = 148;
        }
        // Runs for any click, even on a view not matched above, in which case the unchanged type
        // is reported again.
        if (callback != null) {
            callback.onSoundChanged(currentType, selfValue, changeMode);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Without a callback the back press is not consumed.
        return callback != null ? callback.requestClose(false) : false;
    }

    /**
     * Receives selections, scrub times and close requests from the board; requestClose gets true
     * from the confirm paths and false from the back key.
     */
    public interface VoiceChangeCallback {

        void onTimeChanged(long time);

        int getDefaultValue();

        void onSoundChanged(int type, int val, int mode);

        boolean canDismiss();

        boolean requestClose(boolean fromConfirm);

        void onHidden();

        void back();

    }

}
