/*
 * Shared binding for template rows whose data comes from GroupManager's item list by position.
 * bindView loads the icon through a chain of fallbacks and picks the title. The title comes from
 * the template list, read once from TemplateInfoManager, or else from TemplateManager in the
 * current locale. bindView also shows or hides the intro and wires the update button. Subclasses
 * fill a BaseViewHolder2 and call bindView. setHandler must run before any button click, because
 * the click posts to mHandler.
 */
package com.taltalia.myeditor.template.info.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.mobile.engine.base.locale.LocaleCodeUtil;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.sdk.model.editor.TemplateItemData;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.manager.GroupManager;
import com.taltalia.myeditor.template.manager.TemplateInfoManager;

import java.util.List;

public class TemplateItemBase {

    /**
     * Only matters in loadIcon's last fallback, where it picks the manage thumbnail drawable
     * instead of the default poster.
     */
    public boolean useManageThumbnail = false;
    protected Context mContext;
    private Handler mHandler;
    private String itemType = "";

    /**
     * The reference is read once in the constructor and then used by every bindView call.
     */
    private List<TemplateInfo> templateList = null;

    private int thumbWidth;
    private int thumbHeight;


    public TemplateItemBase(Context context, RelativeLayout itemLayout){
        mContext = context;
        MSize screenSize = Constants.getScreenSize();
        // The thumbnail size is square at a third of the screen width, for example 360 x 360 for a
        // 1080 px wide screen.
        thumbWidth = screenSize.width / 3;
        thumbHeight = screenSize.width / 3;

        templateList = TemplateInfoManager.getInstance().getTemplateList();
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    /**
     * The fallback order is the item's strIcon, then the template's external file, then the
     * generated thumbnail bitmap, then a bundled drawable. The thumbnail is fetched before the
     * external file is checked, so it is built even when the file is used.
     */
    public void loadIcon(DynamicLoadingImageView imageView, TemplateItemData itemData) {
        if (!TextUtils.isEmpty(itemData.strIcon)) {
            ImageLoader.loadImage(mContext, itemData.strIcon, imageView);
        }else {
            Bitmap thumbnail = TemplateManager.getInstance().getTemplateThumbnail( itemData.lID, thumbWidth, thumbHeight);

            String templateIconFile = TemplateManager.getInstance().getTemplateExternalFile(itemData.lID, 0, 3);
            if (!TextUtils.isEmpty(templateIconFile)) {
                ImageLoader.loadImage(templateIconFile, imageView);
            }else if(thumbnail != null){
                imageView.setImageBitmap(thumbnail);
            }else{
                int resId = R.drawable.xiaoying_com_template_default_poster;
                // The manage thumbnail drawable is used only when useManageThumbnail is true.
                // Otherwise the default poster drawable is used.
                if (useManageThumbnail)
                    resId = R.drawable.xiaoying_com_template_manage_default_thumbnail;
                imageView.setImageResource(resId);
            }
        }
    }

    public void bindView(final BaseViewHolder2 viewHolder, final int position) {
        // An index outside GroupManager's list throws here. A null item skips all content binding,
        // but the click listener below is still attached.
        TemplateItemData itemData = (TemplateItemData) GroupManager.getInstance().getItemList().get(position);
        if (itemData != null) {
            loadIcon(viewHolder.iconView, itemData);
            String title = itemData.strTitle;

            // The range check uses the template list's size, not the item list's. When it passes,
            // the whole list is searched for the ttid made from lID, and with no match the item's
            // own strTitle stays. When it fails, the title comes from TemplateManager in the
            // locale's code.
            if (templateList != null && position >= 0 && position < templateList.size()) {
                for (TemplateInfo templateInfo : templateList) {
                    if (templateInfo.ttid.equals(TemplateIdUtil.toTtid(itemData.lID))) {
                        title = templateInfo.strTitle;
                        break;
                    }
                }
            }else{
                int code = LocaleCodeUtil.getLocaleCode(Constants.getLocale());
                title = TemplateManager.getInstance().getTemplateTitle(itemData.lID, code);
            }

            // A null or empty title becomes "", so the view is always cleared rather than keeping
            // text from an earlier binding.
            if (TextUtils.isEmpty(title)) {
                title = "";
            }

            viewHolder.titleView.setText(title);

            viewHolder.sceneView.setVisibility(View.GONE);
            String intro = itemData.strIntro;
            if (!TextUtils.isEmpty(intro)) {
                viewHolder.introView.setText(intro);
                viewHolder.introView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.introView.setText("");
                viewHolder.introView.setVisibility(View.GONE);
            }
        }

        // The click captures position at bind time. It posts message 36872 with the position as
        // arg1 and throws if setHandler was never called.
        viewHolder.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = mHandler.obtainMessage(36872, position, 0, null);
                mHandler.sendMessage(msg);
            }
        });
    }

    public String getItemType() {
        return itemType;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Filled by each subclass's constructor; bindView uses every field except itemLayout.
     */
    protected class BaseViewHolder2 {
        RelativeLayout itemLayout;
        DynamicLoadingImageView iconView;
        TextView titleView;
        TextView introView;
        TextView sceneView;
        ImageView updateButton;
    }
}
