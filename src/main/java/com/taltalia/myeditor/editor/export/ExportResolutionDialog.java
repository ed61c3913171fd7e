/*
 * A resolution picker built on ContentDialog. bindViews labels each row from the layout, may give
 * the 720p, 1080p, 2K and 4K rows a banner or VIP icon, hides rows according to a flag array, and
 * wires row clicks. Each click passes through a small listener class to an onItem method, which
 * sends an option code to the OptionListener with applyToAll false and then hides the dialog. The
 * setters return this and must run before bindViews, because it reads the flags and the listener
 * once.
 */
package com.taltalia.myeditor.editor.export;

import androidx.fragment.app.FragmentActivity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.editor.export.callback.AccessChecker;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.xyui.dialog.ContentDialog;

public class ExportResolutionDialog extends ContentDialog {
    private ExportMenuDialog.OptionListener optionListener;
    /**
     * Computed once when the class loads and reused for the bottom, left and right margins.
     */
    private static final int itemMargin = DisplayUtils.dpToPixelForApp(15);
    private boolean[] visibleFlags;
    private boolean proFlag;
    private boolean iapFlag;

    public ExportResolutionDialog(FragmentActivity context) {
        super(context);
    }

    /**
     * The IAP tag wins over the pro tag: with both true, the row gets the banner icon and the
     * normal text colour. Bounds are set by hand because setCompoundDrawables draws a drawable
     * only at the bounds it already has.
     */
    private void bindItem(View parent, int strId, boolean showProTag, boolean showIapTag) {
        TextView contentView = parent.findViewById(R.id.tvContent);
        contentView.setText(strId);
        if (showIapTag) {
            contentView.setTextColor(Color.parseColor("#333333"));
            Drawable drawable = IapManager3.getInstance().getBannerIcon();
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            contentView.setCompoundDrawables(null, null, drawable, null);
        } else {
            if (showProTag) {
                contentView.setTextColor(Color.parseColor("#a87940"));
                Drawable drawable = IapManager3.getInstance().getVipIcon();
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                contentView.setCompoundDrawables(null, null, drawable, null);
            } else {
                contentView.setTextColor(Color.parseColor("#333333"));
                contentView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * Option codes match ExportMenuDialog: 480p is 0, 720p 1, 1080p 2, GIF 4, 2K 5, 4K 6. These
     * methods call optionListener directly; they are reached only through click listeners that
     * bindViews attaches when optionListener is set.
     */
    final void onItem480Clicked(View view) {
        optionListener.onOptionSelected(0, false);
        hide();
    }

    final void onItem720Clicked(View view) {
        optionListener.onOptionSelected(1, false);
        hide();
    }

    final void onItem1080Clicked(View view) {
        optionListener.onOptionSelected(2, false);
        hide();
    }

    final void onItemGifClicked(View view) {
        // GIF
        optionListener.onOptionSelected(4, false);
        hide();
    }

    final void onItem4KClicked(View view) {
        optionListener.onOptionSelected(6, false);
        hide();
    }

    final void onItem2KClicked(View view) {
        optionListener.onOptionSelected(5, false);
        hide();
    }

    private void setViewVisible(View view, boolean show) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public ExportResolutionDialog setClickListener(ExportMenuDialog.OptionListener listener) {
        optionListener = listener;
        return this;
    }

    @Override
    protected void bindViews() {
        View item480 = getRootView().findViewById(R.id.item480);
        bindItem(item480, R.string.xiaoying_str_hd_action_normal_480p, false, false);
        View item720 = getRootView().findViewById(R.id.item720);
        // A getFuncType result of 3 turns on the IAP tag for a row; any other value leaves the tag
        // to the pro check.
        int type720 = VipFuncCache.getFuncType(IapProductType.HD_720p.getId());
        // When AppConfig reports free 720p, the 720p row gets neither tag, whatever the checks
        // return.
        bindItem(item720, R.string.xiaoying_str_hd_action_height_720p, !AppConfig.getInstance().isFreeHd720() && AccessChecker.isProResolution(1), !AppConfig.getInstance().isFreeHd720() && type720 == 3);
        View item1080 = getRootView().findViewById(R.id.item1080);
        int type1080 = VipFuncCache.getFuncType(IapProductType.HD_1080p.getId());
        bindItem(item1080, R.string.xiaoying_str_hd_action_full_1080p, AccessChecker.isProResolution(2), type1080 == 3);
        View item2k = getRootView().findViewById(R.id.item2K);
        int type2k = VipFuncCache.getFuncType(IapProductType.HD_2k.getId());
        // isProResolution takes its own index, not the option code. 1080p passes 2 and its option
        // is also 2, but 2K passes 4 while its option code is 5, and 4K passes 5 for option 6.
        bindItem(item2k, R.string.viva_publish_2k_item_title, AccessChecker.isProResolution(4), type2k == 3);
        View item4k = getRootView().findViewById(R.id.item4K);
        int type4k = VipFuncCache.getFuncType(IapProductType.HD_4k.getId());
        bindItem(item4k, R.string.viva_publish_4k_item_title, AccessChecker.isProResolution(5), type4k == 3);
        View gifItem = getRootView().findViewById(R.id.itemGif);
        bindItem(gifItem, R.string.xiaoying_str_gif_action_item, false, false);

        // The flag array is indexed by option code, so it needs at least seven entries; index 3 is
        // not read. With no array set, every row keeps the visibility given in the layout.
        if (visibleFlags != null) {
            setViewVisible(item480, visibleFlags[0]);
            setViewVisible(item720, visibleFlags[1]);
            setViewVisible(item1080, visibleFlags[2]);
            setViewVisible(item2k, visibleFlags[5]);
            setViewVisible(item4k, visibleFlags[6]);
            setViewVisible(gifItem, visibleFlags[4]);
        }

        // Without a listener at bind time, rows get no click handler and taps do nothing; calling
        // setClickListener afterwards does not attach them.
        if (optionListener != null) {
            item480.setOnClickListener(new Item480ClickListener(this));
            item720.setOnClickListener(new Item720ClickListener(this));
            item1080.setOnClickListener(new Item1080ClickListener(this));
            item2k.setOnClickListener(new Item2KClickListener(this));
            item4k.setOnClickListener(new Item4KClickListener(this));
            gifItem.setOnClickListener(new ItemGifClickListener(this));
        }
    }

    public ExportResolutionDialog setVisibleFlags(boolean[] flags) {
        visibleFlags = flags;
        return this;
    }

    @Override
    protected int getDialogLayoutResource() {
        return R.layout.editor_dialog_export_choose_list;
    }

    @Override
    protected int getBottomMargin() {
        return itemMargin;
    }

    @Override
    protected int getLeftMargin() {
        return itemMargin;
    }

    @Override
    protected int getRightMargin() {
        return itemMargin;
    }

    public ExportResolutionDialog setIapFlag(boolean iap) {
        this.iapFlag = iap;
        return this;
    }

    public ExportResolutionDialog setProFlag(boolean pro) {
        this.proFlag = pro;
        return this;
    }

    /** Same as setIapFlag (ExportController's name). */
    public ExportResolutionDialog setShowTip(boolean showTip) {
        return setIapFlag(showTip);
    }

    /** Same as setProFlag (ExportController's name). */
    public ExportResolutionDialog setShowBadge(boolean showBadge) {
        return setProFlag(showBadge);
    }

    /** Same as setVisibleFlags: rows indexed by option code. */
    public ExportResolutionDialog setResolutionEnabled(boolean[] flags) {
        return setVisibleFlags(flags);
    }

    /** Same as setClickListener, for a resolution listener. */
    public ExportResolutionDialog setListener(final ExportMenuDialog.OnResolutionSelectListener listener) {
        // Adapts the resolution listener to OptionListener and passes the code and flag straight
        // through; a null listener clears optionListener.
        return setClickListener(listener == null ? null : new ExportMenuDialog.OptionListener() {
            @Override
            public void onOptionSelected(int option, boolean applyToAll) {
                listener.onResolutionSelected(option, applyToAll);
            }
        });
    }
}
