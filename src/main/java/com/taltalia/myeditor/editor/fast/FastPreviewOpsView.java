/*
 * Quick-edit preview panel that lays out a row of tool buttons and passes preview taps to a
 * controller. initOps creates a FastPreviewController, attaches this view as its MVP view and
 * gives it the context and editor host. It then fills the tool row from FastToolProvider and adds
 * a trailing "more" button. Tapping a tool that has a real mode reports that mode through
 * opsListener.onModeChanged. The fine-tuning listener this panel exposes comes from the
 * controller, so it is null until initOps has run.
 */
package com.taltalia.myeditor.editor.fast;

import android.app.Activity;
import android.widget.LinearLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.common.model.EditorToolItem;
import com.taltalia.myeditor.editor.fast.presenter.FastPreviewController;
import com.taltalia.myeditor.editor.fast.presenter.FastPreviewView;
import com.taltalia.myeditor.editor.fast.view.FastMoreToolLayout;
import com.taltalia.myeditor.editor.fast.view.FastToolItemView;
import com.taltalia.myeditor.editor.fast.view.ToolItemListener;
import com.taltalia.myeditor.editor.finetuning.FineTuningListener;
import com.taltalia.myeditor.editor.preview.BasePreviewOpsView;
import com.taltalia.myeditor.editor.provider.FastToolProvider;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.ArrayList;

public class FastPreviewOpsView
        extends BasePreviewOpsView
        implements FastPreviewView
{
    private FastMoreToolLayout moreToolLayout;
    private ToolItemListener toolItemListener = new ToolItemListener() {
        @Override
        public void onToolSelected(int mode) {
            // A tool switches the editor to its mode. The "more" entry (-1) is no mode.
            if (opsListener != null && mode != -1) {
                opsListener.onModeChanged(mode);
            }
        }
    };
    private FastPreviewController controller;

    /**
     * The controller is attached and given its context and host before anything can ask for its
     * fine-tuning listener, because that listener's preview-click handler reads the editor host.
     */
    @Override
    public void initOps() {
        super.initOps();
        controller = new FastPreviewController();
        controller.attachFastView(this);
        controller.setEnvironment(getContext(), editorHost);
        addToolItems();
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public int getViewHeight() {
        // The panel has a fixed height of 100dp, rounded to whole pixels for the screen density.
        return DisplayUtils.dpToPixelRounded(getContext(), 100);
    }

    @Override
    public int getLayoutId() {
        return R.layout.editor_fast_preview_ops_layout;
    }

    private void addToolItems() {
        LinearLayout toolContainer = findViewById(R.id.tool_container);
        ArrayList<EditorToolItem> items = new FastToolProvider(getContext()).getFastToolItems();
        // Zero width with weight 1 gives every button an equal share of the row, including the
        // trailing "more" button. For example, four tools plus "more" each get a fifth of the
        // width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        for (EditorToolItem item : items) {
            FastToolItemView toolItemView = new FastToolItemView(getContext());
            toolItemView.setItemData(item.mode, false, item.coverResID, item.titleResID);
            toolItemView.setListener(toolItemListener);
            toolContainer.addView(toolItemView, layoutParams);
        }
        FastToolItemView toolItemView = new FastToolItemView(getContext());
        // Mode -1 is filtered out by toolItemListener, so tapping this button switches no mode.
        toolItemView.setItemData(-1, false, R.drawable.editor_fast_icon_tool_more, getContext().getResources().getString(R.string.xiaoying_str_com_more));
        toolItemView.setListener(toolItemListener);
        toolContainer.addView(toolItemView, layoutParams);
    }

    protected FastPreviewOpsView() {
        super(null);
    }

    @Override
    public FineTuningListener getFineTuningListener() {
        // Returns null before initOps has created the controller. Otherwise each call returns a
        // new listener object from the controller.
        return controller == null ? null : controller.getFineTuningListener();
    }

    @Override
    public boolean onBackPressed() {
        // While the more-tools panel is showing, back hides it and consumes the event. Otherwise
        // the method returns false so the caller handles back.
        if (moreToolLayout != null && moreToolLayout.isShown()) {
            moreToolLayout.hide();
            return true;
        }
        return false;
    }
}
