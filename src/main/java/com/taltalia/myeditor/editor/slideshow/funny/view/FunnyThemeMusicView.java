/*
 * A panel for a slideshow's background music: it shows the music name and a volume control, opens
 * a music picker fragment, and lets the user reset or remove the music. Changes are reported
 * through a FunnyMusicCallback, which must be supplied with setMusic or setData before the picker
 * can open. bgmTitle keeps the name the panel was opened with; reset, onBackPressed and
 * isMusicModified restore or compare against it. musicPicker is non-null only from the moment the
 * picker is added until closeMusicPicker removes it.
 */
package com.taltalia.myeditor.editor.slideshow.funny.view;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.effects.music.EditorVolumeSetView;
import com.taltalia.myeditor.editor.slideshow.tracker.SlideEventTracker;
import com.taltalia.myeditor.editor.slideshow.funny.listener.FunnyMusicCallback;
import com.taltalia.myeditor.explorer.callback.MusicPickerCallback;
import com.taltalia.myeditor.explorer.musiceditor.MusicMainFragment;
import com.taltalia.myeditor.router.explorer.MusicDataItem;

public class FunnyThemeMusicView extends RelativeLayout {

    RelativeLayout editorLayout;

    LinearLayout musicEditLayout;

    RelativeLayout hideLayout;

    ImageView deleteButton;

    ImageView resetButton;

    TextView bgmNameView;

    EditorVolumeSetView volumeView;

    /**
     * Name given to setMusic and the baseline for reset and isMusicModified. clear does not change
     * it, so a later reset brings removed music back.
     */
    private String bgmTitle;

    private FunnyMusicCallback callback;

    private MusicMainFragment musicPicker;

    /**
     * Starts true and changes only through onHiddenChanged.
     */
    private boolean hidden = true;

    public FunnyThemeMusicView(Context context) {
        this(context, null);
    }

    public FunnyThemeMusicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunnyThemeMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private class MusicClickHandler implements OnClickListener {

        @Override
        public void onClick(View view) {
            // Hide goes to the callback and tapping the name opens the picker; reset and delete
            // also record the event through SlideEventTracker.
            if (view.equals(hideLayout)) {
                if (callback != null) {
                    callback.onHideClicked();
                }
            } else if (view.equals(bgmNameView)) {
                showMusicPicker();
            } else if (view.equals(resetButton)) {
                reset();
                SlideEventTracker.recordMusicReset(getContext());
            } else if (view.equals(deleteButton)) {
                clear();
                SlideEventTracker.recordMusicDelete(getContext());
            }
        }
    }

    /**
     * Needs the callback for the host activity, which must be a FragmentActivity with an
     * R.id.music_container view. The first call fetches the picker fragment from ARouter by path
     * and adds it; a call while it is still attached only shows it again. commitAllowingStateLoss
     * lets the transaction run even after the activity has saved its state.
     */
    private void showMusicPicker() {
        if (callback == null) {
            return;
        }
        FragmentTransaction transaction;
        if (musicPicker == null) {
            musicPicker = (MusicMainFragment) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .build("/Explorer/MusicNewV2")
                    .navigation();
            musicPicker.setListener(new MusicPickerCallback() {
                @Override
                public void onCheckedChanged(boolean isSelected) {

                }

                @Override
                public void onMusicSelected(MusicDataItem musicData) {
                    // A null item or one without a file path is ignored and the picker stays open.
                    if (musicData != null && !TextUtils.isEmpty(musicData.filePath)) {
                        closeMusicPicker();
                        if (callback != null) {
                            // A newly picked track starts at full volume, and the label shows its
                            // title.
                            volumeView.setVolumeProgress(100);
                            setBgmName(musicData.title);
                            // Duration is stop minus start: start 2000 and stop 7000 give 5000.
                            callback.playMusic(musicData.filePath, musicData.startTimeStamp, musicData.stopTimeStamp - musicData.startTimeStamp);
                        }
                    }
                }

                @Override
                public void onDismiss() {

                }
            });
            transaction = ((FragmentActivity) callback.getHostActivity()).getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_out_to_bottom)
                    .add(R.id.music_container, musicPicker);
        } else {
            transaction = ((FragmentActivity) callback.getHostActivity()).getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_out_to_bottom)
                    .show(musicPicker);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns true only when a picker was attached and has now been removed. The listener is
     * detached and the field cleared, so the next open builds a new fragment.
     */
    private boolean closeMusicPicker() {
        if (musicPicker == null || callback == null) {
            return false;
        }
        ((FragmentActivity) callback.getHostActivity()).getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_out_to_bottom)
                .remove(musicPicker)
                .commitAllowingStateLoss();
        musicPicker.setListener((MusicPickerCallback) null);
        musicPicker = null;
        return true;
    }

    private void clear() {
        if (callback != null) {
            callback.onMusicCleared();
        }
        setBgmName(null);
    }

    private void init() {
        View inflatedView = LayoutInflater.from(getContext())
                .inflate(R.layout.funny_theme_music_view_layout, this, true);
        editorLayout = inflatedView.findViewById(R.id.rlThemeMusicEditor);
        hideLayout = inflatedView.findViewById(R.id.layout_2lev_hide);
        bgmNameView = inflatedView.findViewById(R.id.txtview_bgm_name);
        musicEditLayout = inflatedView.findViewById(R.id.llMusicEdit);
        resetButton = inflatedView.findViewById(R.id.iv_reset_music);
        deleteButton = inflatedView.findViewById(R.id.iv_del_music);
        volumeView = inflatedView.findViewById(R.id.volume_view);
        volumeView.setVolumeProgress(100);
        volumeView.setVolumeSetListener(new EditorVolumeSetView.VolumeSetListener() {
            @Override
            public void onVolumeSet(int progress) {
                if (callback != null) {
                    callback.onVolumeChanged(progress);
                }
            }
        });
        MusicClickHandler clickHandler = new MusicClickHandler();
        hideLayout.setOnClickListener(clickHandler);
        bgmNameView.setOnClickListener(clickHandler);
        resetButton.setOnClickListener(clickHandler);
        deleteButton.setOnClickListener(clickHandler);
    }

    /**
     * Returns to the music the panel was opened with: the callback is told first, then the volume
     * goes to 100 and the label to the original name, or to the no-music text if there was none.
     */
    private void reset() {
        if (callback != null) {
            callback.onMusicReset();
        }
        volumeView.setVolumeProgress(100);
        setBgmName(bgmTitle);
    }

    /**
     * An empty or null name means no music: the edit and volume controls are hidden and the label
     * shows the no-music text, which isMusicModified also expects in that case.
     */
    private void setBgmName(String name) {
        if (TextUtils.isEmpty(name)) {
            musicEditLayout.setVisibility(GONE);
            volumeView.setVisibility(GONE);
            bgmNameView.setText(R.string.xiaoying_str_ve_no_bgm_title_tip);
        } else {
            musicEditLayout.setVisibility(VISIBLE);
            volumeView.setVisibility(VISIBLE);
            bgmNameView.setText(name);
        }
    }

    /**
     * Stores name as the new baseline and the callback used by every later event.
     */
    public void setMusic(String name, FunnyMusicCallback cb) {
        this.bgmTitle = name;
        this.callback = cb;
        setBgmName(name);
    }

    /**
     * The template's music as the panel opens: its file name is shown (none: the no-music text).
     * The start time is not shown by the panel. A host activity that is a FunnyMusicCallback gets
     * the panel's music events.
     */
    public void setData(String musicPath, int start) {
        // Only the last path segment is shown, for example /a/b/song.mp3 gives song.mp3.
        String name = TextUtils.isEmpty(musicPath) ? null : new java.io.File(musicPath).getName();
        setMusic(name, getContext() instanceof FunnyMusicCallback ? (FunnyMusicCallback) getContext() : callback);
    }

    /** True while a music is set (its name and volume controls are shown). */
    public boolean isThemeMusicEnabled() {
        return musicEditLayout != null && musicEditLayout.getVisibility() == VISIBLE;
    }

    /**
     * Compares the shown label with what an untouched panel shows, bgmTitle or the no-music text
     * when it is empty, and checks the volume is 100. Example: with bgmTitle song.mp3, a delete
     * makes the label show the no-music text, so this returns true; moving only the volume to 80
     * also returns true.
     */
    public boolean isMusicModified() {
        CharSequence text = bgmNameView.getText();
        String expected = TextUtils.isEmpty(bgmTitle)
                ? getContext().getString(R.string.xiaoying_str_ve_no_bgm_title_tip) : bgmTitle;
        if (text == null || !text.toString().equals(expected) || volumeView.getProgress() != 100) {
            return true;
        }
        return false;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * When the picker is open, back only closes it and returns true. Otherwise the music goes back
     * to its original state and false is returned, leaving the caller to handle back.
     */
    public boolean onBackPressed() {
        if (closeMusicPicker()) {
            return true;
        }
        reset();
        return false;
    }

    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
    }
}
