package com.taltalia.myeditor.editor.effects.bubble.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;

/**
 * The roll download bar of the older editor's bubble panels (subtitle, animated text, sticker),
 * shown over the template strip of the selected tab: for a template group (roll) that is not on
 * the device yet it shows the roll's title and the download action (a tap goes to the panel's
 * click listener, which hands the roll to the host to download); it is hidden for package tabs
 * and for rolls already downloaded, and shows the progress while the shown roll downloads.
 */
public class CategoryBubbleView {

    private final RelativeLayout layout;
    private final TextView stateView;
    /** Code of the roll the bar shows; null while hidden. */
    private String rollCode;
    private String downloadText = "";

    public CategoryBubbleView(RelativeLayout layout, View.OnClickListener clickListener) {
        this.layout = layout;
        stateView = new TextView(layout.getContext());
        stateView.setGravity(Gravity.CENTER);
        stateView.setTextColor(Color.WHITE);
        layout.addView(stateView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOnClickListener(clickListener);
    }

    /** Package (and Giphy) tabs download their items one by one: no roll bar. */
    public void showPackageRoll() {
        hideDownloadState();
    }

    public void hideDownloadState() {
        rollCode = null;
        layout.setVisibility(View.GONE);
    }

    /**
     * Shows the bar for the roll code (template info) unless it is downloaded already or is not
     * a known roll.
     */
    public void bindRollState(Context context, boolean isDownloaded, TemplateInfo templateInfo, String code) {
        rollCode = code;
        if (isDownloaded || templateInfo == null) {
            layout.setVisibility(View.GONE);
            return;
        }
        downloadText = (TextUtils.isEmpty(templateInfo.strTitle) ? "" : templateInfo.strTitle + "  ")
                + context.getString(R.string.xiaoying_str_template_state_download);
        stateView.setText(downloadText);
        layout.setEnabled(true);
        layout.setVisibility(View.VISIBLE);
    }

    /** Same as bindRollState (the sticker panel's name). */
    public void loadRoll(Context context, boolean isDownloaded, TemplateInfo templateInfo, String code) {
        bindRollState(context, isDownloaded, templateInfo, code);
    }

    /** Same as bindRollState (the animated-text panel's name). */
    public void refreshState(Context context, boolean isDownloaded, TemplateInfo templateInfo, String code) {
        bindRollState(context, isDownloaded, templateInfo, code);
    }

    /**
     * Download progress (0-100) of roll code; isCurrent tells whether it is the roll of the
     * selected tab (others are not shown). 100 hides the bar, a negative value (failed) offers the
     * download again; while it runs the bar shows the percentage and takes no taps.
     */
    public void updateProgress(String code, int progress, boolean isCurrent) {
        if (!isCurrent || !TextUtils.equals(code, rollCode) || layout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (progress >= 100) {
            hideDownloadState();
        } else if (progress < 0) {
            stateView.setText(downloadText);
            layout.setEnabled(true);
        } else {
            stateView.setText(progress + "%");
            layout.setEnabled(false);
        }
    }
}
