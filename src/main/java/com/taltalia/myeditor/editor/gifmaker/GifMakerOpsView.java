/*
 * Builds the GIF maker's operation panel on top of the shared preview panel: a horizontal tool
 * strip whose taps are turned into mode changes for the listener. Mode 3 is dropped, mode 1013 is
 * handled here by rotating the storyboard's first clip and refreshing the player, and every other
 * mode is passed to opsListener. Back presses are always consumed and turned into a confirm dialog
 * that discards editor changes and finishes the activity.
 */
package com.taltalia.myeditor.editor.gifmaker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.DialogInterface;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.gifmaker.adapter.GifToolAdapter;
import com.taltalia.myeditor.editor.preview.BasePreviewOpsView;
import com.taltalia.myeditor.editor.provider.ToolProvider;

import xiaoying.engine.clip.QClip;

public class GifMakerOpsView extends BasePreviewOpsView {

    private GifToolAdapter toolAdapter;
    private RecyclerView toolRecycler;
    private ToolProvider toolProvider;

    public GifMakerOpsView(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.editor_gif_maker_ops;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        initToolbar();
    }

    /**
     * Runs from onInitView after the base view is set up, so findViewById and getContext are
     * ready; the adapter gets its listener before its items.
     */
    private void initToolbar() {
        toolProvider = new ToolProvider(getContext());
        toolRecycler = findViewById(R.id.rc_gifmaker_tool);
        toolRecycler.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false));
        toolAdapter = new GifToolAdapter(getContext());
        toolAdapter.setOnToolClickListener(new GifToolAdapter.OnToolClickListener() {
            @Override
            public void onToolClick(int mode) {
                // Mode 3 taps do nothing at all, not even a listener callback.
                if (mode == 3) {
                    return;
                }
                onToolClicked(mode);
            }
        });
        toolRecycler.setAdapter(toolAdapter);
        toolAdapter.setItems(toolProvider.getToolItems());
    }

    private void showExitConfirmDialog() {
        final Activity activity = activityRef.get();
        // A cleared or finishing activity gets no dialog, since building it on such a window would
        // fail.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String title = activity.getString(R.string.xiaoying_str_exit_no_save_msg);
        new AlertDialog.Builder(activity)
                .setMessage(title)
                .setCancelable(true)
                .setPositiveButton(R.string.xiaoying_str_com_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Changes are discarded only when an editor exists, but the
                                // activity finishes either way.
                                if (getEditor() != null) {
                                    getEditor().discardChanges();
                                }
                                activity.finish();
                            }
                        })
                .setNegativeButton(R.string.xiaoying_str_com_no, null)
                .create().show();
    }

    @Override
    public boolean onBackPressed() {
        showExitConfirmDialog();
        // Returning true tells the caller the back press was handled, so the activity is not
        // closed until the dialog's yes button is tapped.
        return true;
    }

    private void onToolClicked(int mode) {
        switch (mode) {
            case 1013:
                // Rotate the first clip by 90 degrees and refresh the player
                QClip qClip = ClipUtils.getClip(projectService.getStoryboard(), 0);
                if (qClip != null) {
                    // Property 12315 is stepped by 90 and wrapped at 360: a stored 270 becomes 0
                    // and a stored 90 becomes 180.
                    int ret = qClip.setProperty(12315, (90
                            + (Integer) qClip.getProperty(12315)) % 360);
                    // Only a zero result marks the project modified and reloads the player at the
                    // current init time.
                    if (ret == 0) {
                        EngineContext.setProjectModified(true);
                        if (getVideoOperator() != null) {
                            getVideoOperator().refreshPlayer(getPlayerInitTime(), null,
                                    false);
                        }
                    }
                }
                // Mode 1013 returns here, so opsListener never hears of it.
                return;
        }
        if (opsListener != null) {
            opsListener.onModeChanged(mode);
        }
    }
}
