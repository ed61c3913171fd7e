/*
 * Title bar holding a back button, a folder entry with its icon, and a MagicIndicator, all
 * inflated from one layout in init. Clicks on the back button and the folder entry are bound
 * through ClickBinder to listener objects that receive this view. The two package-visible handlers
 * ignore taps that GalleryUtils.isDoubleClick flags, play a shrink bounce, and then forward to the
 * TitleViewCallback if one is set.
 */
package com.weldelix.gallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taltalia.mobile.component.utils.anim.BounceAnimator;
import com.taltalia.mobile.component.utils.click.ClickBinder;
import com.taltalia.myeditor.R;
import com.weldelix.gallery.util.GalleryUtils;
import com.weldelix.widgetlib.magicindicator.MagicIndicator;

public class GalleryTitleView extends RelativeLayout {
    ImageButton mBackButton;
    /**
     * Public, so outside code can reach the folder entry view directly.
     */
    public LinearLayout mFolderEntry;
    ImageView mFolderEntryIcon;
    MagicIndicator mMagicIndicator;
    private TitleViewCallback mCallback;

    public interface TitleViewCallback {
        void onBack();

        void onFolderEntryClick(View view);
    }

    /**
     * Chains to the three-argument constructor, so init runs exactly once per instance.
     */
    public GalleryTitleView(Context context) {
        this(context, null);
    }

    public GalleryTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.gallery_title_layout, this, true);
        mBackButton = findViewById(R.id.btn_back);
        mMagicIndicator = findViewById(R.id.magic_indicator);
        mFolderEntry = findViewById(R.id.folder_entrance);
        mFolderEntryIcon = findViewById(R.id.iv_folder_entrance);
        ClickBinder.bind(new TitleClickListener(this), mBackButton);
        ClickBinder.bind(new FolderClickListener(this), mFolderEntry);
    }

    final void onBackClick(View v) {
        if (!GalleryUtils.isDoubleClick()) {
            BounceAnimator.shrinkBounce(v);
            TitleViewCallback callback = this.mCallback;
            if (callback != null) {
                callback.onBack();
            }
        }
    }

    /**
     * Animates and reports the icon rather than the clicked view v, so the receiver always gets
     * mFolderEntryIcon as its anchor.
     */
    final void onFolderClick(View v) {
        if (!GalleryUtils.isDoubleClick()) {
            BounceAnimator.shrinkBounce(mFolderEntryIcon);
            TitleViewCallback callback = this.mCallback;
            if (callback != null) {
                callback.onFolderEntryClick(mFolderEntryIcon);
            }
        }
    }

    /**
     * Exposes the inflated indicator so callers can configure it.
     */
    public MagicIndicator getMagicIndicator() {
        return this.mMagicIndicator;
    }

    /**
     * A null callback is allowed; both click handlers then only animate.
     */
    public void setTitleViewCallback(TitleViewCallback callback) {
        this.mCallback = callback;
    }
}
