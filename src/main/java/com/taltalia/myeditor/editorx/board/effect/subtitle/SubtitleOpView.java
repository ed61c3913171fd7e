/*
 * Subtitle picker panel built on the expandable select view. It owns a SubtitleBoard2 controller,
 * bound to the view in both constructors, and a pager adapter created once on first request.
 * Picking a template runs applySubtitleFile. That step either replaces the current subtitle,
 * keeping its position state and key frames, or adds a new one, then moves the fake layer to the
 * effect, records the pick as recent and refreshes the adapters. A template-picker result reloads
 * the pages for the returned group. The base edit, copy and delete buttons are routed to the
 * enter-edit, apply and cancel steps, and back presses close the style editor first.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.effect.BaseEffectController;
import com.taltalia.myeditor.editorx.board.effect.sticker.StickerSelectListener;
import com.taltalia.myeditor.editorx.board.effect.ui.ExpandSelectView;
import com.taltalia.myeditor.editorx.widget.viewpager.adapter.ViewPagerAdapter;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.latest.LatestData;

public class SubtitleOpView extends ExpandSelectView {

    /**
     * Created with the boardManager inherited from the base view, so that field must already be
     * set when the constructors run.
     */
    private SubtitleBoard2 controller;
    private SubtitlePagerAdapter subtitlePageAdapter;

    public SubtitleOpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new SubtitleBoard2(context, boardManager);
        controller.bindView(this);
    }

    public SubtitleOpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        controller = new SubtitleBoard2(context, boardManager);
        controller.bindView(this);
    }

    @Override
    protected ViewPagerAdapter createPageAdapter(Context context) {
        // Created once; later calls return the same adapter and keep its sticker callback.
        if (subtitlePageAdapter == null) {
            subtitlePageAdapter = new SubtitlePagerAdapter(context, this);
            subtitlePageAdapter.setStickerCallback(new StickerSelectListener() {
                @Override
                public void onStickerSelected(String file, LatestData info) {
                    applySubtitleFile(file, info);
                }
            });
        }
        return subtitlePageAdapter;
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("jdoe", "onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        // Only the subtitle request code is handled, and every path returns false. A result with
        // no data or an empty group code is dropped, while a null template code is passed on as
        // is.
        if (requestCode == TemplateType.SUBTITLE.getTypeId()) {
            if (data == null) {
                return false;
            }
            String groupCode = data.getStringExtra("TEMPLATE_GROUP_CODE");
            String templateId = data.getStringExtra("TEMPLATE_CODE");
            if (TextUtils.isEmpty(groupCode)) {
                return false;
            }
            // The reload is marked as a refresh, and the first item is not auto-selected.
            subtitlePageAdapter.needsRefresh = true;
            setIsInitFirstItem(false);
            subtitlePageAdapter.loadPackages(groupCode, templateId, TemplateType.SUBTITLE);
        }
        return false;
    }

    private void applySubtitleFile(String file, LatestData info) {
        // An empty path or a file missing on disk shows a toast and changes nothing.
        if (!TextUtils.isEmpty(file) && FileUtils.isFileExisted(file)) {
            if (controller.hasCurrentEffect()) {
                // Passing the current scale/rotate state keeps the replaced subtitle at the same
                // place. The key frame ranges are then reapplied to it.
                if (controller.replaceEffect(file, controller.getCurrentEffect().getScaleRotateViewState(), null, "")) {
                    controller.applyKeyFrames(controller.getCurrentEffect().keyFrameRanges, null);
                    fakeLayer.setTarget(controller.getCurrentEffect().getScaleRotateViewState().mEffectPosInfo);
                    getRecent().add(info);

                    subtitlePageAdapter.refreshAllAdapters();
                    // A pick that came from the latest list, or carried no info, only notifies the
                    // latest adapters. Any other pick refreshes them, since a new entry was added.
                    if (info == null || info.latest) {
                        subtitlePageAdapter.notifyLatestAdapters();
                    } else {
                        subtitlePageAdapter.refreshLatestAdapters();
                    }
                }
            } else {
                // A failed add clears the selected effect in the pages. Whether it succeeds or
                // not, all adapters are refreshed and the latest ones notified afterwards.
                if (controller.addSubtitle(file)) {
                    fakeLayer.setTarget(controller.getCurrentEffect().getScaleRotateViewState().mEffectPosInfo);
                    if (info != null) {
                        getRecent().add(info);
                    }
                    if (info == null || info.latest) {
                        subtitlePageAdapter.notifyLatestAdapters();
                    } else {
                        subtitlePageAdapter.refreshLatestAdapters();
                    }
                } else {
                    subtitlePageAdapter.onEffectSelected("");
                }
                subtitlePageAdapter.refreshAllAdapters();
                subtitlePageAdapter.notifyLatestAdapters();
            }
        } else {
            ToastUtils.show(getContext(), "File is not exist", Toast.LENGTH_SHORT);
        }
    }

    protected void onEnterEditMode() {
        // Seeks to the range start, shows the choose view, and opens the style edit board on its
        // color tab. The second switch passes the tab constant after the first one passes this
        // view.
        seekToRangeStart();
        setChooseViewShow(true);
        setSecondViewShow(false);

        // Set here so that onSecondaryBack goes straight to the base behaviour once editing has
        // started.
        subtitlePageAdapter.forceRefresh = true;
        boardManager.showBoard(BoardType.EFFECT_STYLE_EDIT, null);
        boardManager.switchBoard(BoardType.EFFECT_STYLE_EDIT, BoardType.EFFECT_SUBTITLE, this);
        boardManager.switchBoard(BoardType.EFFECT_STYLE_EDIT, BoardType.EFFECT_SUBTITLE, SubtitleStyleEditView.TAB_COLOR);
        getController().prepareStyleEdit();
    }

    protected void onApplyEdit() {
        controller.duplicateEffect();
    }

    protected void onCancelEdit() {
        // Leaves edit mode and restores the effect before closing the style board, if it is
        // current, and finishing.
        controller.setEditMode(false);
        controller.restoreEffect();

        if (boardManager.getCurrentBoard() == BoardType.EFFECT_STYLE_EDIT) {
            boardManager.hideBoard(BoardType.EFFECT_STYLE_EDIT);
        }
        finish();
    }

    // The base view's buttons (edit, copy, delete) run this old view's three edit steps.
    @Override
    protected void onEditClick() {
        onEnterEditMode();
    }

    @Override
    protected void onCopyClick() {
        onApplyEdit();
    }

    @Override
    protected void onDeleteClick() {
        onCancelEdit();
    }

    @Override
    protected void onSecondaryBack() {
        // Skips the default-text check when a style edit was already opened, or when there is no
        // current effect.
        if (subtitlePageAdapter.forceRefresh) {
            super.onSecondaryBack();
            return;
        }
        if (getController().getCurrentEffect() == null) {
            super.onSecondaryBack();
            return;
        }
        String dftText = getController().getCurrentEffect().getScaleRotateViewState().getTextBubbleDftText();
        String textBubbleText = getController().getCurrentEffect().getScaleRotateViewState().getTextBubbleText();
        // text still equals the bubble's default text: open the keyboard tab instead of going back
        if(!TextUtils.isEmpty(dftText) && dftText.equals(textBubbleText)){
            subtitlePageAdapter.forceRefresh = true;
            boardManager.showBoard(BoardType.EFFECT_STYLE_EDIT, null);
            boardManager.switchBoard(BoardType.EFFECT_STYLE_EDIT, BoardType.EFFECT_SUBTITLE, this);
            boardManager.switchBoard(BoardType.EFFECT_STYLE_EDIT, BoardType.EFFECT_SUBTITLE, SubtitleStyleEditView.TAB_KEYBOARD);
        }else {
            super.onSecondaryBack();
        }
    }

    @Override
    protected BoardType getBoardType() {
        return BoardType.EFFECT_SUBTITLE;
    }

    @Override
    protected TemplateType getTemplateModel() {
        return TemplateType.SUBTITLE;
    }

    @Override
    public BaseEffectController getController() {
        return controller;
    }

    @Override
    public String getEditText() {
        // Empty string when the controller, its current effect or that effect's view state is
        // missing.
        return controller == null || controller.getCurrentEffect() == null
                || controller.getCurrentEffect().getScaleRotateViewState() == null ?
                "" : controller.getCurrentEffect().getScaleRotateViewState().getTextBubbleText();
    }

    @Override
    public ViewGroup getMainLayout() {
        return this;
    }

    public SubtitlePagerAdapter getSubtitlePageAdapter() {
        return subtitlePageAdapter;
    }

    @Override
    public BoardManager getTabHelper() {
        return boardManager;
    }

    @Override
    public boolean onBackPressed() {
        // The style edit board is closed first. Then a shown second view finishes the panel, and
        // otherwise the secondary back logic runs. Every path returns true, so back is always
        // consumed here.
        if (boardManager.getCurrentBoard() == BoardType.EFFECT_STYLE_EDIT) {
            boardManager.hideBoard(BoardType.EFFECT_STYLE_EDIT);
        }
        if (secondViewShown) {
            finish();
        } else {
            onSecondaryBack();
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onPause() {
        // The base view pauses before the controller does.
        super.onPause();
        if (controller != null) {
            controller.onPause();
        }
    }

    @Override
    public void onResume() {
        // The base view resumes before the controller does.
        super.onResume();
        if (controller != null) {
            controller.onResume();
        }
    }
}
