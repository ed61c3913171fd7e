/*
 * A select-all toggle bar. A click anywhere on the view flips the inner button's selected flag,
 * swaps the background to match, and reports the new value to a listener. show makes the bar
 * visible and plays an entry animation. hide removes it and can optionally clear the selection.
 * The button's selected flag is the only record of the toggle state.
 */
package com.taltalia.myeditor.editor.preview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;
import com.galtafen.framework.view.ViewUtils;
import com.galtafen.framework.timer.ClickBinder;

public class EditorSelectAllView extends RelativeLayout {
    /**
     * Loaded once in init and reused by every show call.
     */
    private Animation showAnimation;

    public EditorSelectAllView(Context context) {
        this(context, null);
    }

    public EditorSelectAllView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorSelectAllView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        showAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.editor_anim_select_all_view_show);
        LayoutInflater.from(getContext()).inflate(
                R.layout.editor_select_all_view_layout, this, true);
        // selectButton is declared further down, which Java allows. clickCallback's field
        // initializer runs before this constructor-body call, so it is already non-null when
        // passed to ClickBinder.bind.
        selectButton = findViewById(R.id.btn_select);
        ClickBinder.bind(this.clickCallback, 600, this);
    }

    /**
     * With reset false the selection survives, so a later show displays the previous state.
     */
    public void hide(boolean reset) {
        setVisibility(View.GONE);
        if (reset) {
            setSelectedState(false);
        }
    }

    /**
     * The button flag and the background are always changed together, so they cannot disagree.
     */
    public void setSelectedState(boolean isSelected) {
        selectButton.setSelected(isSelected);
        setBackgroundResource(isSelected ? R.drawable.editor_shape_select_all_s_bg
                : R.drawable.editor_shape_select_all_bg);
    }

    public void setListener(SelectAllListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
        startAnimation(showAnimation);
    }

    ImageButton selectButton;
    private SelectAllListener listener;
    private ClickBinder.ClickCallback clickCallback = new ClickBinder.ClickCallback() {

        @Override
        public void onEvent(Object o) {
            ViewUtils.show(selectButton);
            // Toggles from the button's current flag; the listener receives the value after the
            // flip, e.g. unselected becomes true.
            setSelectedState(!selectButton.isSelected());
            if (listener != null) {
                listener.onSelectChanged(selectButton.isSelected());
            }
        }
    };

    public interface SelectAllListener {
        void onSelectChanged(boolean isSelected);
    }
}
