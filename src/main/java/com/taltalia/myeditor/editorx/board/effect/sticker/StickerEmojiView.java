/*
 * Container for sticker emoji content that inflates its own layout and keeps handles to the emoji
 * RecyclerView and the tab strip.
 */
package com.taltalia.myeditor.editorx.board.effect.sticker;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;

public class StickerEmojiView extends RelativeLayout {
	private RecyclerView emojiList;
	private LinearLayout tabLayout;

	public StickerEmojiView(Context context) {
		super(context);
		init(context);
	}

	public StickerEmojiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StickerEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// With attachToRoot true, inflate returns this view itself, so the lookups below search
		// its new children. All three constructors call here, so every creation path gets them.
		View view = LayoutInflater.from(context).inflate(R.layout.editorx_effect_sticker_emoji_view, this, true);

		emojiList = view.findViewById(R.id.rlv_emoji);
		tabLayout = view.findViewById(R.id.layout_tab);
	}
}
