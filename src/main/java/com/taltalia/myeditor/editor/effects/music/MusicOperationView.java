/*
 * Panel for placing background music pieces on the timeline, driven by currentState: 0 means
 * nothing is selected, 1 an effect is selected, and 2 a new piece is being added and its range
 * chosen. The action button opens the picker, deletes or confirms according to the state, and
 * applyState reshapes the buttons, volume view and timeline focus to match. Picking a song adds an
 * effect at the current play time that fills the free room, plays that range and enters state 2.
 * Confirming keeps the piece if it is at least 500 ms long, and cancelling removes the last
 * effect; either way the selection is then recomputed from the play position.
 */
package com.taltalia.myeditor.editor.effects.music;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.model.Range;
import com.taltalia.myeditor.explorer.callback.MusicPickerCallback;
import com.taltalia.myeditor.explorer.musiceditor.MusicMainFragment;
import com.taltalia.myeditor.editor.preview.fragment.theme.event.ThemeSignalEvent;
import com.taltalia.myeditor.router.explorer.MusicDataItem;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class MusicOperationView extends AudioEditBaseView<MusicEffectEditor> {
    private View.OnClickListener clickListener;
    protected TextView actionButton;
    protected ImageView cancelButton;
    protected ImageView fadeInButton;
    protected ImageView fadeOutButton;
    protected MusicMainFragment musicSelectFragment;

    public MusicOperationView(Activity activity) {
        super(activity, MusicEffectEditor.class);
        // Every click pauses the player first, then dispatches by button and, for the action
        // button, by currentState.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getEditor().pausePlayer();
                if (v.equals(actionButton)) {
                    if (currentState == 0) {
                        openMusicSelector();
                    } else if (currentState == 1) {
                        MusicBehaviorRecorder.recordDelete(getContext());
                        deleteFocusedEffect();
                    } else if (currentState == 2) {
                        confirmNewRange();
                    }
                } else if (v.equals(cancelButton)) {
                    deleteLastEffect();
                } else if (v.equals(fadeInButton)) {
                    setFade(true);
                } else if (v.equals(fadeOutButton)) {
                    setFade(false);
                }
            }
        };
    }

    /**
     * Removes the picker fragment with a slide animation and detaches its listener. Returns
     * whether one was open, which lets back handling consume the press.
     */
    private boolean closeMusicSelector() {
        if (musicSelectFragment != null) {
            FragmentTransaction beginTransaction = ((FragmentActivity) getActivity()).getSupportFragmentManager().beginTransaction();
            beginTransaction.setCustomAnimations(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_out_to_bottom);
            // commitAllowingStateLoss lets the removal run even after the activity has saved its
            // state, as can happen on destroy.
            beginTransaction.remove(musicSelectFragment).commitAllowingStateLoss();
            musicSelectFragment.setListener(null);
            musicSelectFragment = null;
            return true;
        }
        return false;
    }

    private void setFade(boolean isFadeIn) {
        EffectDataModel selectedEffect = getEditor().getSelectedEffect();
        // Missing effects or ranges return quietly, and ranges of 1000 ms or less get a toast
        // instead of a fade.
        if (selectedEffect == null) {
            return;
        }
        VeRange destRange = selectedEffect.getDestRange();
        if (destRange == null) {
            return;
        }
        Range dstRange = new Range(destRange.getmPosition(), destRange.getmTimeLength());
        if (dstRange.getmTimeLength() <= 1000) {
            ToastUtils.show(getContext(), R.string.editor_bgm_duration_short_for_fade, Toast.LENGTH_SHORT);
            return;
        }
        // The requested state is the opposite of the current flag on the chosen side.
        boolean fadeInNewState = isFadeIn ? !getEditor().isFadeIn : !getEditor().isFadeOut;
        // The flag, icon and toast change only when applyFade reports success.
        if (getEditor().applyFade(isFadeIn, fadeInNewState, dstRange)) {
            int resId;
            if (isFadeIn) {
                getEditor().isFadeIn = !getEditor().isFadeIn;
                fadeInButton.setImageResource(getEditor().isFadeIn ? R.drawable.editor_selector_music_fade_in_on : R.drawable.editor_selector_music_fade_in_off);
                Context context = getContext();
                resId = getEditor().isFadeIn ? R.string.xiaoying_str_eidtor_fx_volume_fade_in : R.string.xiaoying_str_eidtor_fx_volume_fade_in_close;
                ToastHelper.show(context, resId, Toast.LENGTH_SHORT);
                return;
            }
            // Reached only for fade out, since the fade-in branch returns.
            getEditor().isFadeOut = !getEditor().isFadeOut;
            fadeOutButton.setImageResource(getEditor().isFadeOut ? R.drawable.editor_selector_music_fade_out_on : R.drawable.editor_selector_music_fade_out_off);
            Context context = getContext();
            resId = getEditor().isFadeOut ? R.string.xiaoying_str_eidtor_fx_volume_fade_out : R.string.xiaoying_str_eidtor_fx_volume_fade_out_close;
            ToastHelper.show(context, resId, Toast.LENGTH_SHORT);
        }
    }

    protected final void openMusicSelector() {
        getEditor().pausePlayer();
        int currentTime = getEditor().getCurrentPlayerTime();
        // Needs at least 500 ms of free room from the current time; with only 400 ms free, a toast
        // is shown and the picker stays closed.
        if (getEditor().getAvailableLength(currentTime) < 500) {
            ToastUtils.show(getContext().getApplicationContext(), R.string.xiaoying_str_ve_msg_duration_not_long_enough, Toast.LENGTH_SHORT);
        } else {
            FragmentTransaction transaction;
            // The fragment is created once through the router with categoryId and a source tag,
            // then reused with show on later calls.
            if (musicSelectFragment == null) {
                musicSelectFragment = (MusicMainFragment) ARouter.getInstance().build("/Explorer/MusicNewV2").withString("extra_category_id", categoryId).withString("extra_from", "多段配乐").navigation();
                musicSelectFragment.setListener(new MusicPickerCallback() {
                    @Override
                    public void onDismiss() {
                        closeMusicSelector();
                    }

                    @Override
                    public void onMusicSelected(MusicDataItem item) {
                        // Ignores items with no path or whose file no longer exists.
                        if (item == null || TextUtils.isEmpty(item.filePath) || !new File(item.filePath).exists()) {
                            return;
                        }
                        MusicOperationView.this.addMusicItem(item);
                    }

                    @Override
                    public void onCheckedChanged(boolean isChecked) {

                    }
                });
                transaction = ((FragmentActivity) getActivity()).getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_out_to_bottom).add(R.id.fl_container, musicSelectFragment);
            } else {
                transaction = ((FragmentActivity) getActivity()).getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_out_to_bottom).show(musicSelectFragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onPreviewReset() {
        MusicBehaviorRecorder.recordPreviewReset(getContext());
    }

    @Override
    public void initViews() {
        cancelButton = findViewById(R.id.iv_editor_audio_operation_cancel);
        actionButton = findViewById(R.id.tv_editor_audio_operation);
        fadeInButton = findViewById(R.id.iv_editor_music_fade_in);
        fadeOutButton = findViewById(R.id.iv_editor_music_fade_out);
        // A non-empty categoryId opens the picker automatically 300 ms after the views are found.
        if (!TextUtils.isEmpty(categoryId)) {
            postDelayed(new Runnable() {
                public void run() {
                    MusicOperationView.this.openMusicSelector();
                }
            }, 300);
        }
    }

    @Override
    protected void initTitle() {
        titleBar.setTitle(R.string.xiaoying_str_ve_multi_bgm_title);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        actionButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        fadeInButton.setOnClickListener(clickListener);
        fadeOutButton.setOnClickListener(clickListener);
    }

    @Override
    protected boolean isAddAllowed() {
        return false;
    }

    @Override
    protected boolean handleBackPressed() {
        return closeMusicSelector();
    }

    @Override
    protected void onReset() {
    }

    @Override
    protected void confirmNewRange() {
        // Only acts while a piece is being added.
        if (currentState != 2) {
            return;
        }
        getEditor().pausePlayer();
        Range currentRange = timelineView.getAddingRange();
        // A null range or one under 500 ms is discarded as with cancel; a 450 ms range, for
        // example, deletes the new effect.
        if (currentRange == null || currentRange.getmTimeLength() < 500) {
            deleteLastEffect();
            ToastUtils.show(getContext(), R.string.xiaoying_str_ve_msg_duration_not_long_enough, Toast.LENGTH_SHORT);
            return;
        }
        // The piece being added is last in the list, at index size-1; the timeline gets a copy of
        // the range only if the resize succeeds.
        int index = getEditor().getEffectList().size();
        if (index > 0 && getEditor().resizeEffect(index - 1, currentRange)) {
            timelineView.setAddingRange(new Range(currentRange));
        }
        getEditor().setAddingFinished(true);
        // If an effect starts exactly at the range's limit value, the position steps back by one.
        int position = currentRange.getLimitValue();
        if (getEditor().hasEffectAt(position)) {
            position--;
        }
        // Playback is widened back to the whole storyboard without autoplay, then the selection
        // and state are recomputed from the new position.
        getEditor().resetPlayRange(0, getEditor().getStoryboard().getDuration(), false, position);
        getEditor().seekTo(position, false);
        updateStateForIndex(position);
        postThemeChanged();
        addingStartPos = 0;
    }

    @Override
    protected void deleteLastEffect() {
        if (currentState != 2) {
            return;
        }
        getEditor().pausePlayer();
        int count = getEditor().getEffectList().size();
        if (count > 0) {
            EffectDataModel effectModel = getEditor().getEffectList().get(count - 1);
            boolean success;
            // Removes the engine effect at the last index of group 1; a nonzero result counts as
            // failure and leaves the list and state unchanged.
            if (BubbleStateFactory.deleteEffect(getEditor().getStoryboard(), 1, count - 1) != 0) {
                success = false;
            } else {
                success = true;
            }
            if (success) {
                // On success the model is removed as well, and the display, play range and
                // selection return to where adding started.
                getEditor().getEffectList().remove(effectModel);
                getEditor().setAddingFinished(true);
                getVideoOperator().refreshDisplay(addingStartPos, null, false);
                getEditor().resetPlayRange(0, getEditor().getStoryboard().getDuration(), false, addingStartPos);
                updateStateForIndex(addingStartPos);
                addingStartPos = 0;
            }
        }
    }

    @Override
    protected void postThemeChanged() {
        EventBus.getDefault().post(new ThemeSignalEvent());
    }

    @Override
    protected int getOperationViewLayout() {
        return R.layout.editor_effect_audio_music_option_layout;
    }

    @Override
    protected boolean addMusicItem(MusicDataItem item) {
        // When the storyboard has theme music, all of group 1 is cleared before the new piece is
        // added.
        if (BubbleStateFactory.hasThemeMusic(getEditor().getStoryboard())) {
            BubbleStateFactory.clearGroupEffects(getEditor().getStoryboard(), 1);
        }
        int time = getEditor().getCurrentPlayerTime();
        int availableTime = getEditor().getAvailableLength(time);
        int playLen = item.getSrcLen();
        int inPoint = item.startTimeStamp;
        addingStartPos = time;
        // The destination starts at the current time and takes all of the free length; the source
        // starts at the item's in point, and the volume is 50.
        EffectDataModel newMusicItem = getEditor().addEffect(item.filePath, time, availableTime, inPoint, playLen, 50);
        if (newMusicItem == null) {
            return false;
        }
        getEditor().setAddingFinished(false);
        // Playback is limited to the new range and starts at once, and the timeline range runs
        // from time to time plus the free length; for example, time 2000 with 3000 ms free gives
        // 2000..5000.
        getEditor().setPlayRange(time, availableTime, true);
        timelineView.startAddingRange(time, availableTime + time);
        applyState(2);
        return true;
    }

    @Override
    protected void setPlaybackMuted(boolean muted) {
        MusicBehaviorRecorder.recordPlaybackMuted(getContext().getApplicationContext(), muted);
    }

    @Override
    protected void setRecordingMuted(boolean muted) {
        MusicBehaviorRecorder.recordRecordingMuted(getContext().getApplicationContext(), muted);
    }

    public void setFadeButtonsVisible(boolean visible) {
        if (visible) {
            fadeInButton.setVisibility(View.VISIBLE);
            fadeOutButton.setVisibility(View.VISIBLE);
            // The icons mirror the editor's fade flags each time the buttons are shown.
            fadeInButton.setImageResource(getEditor().isFadeIn ? R.drawable.editor_selector_music_fade_in_on : R.drawable.editor_selector_music_fade_in_off);
            fadeOutButton.setImageResource(getEditor().isFadeOut ? R.drawable.editor_selector_music_fade_out_on : R.drawable.editor_selector_music_fade_out_off);
            return;
        }
        fadeInButton.setVisibility(View.GONE);
        fadeOutButton.setVisibility(View.GONE);
    }

    @Override
    protected void releaseAll() {
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        closeMusicSelector();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Pausing mid-add confirms the piece, which also deletes it if it is shorter than 500 ms.
        if (currentState == 2) {
            confirmNewRange();
        }
        timelineView.setFineTuningEnable(true);
    }

    @Override
    protected final void updateStateForIndex(int effectIndex) {
        // Maps the position to a timeline range index and selects it, entering state 1 if an
        // effect is selected and state 0 if not.
        this.applyState(getEditor().selectEffect(this.timelineView.getRangeIndex(effectIndex)) ? 1 : 0);
    }

    @Override
    protected final void applyState(int newState) {
        // Skips the work when the state is unchanged, unless a selection change set needsRefresh;
        // the flag is cleared here.
        if (this.currentState == newState && !getEditor().needsRefresh) {
            return;
        }
        this.currentState = newState;
        getEditor().needsRefresh = false;
        switch (this.currentState) {
            case 0: {
                this.volumeSetView.setVisibility(View.GONE);
                this.cancelButton.setVisibility(View.GONE);
                this.titleBar.setBtnVisibility(true);
                this.actionButton.setText(R.string.xiaoying_str_editor_sticker_add_new);
                this.actionButton.setVisibility(View.VISIBLE);
                setFadeButtonsVisible(false);
                this.timelineView.clearRangeFocus();
                break;
            }
            case 1: {
                // Shows currentVolume, which selectEffect loaded for the new selection.
                this.volumeSetView.setVolumeProgress(getEditor().currentVolume);
                this.volumeSetView.setVisibility(View.VISIBLE);
                this.cancelButton.setVisibility(View.GONE);
                this.titleBar.setBtnVisibility(true);
                this.actionButton.setText(R.string.xiaoying_str_person_video_delete);
                this.actionButton.setVisibility(View.VISIBLE);
                setFadeButtonsVisible(true);
                this.timelineView.focusRange(getEditor().selectedIndex);
                break;
            }
            case 2: {
                // Entering state 2 marks adding as unfinished and hides the title bar button while
                // the piece is being placed.
                getEditor().setAddingFinished(false);
                this.titleBar.setBtnVisibility(false);
                this.volumeSetView.setVisibility(View.GONE);
                this.cancelButton.setVisibility(View.VISIBLE);
                this.actionButton.setText(R.string.xiaoying_str_ve_trim_finish_btn_title);
                this.actionButton.setVisibility(View.VISIBLE);
                setFadeButtonsVisible(false);
                break;
            }
        }
    }
}
