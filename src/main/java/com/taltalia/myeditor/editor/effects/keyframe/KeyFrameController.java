/*
 * Keeps one effect's key frames in step between the timeline seek layout, the player overlay view
 * and the effect controller. A key frame is captured from the overlay's current rectangle and
 * rotation and stored through the seek layout. The seek layout's whole list is then pushed back to
 * the effect with applyKeyFrames. The add/delete button toggles on keyFrameSelected, which the
 * timeline listener sets when the playhead lands on a key frame. Overlay drag events either
 * re-record the selected key frame or add a new one. Hint popups appear once each, gated by
 * EditorConfigManager flags. createKeyFrameButton must run before any add or delete, because both
 * set the button's background without a null check.
 */
package com.taltalia.myeditor.editor.effects.keyframe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.mobile.engine.model.effect.EffectKeyFrameRange;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.mobile.engine.util.RectUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.model.Range;
import com.taltalia.myeditor.editor.base.BaseEditorActivity;
import com.taltalia.myeditor.editor.common.config.EditorConfigManager;
import com.taltalia.myeditor.editor.effects.BaseEffectController;
import com.taltalia.myeditor.editor.effects.PlayerFakeView;
import com.taltalia.myeditor.editor.effects.VideoEditorSeekLayout;
import com.taltalia.myeditor.editor.effects.bubble.sticker.StickerEffectController;
import com.taltalia.myeditor.editor.effects.bubble.subtitle.SubtitleEditor;
import com.taltalia.myeditor.editor.effects.collage.CollageEffect;
import com.taltalia.myeditor.editor.effects.mosaic.MosaicEffect;
import com.taltalia.myeditor.editor.widget.timeline.TimelineListener;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.xyui.TipPopup;
import com.galtafen.framework.ServerUrls;
import com.galtafen.framework.VersionInfo;

import xiaoying.engine.clip.QKeyFrameTransformData;

public final class KeyFrameController {
    private VideoEditorSeekLayout seekLayout;
    private PlayerFakeView playerView;
    private BaseEffectController effect;
    private KeyFrameCallback callback;

    /**
     * Last range returned by seekLayout.addKeyFrame. While it is still null, isKeyFrameValid
     * passes without checking the overlay.
     */
    private EffectKeyFrameRange keyFrameRange;
    private Activity activity;
    private TipPopup tipView;
    /**
     * True while the playhead sits on a key frame or right after one is added. It decides whether
     * a click deletes or adds, and whether a drag replaces or adds.
     */
    private boolean keyFrameSelected;
    private ImageView keyFrameButton;
    private ImageView lessonButton;
    private KeyFrameTimelineTip timelineTip;
    /**
     * Set when the delete tip is shown, so the tip can be hidden once the key-frame selection is
     * lost.
     */
    private boolean pendingDeleteTip;

    /**
     * Internal builds open a fixed test page; other builds use the server-provided tutorial
     * address. Opened by the lesson button.
     */
    private String tutorialUrl = VersionInfo.getInstance().isInternalBuild() ? "https://rc.tutorial.example/web/editor/preview_toturial/index.html#key_frame" : ServerUrls.getPreviewTutorialKeyFrameUrl();

    public static int maxKeyFrames = 20;

    public KeyFrameController(Activity act, VideoEditorSeekLayout timeline, PlayerFakeView play, BaseEffectController effect, KeyFrameCallback callback) {
        activity = act;
        seekLayout = timeline;
        playerView = play;
        // keyFrameListener is a field initializer, so it already exists here. Its callbacks read
        // effect, which is assigned on the next line.
        playerView.setOnKeyFrameListener(keyFrameListener);
        this.effect = effect;
        this.callback = callback;
        // The timeline reports state, selection, playability and position changes here; these
        // drive the button icons, the tips and the overlay transform.
        seekLayout.setKeyFrameListener(new TimelineListener() {
            @Override
            public void onStateChanged() {
                // Any timeline state change (for example scrolling) removes the timeline hint.
                if (timelineTip != null) {
                    timelineTip.dismissTip();
                }
            }

            @Override
            public void onSeekEnabledChanged(boolean enable) {
                // Nothing happens until the button has been created and made visible by
                // onPlayEnabledChanged.
                if (keyFrameButton != null && keyFrameButton.getVisibility() != View.GONE) {
                    // The selection was lost while the delete tip was up, so all tips are hidden.
                    if (!enable && pendingDeleteTip) {
                        pendingDeleteTip = false;
                        hideAllTips();
                    }
                    if (enable) {
                        showDeleteKeyFrameTip(activity);
                        AccessChecker.onKeyFrameSelected(VivaBaseApplication.getInstance(), getEffectTypeName(KeyFrameController.this.effect));
                    }
                    // Mirrors the timeline's selection, so the next button click deletes when
                    // enable is true and adds otherwise.
                    keyFrameSelected = enable;
                    keyFrameButton.setBackground(enable ? VivaBaseApplication.getInstance().getResources().getDrawable(R.drawable.editor_btn_effect_delete_keyframe)
                            : VivaBaseApplication.getInstance().getResources().getDrawable(R.drawable.editor_btn_effect_add_keyframe));
                }
            }

            @Override
            public void onPlayEnabledChanged(boolean enable) {
                // Playability shows or hides both buttons together; hiding them also hides every
                // tip.
                if (keyFrameButton != null && lessonButton != null) {
                    keyFrameButton.setVisibility(enable ? View.VISIBLE : View.GONE);
                    lessonButton.setVisibility(enable ? View.VISIBLE : View.GONE);
                    if (enable) {
                        // Deferred to a later UI loop pass so the tip anchors to the button after
                        // its visibility change has been handled.
                        keyFrameButton.post(new Runnable() {
                            @Override
                            public void run() {
                                showAddKeyFrameTip(activity);
                            }
                        });
                    } else {
                        hideAllTips();
                    }
                }
            }

            @Override
            public void onPositionChanged(int index) {
                if (KeyFrameController.this.seekLayout == null) {
                    return;
                }

                // Focus the effect on the key frame, scroll the timeline to it, then move the
                // overlay to the transform stored at that index.
                KeyFrameController.this.effect.focusKeyFrame(index);
                KeyFrameController.this.seekLayout.scrollToPosition(index);
                applyKeyFrameTransform(index, getEffectIndex());
            }
        });
    }

    /**
     * Returns false without a seek layout and true when no key frame has been recorded yet.
     * Otherwise it requires the overlay to hold a state with a rect area. The scale-rotate view
     * itself is not null-checked here.
     */
    private boolean isKeyFrameValid(EffectKeyFrameRange frameRange) {
        if (seekLayout == null) {
            return false;
        } else if (frameRange == null) {
            return true;
        }


        // 是否调整过视图
        ScaleRotateViewState viewState = playerView.getScaleRotateView().getScaleViewState();
        return viewState != null && viewState.getRectArea() != null;
    }

    /**
     * Returns -1 when there is no callback, including after destroy.
     */
    private int getEffectIndex() {
        if (callback == null) {
            return -1;
        }
        return callback.getEffectIndex();
    }

    /**
     * Chinese type label used only in AccessChecker events for subtitle, sticker, collage and
     * mosaic effects; any other effect gets an empty string.
     */
    private String getEffectTypeName(BaseEffectController effect) {
        if (effect instanceof SubtitleEditor) {
            return "字幕";
        } else if (effect instanceof StickerEffectController) {
            return "贴纸";
        } else if (effect instanceof CollageEffect) {
            return "画中画";
        } else if (effect instanceof MosaicEffect) {
            return "马赛克";
        } else {
            return "";
        }
    }

    // 删除当前位置的关键帧，返回时间轴给出的位置
    private int deleteKeyFrame(boolean unregister) {
        if (seekLayout == null || playerView == null || playerView.getScaleRotateView() == null) {
            return -1;
        }

        // 是否调整过视图
        ScaleRotateViewState viewState = playerView.getScaleRotateView().getScaleViewState();
        if (viewState == null || viewState.getRectArea() == null) {
            return -1;
        }

        // The returned position is handed back to addKeyFrame when a drag replaces the selected
        // key frame.
        int seekPos = seekLayout.removeKeyFrame(effect.getCurrentPosition());
        keyFrameSelected = false;
        keyFrameButton.setBackground(VivaBaseApplication.getInstance().getResources().getDrawable(R.drawable.editor_btn_effect_add_keyframe));
        if (unregister) {
            effect.applyKeyFrames(seekLayout.getmEffectKeyFrameRangeList(), getEffectIndex());
        }

        // For mosaic effects the callback fires on every deletion, whether or not other key frames
        // remain.
        if (effect instanceof MosaicEffect && callback != null) {
            // 马赛克与其他不同
            callback.onKeyFramesCleared();
        }

        return seekPos;
    }

    // 组 40 的效果才响应类型 2 的事件
    private boolean isSpecialGroup(int groupId) {
        return groupId == 40;
    }


    /**
     * Records a key frame from the overlay's current rectangle and angle, then applies the full
     * list to the effect. A negative curPos falls back to the effect's current position, so a -1
     * from removeKeyFrame still re-adds at the playhead.
     */
    public void addKeyFrame(int curPos, BaseEffectController effect, int index) {
        if (seekLayout == null || playerView == null || playerView.getScaleRotateView() == null) {
            return;
        }

        // 是否调整过视图
        ScaleRotateViewState viewState = playerView.getScaleRotateView().getScaleViewState();
        if (viewState == null || viewState.getRectArea() == null) {
            return;
        }

        if (curPos < 0) {
            curPos = effect.getCurrentPosition();
        }

        // 存放key
        Rect rect = RectUtil.toNormalizedRectF(viewState.getRectArea(), effect.getSurfaceSize().width, effect.getSurfaceSize().height);
        float[] scales = effect.getKeyFrameScales(rect, index);
        keyFrameRange = seekLayout.addKeyFrame(curPos, rect.centerX(), rect.centerY(), scales[0], scales[1], (int) viewState.mEffectPosInfo.degree);


        keyFrameSelected = true;
        keyFrameButton.setBackground(VivaBaseApplication.getInstance().getResources().getDrawable(R.drawable.editor_btn_effect_delete_keyframe));

        // The effect always receives the seek layout's complete list, not only the new range.
        effect.applyKeyFrames(seekLayout.getmEffectKeyFrameRangeList(), index);

    }

    /**
     * Shows at most once, per the config flag. The same TipPopup is reused for the add and delete
     * tips and anchored to the key-frame button.
     */
    public void showAddKeyFrameTip(Activity act) {
        if (act == null) {
            return;
        }
        if (!EditorConfigManager.canShowAddKeyFrameTip()) {
            return;
        }

        if (tipView == null) {
            tipView = new TipPopup(act);
        }

        tipView.setAnchor(keyFrameButton, 5, ClickUtils.getTipOffset());
        tipView.setTips(act.getString(R.string.xiaoying_str_editor_add_effect_key_frame));
        tipView.show();
        EditorConfigManager.setAddKeyFrameTipShown();// 记录已提示
    }

    /**
     * Same single popup as the add tip; it also marks pendingDeleteTip so a lost selection hides
     * it.
     */
    public void showDeleteKeyFrameTip(Activity act) {
        if (act == null) {
            return;
        }
        if (!EditorConfigManager.canShowDeleteKeyFrameTip()) {
            return;
        }

        if (tipView == null) {
            tipView = new TipPopup(act);
        }

        pendingDeleteTip = true;
        tipView.setAnchor(keyFrameButton, 5, ClickUtils.getTipOffset());
        tipView.setTips(act.getString(R.string.xiaoying_str_editor_click_delete_effect_key_frame));
        tipView.show();
        EditorConfigManager.setDeleteKeyFrameTipShown();
    }

    /**
     * Placed at the timeline's left position and 10 dp above the seek layout, then flagged so it
     * is not shown again.
     */
    public void showKeyFrameTimeline(Activity act) {
        if (act == null) {
            return;
        }
        if (!EditorConfigManager.canShowTimelineTip()) {
            return;
        }
        if (timelineTip == null) {
            timelineTip = new KeyFrameTimelineTip();
        }

        timelineTip.showAtView(seekLayout, seekLayout.getTimeLineLeftPos(), -DisplayUtils.dpToPixelForApp(10));
        EditorConfigManager.setTimelineTipShown();
    }

    /**
     * Hides only the add/delete popup, leaving the timeline hint in place; hideAllTips dismisses
     * both.
     */
    public void hideTip() {
        if (tipView != null && tipView.isShowing()) {
            if (pendingDeleteTip) {
                pendingDeleteTip = false;
            }
            tipView.hideTips();
        }
    }

    public void hideAllTips() {
        if (tipView != null && tipView.isShowing()) {
            if (pendingDeleteTip) {
                pendingDeleteTip = false;
            }
            tipView.hideTips();
        }

        if (timelineTip != null) {
            timelineTip.dismissTip();
        }
    }

    /**
     * Drops callback, button, activity and tip references, but listeners stay registered. After
     * this, timeline callbacks that check keyFrameButton do nothing and getEffectIndex returns -1.
     */
    public void destroy() {
        keyFrameRange = null;
        callback = null;
        keyFrameButton = null;
        activity = null;
        tipView = null;
    }

    /**
     * Asks the effect for the key-frame value at seekIndex within the timeline's edit range and
     * converts it to a rect and angle. It then moves the overlay there. A missing range or rect
     * leaves the overlay unchanged.
     */
    public void applyKeyFrameTransform(int seekIndex, int playerId) {

        if (seekLayout == null || effect == null) {
            return;
        }

        Range range = seekLayout.getEditRange();
        if (range == null) {
            return;
        }

        QKeyFrameTransformData.Value value = effect.getKeyFrameValue(seekIndex, range, playerId);
        Rect rect = effect.getKeyFrameRect(value, playerId);
        float degree = effect.getKeyFrameDegree(value);

        if (playerView != null && rect != null) {
            playerView.setViewPosition(rect, degree);
        }
    }

    public ImageView createKeyFrameButton(Context context) {
        if (context == null) {
            return null;
        }

        ImageView view = new ImageView(context);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_END exists from API 17; older devices align to the right edge instead.
        rl.addRule(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? RelativeLayout.ALIGN_PARENT_END : RelativeLayout.ALIGN_PARENT_RIGHT);
        rl.addRule(RelativeLayout.CENTER_VERTICAL);
        rl.setMargins(0, 0, DimenUtils.dp(15.0F), 0);

        view.setLayoutParams(rl);
        view.setBackground(context.getResources().getDrawable(R.drawable.editor_btn_effect_add_keyframe));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any open add/delete tip is dismissed before toggling.
                hideTip();

                // After deleting, the overlay is moved to the transform at the current position so
                // it matches the remaining key frames.
                if (keyFrameSelected) {
                    deleteKeyFrame(true);
                    AccessChecker.onKeyFrameDeleted(VivaBaseApplication.getInstance(), getEffectTypeName(effect));
                    applyKeyFrameTransform(effect.getCurrentPosition(), getEffectIndex());
                } else {
                    // After a manual add, the one-time timeline hint points the user to the key
                    // frame marker.
                    addKeyFrame(effect.getCurrentPosition(), effect, getEffectIndex());
                    AccessChecker.onKeyFrameAdded(VivaBaseApplication.getInstance(), getEffectTypeName(effect), "click_icon");
                    showKeyFrameTimeline(activity);
                }

                // Reports whether at least one key frame remains after the toggle.
                if (callback != null && seekLayout != null && seekLayout.getmEffectKeyFrameRangeList() != null) {
                    callback.setHasKeyFrame(seekLayout.getmEffectKeyFrameRangeList().size() != 0);
                }
            }
        });
        keyFrameButton = view;
        // Starts hidden; onPlayEnabledChanged shows it.
        keyFrameButton.setVisibility(View.GONE);
        return view;
    }

    public ImageView createLessonButton(Context context) {
        if (context == null) {
            return null;
        }

        ImageView view = new ImageView(context);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? RelativeLayout.ALIGN_PARENT_START : RelativeLayout.ALIGN_PARENT_LEFT);
        rl.addRule(RelativeLayout.CENTER_VERTICAL);
        rl.setMargins(DimenUtils.dp(15.0F), 0, 0, 0);

        view.setLayoutParams(rl);
        view.setBackground(context.getResources().getDrawable(R.drawable.editor_btn_edit_lesson));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tutorial opens only when the host is a BaseEditorActivity; otherwise the
                // click does nothing.
                if (activity instanceof BaseEditorActivity) {
                    ((BaseEditorActivity) activity).pageNavigator.openUrl(tutorialUrl);
                }
            }
        });
        lessonButton = view;
        lessonButton.setVisibility(View.GONE);
        return view;
    }

    /**
     * Handles overlay edits. Event 2 is ignored unless the effect is in group 40, and all events
     * are ignored while no key frame exists, so dragging never creates the first one. When a key
     * frame is selected, it is replaced at the same position: deleted without reapplying, then
     * re-added. Otherwise a new key frame is added at the playhead and logged as "auto".
     */
    private PlayerFakeView.OnKeyFrameListener keyFrameListener = new PlayerFakeView.OnKeyFrameListener() {
        @Override
        public void onKeyFrameEvent(int msgId) {
            // 类型 2 的事件只处理特定组
            if (msgId == 2 && !isSpecialGroup(effect.getGroupId())) {
                return;
            }


            if (seekLayout == null || seekLayout.getmEffectKeyFrameRangeList() == null || seekLayout.getmEffectKeyFrameRangeList().size() == 0) {
                return;
            }

            if (!isKeyFrameValid(keyFrameRange)) {
                return;
            }


            if (keyFrameSelected) {

                int seekPos = deleteKeyFrame(false);

                addKeyFrame(seekPos, effect, getEffectIndex());

            } else {
                addKeyFrame(effect.getCurrentPosition(), effect, getEffectIndex());
                AccessChecker.onKeyFrameAdded(VivaBaseApplication.getInstance(), getEffectTypeName(effect), "auto");
            }
        }
    };

    /**
     * Negative positions are ignored. The player seeks first, then the timeline progress follows.
     */
    public void seekTo(int position) {
        if (seekLayout != null && position >= 0) {
            effect.seekPlayer(position);
            seekLayout.updateProgress(position);
        }
    }
}
