/*
 * Compound view for editing a video description next to a hashtag label. setDesc renders text
 * through SpannableTextView, coloring each hashtag it finds. Confirming keeps the description if
 * it already contains the label's text; otherwise it prepends the label, checks the result against
 * a limit of 100 and, if it fits, stores it. After a confirm or cancel that goes through, the
 * DescEditorActionListener is told editing is done.
 */
package com.taltalia.myeditor.editor.export.beaut;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.common.HtmlUtils;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.ui.SpannableTextInfo;
import com.taltalia.myeditor.common.ui.SpannableTextView;

import java.util.ArrayList;
import java.util.List;

public class VideoDescEditorView
        extends ConstraintLayout {

    /**
     * Span color given to every hashtag in buildSpannableInfo.
     */
    private final int highlightColor = Color.parseColor("#29B6F6");
    private TextView hashTagText;
    private SpannableTextView descText;
    private DescEditorActionListener actionListener;

    public VideoDescEditorView(Context context) {
        super(context);
        this.initViews();
    }

    public VideoDescEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public VideoDescEditorView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    /**
     * Cancel only notifies the listener; the description is left as it is.
     */
    final void onCancelClick(View v) {
        if (this.actionListener != null) {
            this.actionListener.onDescEditDone();
        }
    }

    /**
     * When the combined text is over the limit, a toast is shown and the listener is not notified,
     * so the editor stays open with the description unchanged.
     */
    final void onConfirmClick(View v) {
        String text = this.descText.getText().toString();
        if (text.contains(this.hashTagText.getText().toString())) {
            if (this.actionListener != null) {
                this.actionListener.onDescEditDone();
            }
        } else {
            // Example: tag "#trip " and description "fun day" become "#trip fun day"; no separator
            // is added, so any space must come from the tag text.
            text = this.hashTagText.getText().toString() + text;
            // getExceededLength is asked how far the text goes past 100; any positive result
            // rejects it.
            if (ClickUtils.getExceededLength(text, 100) > 0) {
                ToastUtils.show(
                        this.getContext(),
                        R.string.xiaoying_str_studio_too_many_words_tip,
                        0
                );
            } else {
                // setDesc parses the combined text again, so the prepended tag is highlighted as
                // well.
                this.setDesc(text);
                if (this.actionListener != null) {
                    this.actionListener.onDescEditDone();
                }
            }
        }
    }

    /**
     * Every constructor calls this, so descText and hashTagText are set before any other method.
     */
    private void initViews() {
        LayoutInflater.from(this.getContext())
                .inflate(
                        R.layout.editor_view_video_desc_editor,
                        this,
                        true
                );
        this.descText = this.findViewById(R.id.tvDesc);
        this.hashTagText = this.findViewById(R.id.tvTag);
        this.hashTagText.setOnClickListener(new VideoDescViewClickListener(this));
        this.descText.setOnClickListener(new VideoDescViewSecondClickListener(this));
    }

    /**
     * The HTML is decoded and the hashtags normalized before they are pulled out, so the ranges
     * are offsets into the same string that gets displayed. Ranges are matched to hashtags by
     * index, and only each range's start offset is used. With no hashtags found, the text is shown
     * without spans.
     */
    private SpannableTextInfo buildSpannableInfo(String source) {
        String decoded = HashTagUtils.normalizeHashTags(HtmlUtils.decode(source));
        List hashTags = HashTagUtils.getHashTags(decoded, false);
        String[] hashTagArray = null;
        if (hashTags != null && hashTags.size() > 0) {
            hashTagArray = (String[]) hashTags.toArray(new String[hashTags.size()]);
        }

        SpannableTextInfo info = new SpannableTextInfo(decoded);
        ArrayList hashTagRanges = HashTagUtils.findRanges(decoded, hashTagArray);
        if (hashTagArray != null && !hashTagRanges.isEmpty()) {
            for (int i = 0; i < hashTagRanges.size(); ++i) {
                int startIndex = ((int[]) hashTagRanges.get(i))[0];
                info.addSpanInfo(hashTagArray[i], startIndex, this.highlightColor);
            }
        }

        return info;
    }

    /**
     * Returns the displayed text, which after setDesc is the decoded and normalized form, not the
     * raw input.
     */
    public String getDesc() {
        return this.descText.getText().toString();
    }

    public void setDesc(String desc) {
        this.descText.setSpanText(this.buildSpannableInfo(desc), null);
    }

    /**
     * Null or empty hides the label; its text is replaced only for non-empty values.
     */
    public void setHashTag(String hashTag) {
        if (TextUtils.isEmpty(hashTag)) {
            this.hashTagText.setVisibility(View.GONE);
        } else {
            this.hashTagText.setText(hashTag);
            this.hashTagText.setVisibility(View.VISIBLE);
        }
    }

    public void setOnDescEditorActionListener(DescEditorActionListener listener) {
        this.actionListener = listener;
    }

    public interface DescEditorActionListener {

        void onDescEditDone();
    }
}
