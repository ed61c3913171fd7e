/*
 * Builds the editor's top bar from an inflated layout and forwards each tap on its controls to an
 * EditorTitleListener. XML attributes decide whether the back, draft and publish controls start
 * visible. Callers then adjust the bar through setters for visibility, enabled state and text.
 * show() and hide() slide the whole bar in or out and keep the shown flag that isShowing reports.
 */
package com.taltalia.myeditor.editor.widget.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.galtafen.framework.timer.ClickBinder;
import com.galtafen.framework.util.ViewUtils;

public class EditorTitle extends RelativeLayout {

    /**
     * Set only by show() and hide(), and false before either is called whatever the view's real
     * visibility, so isShowing reports the last of those calls rather than the view state.
     */
    private boolean shown;
    /**
     * The three enable flags default to true and can be overridden by XML attributes in the
     * constructor before initView reads them.
     */
    private boolean draftEnabled = true;
    private boolean shareEnabled = true;
    private boolean backEnabled = true;
    private EditorTitleListener titleListener;
    private ImageButton backButton;
    private TextView draftText;
    private TextView publishText;
    private ImageButton undoButton;
    private ImageButton redoButton;
    private ImageView editLessonView;

    public EditorTitle(Context context) {
        this(context, null);
    }

    public EditorTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before initView, because initView uses the flags to set each
     * control's first visibility; with no attributes all three controls start visible. The
     * TypedArray is recycled once its three booleans are read.
     */
    public EditorTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.EditorTitle);
            draftEnabled = types.getBoolean(R.styleable.EditorTitle_draftEnable, true);
            shareEnabled = types.getBoolean(R.styleable.EditorTitle_shareEnable, true);
            backEnabled = types.getBoolean(R.styleable.EditorTitle_backEnable, true);
            types.recycle();
        }
        initView();
    }

    private void initView() {
        // Passing attachToRoot true makes the inflated views children of this bar, which is what
        // lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.editor_title_layout, this, true);
        backButton = findViewById(R.id.editor_back_btn);
        draftText = findViewById(R.id.editor_draft);
        publishText = findViewById(R.id.editor_publish);
        editLessonView = findViewById(R.id.editor_edit_lesson);
        undoButton = findViewById(R.id.editor_undo_btn);
        redoButton = findViewById(R.id.editor_redo_btn);
        backButton.setVisibility(backEnabled ? VISIBLE : GONE);
        publishText.setVisibility(shareEnabled ? VISIBLE : GONE);
        draftText.setVisibility(draftEnabled ? VISIBLE : GONE);
        publishText.setText(R.string.xiaoying_str_com_save_title);
        // Each binding casts the event object to a View, plays click feedback and then calls the
        // matching listener method. A tap before setTitleListener still gives feedback but reaches
        // no listener.
        ClickBinder.bindClick(new ClickBinder.ClickCallback() {
            @Override
            public void onEvent(Object o) {
                onClick((View) o);
            }

            public void onClick(View v) {
                ViewUtils.playClickFeedback(v);
                if (titleListener != null) {
                    titleListener.onBackClick();
                }
            }
        }, backButton);

        ClickBinder.bindClick(new ClickBinder.ClickCallback() {
            @Override
            public void onEvent(Object o) {
                onClick((View) o);
            }

            public void onClick(View v) {
                ViewUtils.playClickFeedback(v);
                if (titleListener != null) {
                    titleListener.onDraftClick();
                }
            }
        }, draftText);

        ClickBinder.bindClick(new ClickBinder.ClickCallback() {
            @Override
            public void onEvent(Object o) {
                onClick((View) o);
            }

            public void onClick(View v) {
                ViewUtils.playClickFeedback(v);
                if (titleListener != null) {
                    titleListener.onPublishClick();
                }
            }
        }, publishText);

        ClickBinder.bindClick(new ClickBinder.ClickCallback() {
            @Override
            public void onEvent(Object o) {
                onClick((View) o);
            }

            public void onClick(View v) {
                ViewUtils.playClickFeedback(v);
                if (titleListener != null) {
                    titleListener.onEditLessonClick();
                }
            }
        }, editLessonView);

        // The undo and redo bindings also pass 300L to ClickBinder, which the other four bindings
        // do not.
        ClickBinder.bindClick(new ClickBinder.ClickCallback() {
            @Override
            public void onEvent(Object o) {
                onClick((View) o);
            }

            public void onClick(View v) {
                ViewUtils.playClickFeedback(v);
                if (titleListener != null) {
                    titleListener.onUndoClick();
                }
            }
        }, 300L, undoButton);

        ClickBinder.bindClick(new ClickBinder.ClickCallback() {
            @Override
            public void onEvent(Object o) {
                onClick((View) o);
            }

            public void onClick(View v) {
                ViewUtils.playClickFeedback(v);
                if (titleListener != null) {
                    titleListener.onRedoClick();
                }
            }
        }, 300L, redoButton);
    }

    public void setBackImageResource(int resource) {
        backButton.setImageResource(resource);
    }

    public void setPublishTextResource(int resource) {
        if (publishText != null) {
            publishText.setText(resource);
        }
    }

    public boolean isShowing() {
        return shown;
    }

    /** The editor presenter's name for isShowing. */
    public boolean isTitleVisible() {
        return isShowing();
    }

    public void showEditLesson() {
        editLessonView.setVisibility(VISIBLE);
    }

    /**
     * Pulses the edit-lesson icon between 80% and 120% of its size around its own center, each
     * pass taking 1000 ms and reversing without end. It does not make the view visible;
     * showEditLesson does that.
     */
    public void startEditLessonAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.2f, 0.8f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        editLessonView.startAnimation(scaleAnimation);
    }

    public View getRedoView() {
        return redoButton;
    }

    public View getUndoView() {
        return undoButton;
    }

    public void hide() {
        shown = false;
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.activity_slide_out_to_top);
        startAnimation(anim);
        setVisibility(GONE);
    }

    /**
     * Only the text color changes, to one of two color resources: the first when enabled, the
     * other when not. The view's own enabled state is left as it is.
     */
    public void setPublishTextColorEnabled(boolean enabled) {
        int colorRes = enabled ? R.color.color_ff5e13 : R.color.color_ff5e13_p50;
        publishText.setTextColor(getContext().getResources().getColor(colorRes));
    }

    public void setUndoRedoVisible(boolean visible) {
        undoButton.setVisibility(visible ? VISIBLE : GONE);
        redoButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A disabled undo button is drawn at alpha 0.5 and marked not enabled, and enabling restores
     * alpha 1.0; setRedoEnabled applies the same rule to redo.
     */
    public void setUndoEnabled(boolean enabled) {
        undoButton.setAlpha(enabled ? 1.0f : 0.5f);
        undoButton.setEnabled(enabled);
    }

    public void setRedoEnabled(boolean enabled) {
        redoButton.setAlpha(enabled ? 1.0f : 0.5f);
        redoButton.setEnabled(enabled);
    }

    public void setPublishVisible(boolean visible) {
        if (publishText != null) {
            publishText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setDraftVisible(boolean visible) {
        if (draftText != null) {
            draftText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The click callbacks read this field on every tap, so the listener can be replaced or set to
     * null at any time.
     */
    public void setTitleListener(EditorTitleListener titleListener) {
        this.titleListener = titleListener;
    }

    /**
     * Visibility is set before the slide-in animation starts so the animation runs on a view that
     * is already visible.
     */
    public void show() {
        shown = true;
        setVisibility(VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.activity_slide_in_from_top);
        startAnimation(anim);
    }
}
