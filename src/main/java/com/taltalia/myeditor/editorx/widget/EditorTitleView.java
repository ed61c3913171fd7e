/*
 * Top bar of the editor with back, second-level back, undo, redo, draft and save controls. Each
 * control is bound through ClickBinder to a forwarder object given this view, and the handlers
 * below record the click with ViewUtils and then call the TitleListener when one is set; undo and
 * redo use an interval binding of 300 instead of the plain one. refresh switches between the
 * second-bar layout and the normal layout, while individual setters toggle single controls, so a
 * later refresh overrides their earlier choices.
 */
package com.taltalia.myeditor.editorx.widget;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;
import com.galtafen.framework.timer.ClickBinder;
import com.galtafen.framework.view.ViewUtils;

public class EditorTitleView extends RelativeLayout {

    public ImageButton backButton;
    public ImageButton undoButton;
    public ImageButton redoButton;
    public AppCompatTextView draftText;
    public AppCompatTextView publishText;
    public ImageButton secondBackButton;
    public View dividerLine;
    public ImageView lessonImage;
    /**
     * Optional; every handler checks it for null, so clicks before setTitleListener are only
     * recorded.
     */
    public TitleListener titleListener;
    /**
     * Read from XML before initView applies them; both default to true.
     */
    private boolean draftEnable = true;
    private boolean backEnable = true;
    private volatile boolean secondBarMode = false;//是否二级按钮模式
    /**
     * Consulted only by refresh, and only in normal mode.
     */
    private volatile boolean draftAndSaveVisible = true;
    public View draftSaveLayout;
    public boolean shown = false;

    public EditorTitleView(Context context) {
        this(context, null);
    }

    public EditorTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attrs the true defaults stay; they must be read before initView, which uses them
        // for back and draft visibility.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditorTitleView);
            draftEnable = a.getBoolean(R.styleable.EditorTitleView_draftEnable, true);
            backEnable = a.getBoolean(R.styleable.EditorTitleView_backEnable, true);
            a.recycle();
        }
        initView();

    }

    private void updateDraftVisibility() {
        draftText.setVisibility(draftEnable ? VISIBLE : GONE);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.editorx_title_view_layout, this, true);
        backButton = findViewById(R.id.editor_back_btn);
        secondBackButton = findViewById(R.id.ib_second_back);
        draftText = findViewById(R.id.editor_draft);
        publishText = findViewById(R.id.editor_publish);
        undoButton = findViewById(R.id.editor_undo_btn);
        redoButton = findViewById(R.id.editor_redo_btn);
        dividerLine = findViewById(R.id.v_line);

        lessonImage = findViewById(R.id.iv_editor_lesson);
        ClickBinder.bind(new TitleViewClickListener(this), lessonImage);
        backButton.setVisibility(backEnable ? VISIBLE : GONE);
        updateDraftVisibility();
        publishText.setText(R.string.xiaoying_str_com_save_title);

        draftSaveLayout = findViewById(R.id.llDraftSave);
        ClickBinder.bind(new TitleBackForwarder(this), backButton);
        ClickBinder.bind(new TitleSecondBackForwarder(this), secondBackButton);
        ClickBinder.bind(new TitleDraftForwarder(this), draftText);
        ClickBinder.bind(new TitlePublishForwarder(this), publishText);
        ClickBinder.bindWithInterval(new TitleUndoForwarder(this), 300L, undoButton);
        ClickBinder.bindWithInterval(new TitleRedoForwarder(this), 300L, redoButton);

    }

    /**
     * Pattern shared by the handlers below: record the click with ViewUtils, then notify the
     * listener when one is set.
     */
    final void onBackClick(View view) {
        ViewUtils.onViewClicked(view);
        if (titleListener != null) {
            titleListener.onBack();
        }
    }

    final void onSecondBackClick(View view) {
        ViewUtils.onViewClicked(view);
        if (titleListener != null) {
            titleListener.onSecondBack();
        }
    }

    final void onUndoClick(View view) {
        ViewUtils.onViewClicked(view);
        if (titleListener != null) {
            titleListener.onUndo();
        }
    }

    final void onRedoClick(View view) {
        ViewUtils.onViewClicked(view);
        if(titleListener != null) {
            titleListener.onRedo();
        }

    }

    final void onDraftClick(View view) {
        ViewUtils.onViewClicked(view);
        if (titleListener != null) {
            titleListener.onDraft();
        }
    }

    final void onDraftSaveClick(View view) {
        ViewUtils.onViewClicked(view);
        if(titleListener != null) {
            titleListener.onDraftSave();
        }
    }

    /** The lesson icon (bound in initView, kept hidden by refresh): the click is recorded only. */
    final void onTitleItemClick(View view) {
        ViewUtils.onViewClicked(view);
    }

    final void onPublishClick(View view) {
        ViewUtils.onViewClicked(view);
        if(titleListener != null) {
            titleListener.onPublish();
        }
    }

    /**
     * 主要为了实现布局+更新
     */
    private void refresh() {
        // Second-bar mode shows only the second back button. Normal mode shows back, undo, redo
        // and the divider regardless of backEnable or setUndoRedoVisible, and the draft/save group
        // per draftAndSaveVisible; the lesson icon is hidden in both.
        if (secondBarMode) {
            secondBackButton.setVisibility(VISIBLE);
            backButton.setVisibility(GONE);
            undoButton.setVisibility(GONE);
            redoButton.setVisibility(GONE);
            lessonImage.setVisibility(GONE);
            dividerLine.setVisibility(GONE);
            draftSaveLayout.setVisibility(GONE);
        } else {
            secondBackButton.setVisibility(GONE);
            backButton.setVisibility(VISIBLE);
            undoButton.setVisibility(VISIBLE);
            redoButton.setVisibility(VISIBLE);
            lessonImage.setVisibility(GONE);
            dividerLine.setVisibility(VISIBLE);
            if (draftAndSaveVisible) {
                draftSaveLayout.setVisibility(VISIBLE);
            } else {
                draftSaveLayout.setVisibility(GONE);
            }
        }

    }

    /**
     * Changes both buttons together; the next refresh in normal mode makes them visible again.
     */
    public void setUndoRedoVisible(boolean isVisible) {
        undoButton.setVisibility(isVisible ? VISIBLE : GONE);
        redoButton.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setUndoEnabled(boolean isEnabled) {
        // Disabled buttons are also dimmed to half opacity so their state shows.
        undoButton.setAlpha(isEnabled ? 1f: 0.5f);
        undoButton.setEnabled(isEnabled);
    }

    public void setRedoEnabled(boolean isEnabled) {
        redoButton.setAlpha(isEnabled ? 1f : 0.5f);
        redoButton.setEnabled(isEnabled);
    }

    public void setSecondBarMode(boolean secondBarMode) {
        // The flag write and the refresh happen together under this view's lock, so concurrent
        // calls apply one after another.
        synchronized (this) {
            this.secondBarMode = secondBarMode;
            refresh();
        }
    }

    /**
     * 控制草稿&保存是否可见
     */
    public void setDraftAndSaveVisible(boolean visible) {
        // Triggers a full refresh, so it also resets the other controls for the current mode.
        draftAndSaveVisible = visible;
        refresh();
    }

    public void setDraftEnable(boolean draftEnable) {
        // Only the draft text changes; draftSaveLayout visibility is left to refresh.
        this.draftEnable = draftEnable;
        updateDraftVisibility();
    }

    public void setTitleListener(TitleListener listener) {
        this.titleListener = listener;
    }

    public void show() {
        show(this);
    }

    /**
     * A null view falls back to this bar; shown is set even when another view is animated. The
     * view is made visible before the slide-in-from-top animation starts.
     */
    public void show(View view) {
        shown = true;
        view = view == null ? this : view;
        view.setVisibility(VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.activity_slide_in_from_top);
        view.startAnimation(animation);
    }

    /**
     * One callback per control; the handlers above call them only after the click is recorded.
     */
    public interface TitleListener {

        void onBack();

        void onSecondBack();

        void onDraft();

        void onDraftSave();

        void onUndo();

        void onRedo();

        void onPublish();

    }

}
