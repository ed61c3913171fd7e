/*
 * A sliding panel that lists a slideshow's text animation entries and lets the user edit their
 * text. setAnimationInfos hands the list to a TitleThemeAdapter and wires its item callbacks.
 * Selecting a row notifies the TextAnimationListener. Reselecting a row also opens an InputDialog,
 * whose SubTextEditListener writes the confirmed text back to the adapter row and the info object.
 * show and hide slide the panel in and out by ITEM_WIDTH, while the shown flag tracks the
 * requested state during the animation.
 */
package com.taltalia.myeditor.editor.slideshow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.common.EditorLayoutConstants;
import com.taltalia.myeditor.editor.slideshow.util.InputMethodHelper;
import com.taltalia.myeditor.editor.slideshow.adapter.TitleThemeAdapter;
import com.taltalia.myeditor.editor.slideshow.listener.TextAnimationListener;
import com.taltalia.myeditor.ui.dialog.InputDialog;
import com.galtafen.framework.anim.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.base.QTextAnimationInfo;

public class SlideSubTextView extends RelativeLayout {
    private RecyclerView titleList;
    private TitleThemeAdapter adapter;
    private TextAnimationListener textEditCallback;
    /**
     * Set true in show and false at the very start of hide, before the fade-out ends, so isShowing
     * already reports false while the panel is still sliding out.
     */
    private boolean shown;
    private List<QTextAnimationInfo> animationInfos = new ArrayList<>();
    private View emptyTipView;
    private View hideLayout;


    public SlideSubTextView(Context context) {
        this(context, null);
    }

    public SlideSubTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideSubTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflated with attachToRoot true, so the layout's views become children of this
        // RelativeLayout and the findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.editor_subtext_edit_view_layout, this, true);
        emptyTipView = findViewById(R.id.txtview_empty_titles_tip);
        hideLayout = findViewById(R.id.layout_2lev_hide);
        titleList = findViewById(R.id.rv_editor_theme_title_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext().getApplicationContext());
        titleList.setLayoutManager(mLayoutManager);
        adapter = new TitleThemeAdapter(getContext());
        titleList.setAdapter(adapter);
        // Tapping the hide area runs the same slide-out as an external hide call.
        hideLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * Swaps between the empty tip and the list depending on whether the list has items; a null
     * list throws at size(). The item listener is rebuilt on every call and replaces the previous
     * one.
     */
    public void setAnimationInfos(List<QTextAnimationInfo> infoList) {
        this.animationInfos = infoList;
        if (infoList.size() > 0) {
            emptyTipView.setVisibility(View.GONE);
            titleList.setVisibility(View.VISIBLE);
        } else {
            emptyTipView.setVisibility(View.VISIBLE);
            titleList.setVisibility(View.GONE);
        }
        adapter.setItems(infoList);
        adapter.setItemListener(new TitleThemeAdapter.OnThemeItemListener() {
            @Override
            public void onItemReselected(int pos, QTextAnimationInfo info) {
                if (info == null) {
                    return;
                }
                if (textEditCallback != null) {
                    // Both selection paths report the info's own getPosition rather than the
                    // adapter row index, always with false as the flag.
                    textEditCallback.onItemToggled(info.getPosition(), false);
                }
                // The dialog opens with the entry's current text; the listener keeps the adapter
                // row index and the info so a confirmation updates that same row.
                InputDialog dialog = new InputDialog(getContext(), info.getText(), new SubTextEditListener(pos, info), false);
                // Any exception from configuring or showing the dialog is printed and swallowed,
                // so a failed dialog leaves the panel usable.
                try {
                    dialog.setButtons(R.string.xiaoying_str_com_cancel, R.string.xiaoying_str_com_ok);
                    dialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onItemSelected(int pos, QTextAnimationInfo info) {
                if (info == null) {
                    return;
                }
                if (textEditCallback != null) {
                    textEditCallback.onItemToggled(info.getPosition(), false);
                }
            }
        });
    }

    /**
     * Applies one dialog result to the row and entry captured when the dialog was opened.
     */
    private class SubTextEditListener implements InputDialog.OnInputListener {
        private int position;
        private QTextAnimationInfo animationInfo;


        SubTextEditListener(int position, QTextAnimationInfo info) {
            this.position = position;
            this.animationInfo = info;
        }

        @Override
        public void onTextConfirmed(int index, CharSequence inputString) {
            // Index 1 is the confirm button
            if (index != 1 || inputString == null) {
                return;
            }
            // The row text changes even with no callback set, but the info's text and the change
            // notification happen only when a callback exists.
            adapter.setItemText(position, inputString.toString());
            if (textEditCallback != null) {
                animationInfo.setText(inputString.toString());
                textEditCallback.onAnimationChanged(animationInfo, false);
            }
        }
    }

    public void hide() {
        // The keyboard is dismissed first, since the dialog's input may still hold it.
        InputMethodHelper.hideKeyboard(getContext());
        shown = false;
        // Slides from offset 0 to ITEM_WIDTH and only marks the view GONE when the animation
        // finishes, so the panel stays laid out during the slide.
        ViewUtils.fadeOut(this, 0.0F, EditorLayoutConstants.ITEM_WIDTH, new ViewUtils.SlideAnimationListener() {
            @Override
            public void onFinish() {
                setVisibility(View.GONE);
            }
        });
    }

    public boolean isShowing() {
        // isShown is true only when this view and all its ancestors are visible, so both that and
        // the flag must hold.
        return isShown() && shown;
    }

    public void setTextEditCallback(TextAnimationListener textEditCallback) {
        this.textEditCallback = textEditCallback;
    }

    public void show() {
        shown = true;
        // Made visible before fadeIn so the slide from ITEM_WIDTH back to 0 can be seen.
        setVisibility(View.VISIBLE);
        ViewUtils.fadeIn(this, EditorLayoutConstants.ITEM_WIDTH, 0.0F, null);
    }
}
