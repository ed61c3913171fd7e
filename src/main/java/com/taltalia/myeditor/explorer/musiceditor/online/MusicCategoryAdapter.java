/*
 * Binds a list that mixes two row kinds: category rows that show a name and a cover image, and an
 * extra row that shows a membership badge. The constructor ties view types 1 and 0 to their
 * layouts, and the list library builds each holder from the item's getItemType. convert casts
 * every item to MusicCategoryModel and passes it to bindCategory, which branches on the holder's
 * type. The extra row's badge comes from VipFuncCache's function type for the audio-extra product,
 * and its free icon follows the device language.
 */
package com.taltalia.myeditor.explorer.musiceditor.online;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicCategoryModel;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioCategory;
import com.taltalia.myeditor.util2.ClickUtils;

import java.util.List;

public final class MusicCategoryAdapter extends BaseMultiItemQuickAdapter {

    protected void bindCategory(BaseViewHolder helper, MusicCategoryModel<TemplateAudioCategory> item) {
        // The holder's type is the one registered for the item's getItemType, so it matches the
        // item's view type.
        switch (helper.getItemViewType()) {
            case 0:
                // A null item or null payload returns before any view is touched, so the recycled
                // row keeps its earlier text and image.
                if (item == null) {
                    return;
                }

                TemplateAudioCategory data = item.getData();
                if (data == null) {
                    return;
                }

                TextView title = (TextView)helper.getView(R.id.tv_category_title);
                title.setText((CharSequence) data.name);

                ImageView ivCategory = (ImageView)helper.getView(R.id.iv_category_cover);
                // The placeholder drawable shows in the cover view until Glide finishes loading
                // coverUrl.
                RequestOptions requestOptions = RequestOptions.placeholderOf(R.drawable.explorer_music_category_placeholder_icon);
                Glide.with(this.mContext).asDrawable().apply(requestOptions).load(data.coverUrl).into(ivCategory);
                break;
            case 1:
                ImageView ivCategoryex = (ImageView)helper.getView(R.id.iv_extra_vip);
                // Function types -1 and 2 hide the badge, 1 shows the VIP icon and 3 shows a free
                // icon; any other value leaves the badge as the recycled view had it.
                switch (VipFuncCache.getFuncType(IapProductType.AUDIO_EXTRA.getId())) {
                    case -1:
                        // 8 is View.GONE, so the hidden badge also takes no space.
                        ivCategoryex.setVisibility(8);
                        break;
                    case 1:
                        ivCategoryex.setVisibility(View.VISIBLE);
                        Glide.with(this.mContext).load(R.drawable.explorer_extra_vip_icon).into(ivCategoryex);
                        break;
                    case 2:
                        ivCategoryex.setVisibility(8);
                        break;
                    case 3:
                        ivCategoryex.setVisibility(View.VISIBLE);
                        RequestBuilder<Drawable> iconRequest;
                        // Languages are tested in the order zh, en, ja, ko, th; any other language
                        // gets the English icon, the same as en.
                        if (ClickUtils.isLanguage("zh")) {
                            iconRequest = Glide.with(this.mContext).load(R.drawable.explorer_extra_free_icon_zh);
                        } else if (ClickUtils.isLanguage("en")) {
                            iconRequest = Glide.with(this.mContext).load(R.drawable.explorer_extra_free_icon_en);
                        } else if (ClickUtils.isLanguage("ja")) {
                            iconRequest = Glide.with(this.mContext).load(R.drawable.explorer_extra_free_icon_ja);
                        } else if (ClickUtils.isLanguage("ko")) {
                            iconRequest = Glide.with(this.mContext).load(R.drawable.explorer_extra_free_icon_ko);
                        } else if (ClickUtils.isLanguage("th")) {
                            iconRequest = Glide.with(this.mContext).load(R.drawable.explorer_extra_free_icon_th);
                        } else {
                            iconRequest = Glide.with(this.mContext).load(R.drawable.explorer_extra_free_icon_en);
                        }

                        iconRequest.into(ivCategoryex);
                }
        }

    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // This is a raw cast. An item that is not a MusicCategoryModel throws ClassCastException
        // here, and a payload that is not a TemplateAudioCategory throws when bindCategory reads
        // it on a type 0 row.
        bindCategory(helper, (MusicCategoryModel)item);
    }

    public MusicCategoryAdapter(List data) {
        super(data);

        this.addItemType(1, R.layout.explorer_music_extra_item_layout);
        this.addItemType(0, R.layout.explorer_music_category_item_layout);

    }
}
