/*
 * Adapter for a photo grid with three row kinds chosen by item type: 1 is a date header, 2 a photo
 * cell and 3 a footer. convert dispatches on the view type to bindTitle or bindPhoto, and footer
 * rows get no binding. Photo cells load their file at a third of the screen width. The span lookup
 * is installed when the adapter is attached to a RecyclerView.
 */
package com.taltalia.myeditor.editorx.board.clip.cover;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.util.GridSpanHelper;
import com.weldelix.gallery.media.adapter.MediaItemWrapper;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.util.GalleryUtils;
import com.weldelix.gallery.util.ScreenUtils2;
import com.weldelix.widgetlib.adapterhelper.BaseMultiItemQuickAdapter;
import com.weldelix.widgetlib.adapterhelper.BaseViewHolder;

import java.util.List;

public class CoverPhotoAdapter extends BaseMultiItemQuickAdapter<MediaItemWrapper<MediaModel>, BaseViewHolder> {

    private Context mContext;

    public CoverPhotoAdapter(Context context, List<MediaItemWrapper<MediaModel>> list) {
        super(list);

        mContext = context;

        // Item types 1, 2 and 3 map to the header, photo and footer layouts, and bindItem switches
        // on the same numbers.
        addItemType(1, R.layout.editorx_cover_photo_header_view_layout);
        addItemType(2, R.layout.editorx_cover_photo_item_view_layout);
        addItemType(3, R.layout.editorx_cover_item_footer_layout);
    }

    private void bindPhoto(BaseViewHolder holder, MediaModel mediaModel) {
        if (mediaModel == null) {
            return;
        }

        ImageView imageView = (ImageView) holder.getView(R.id.item_cover);
        // Three columns with 2dp spacing between them.
        int dimension = (ScreenUtils2.getScreenWidth(mContext) - ScreenUtils2.dip2px(mContext, 2f) * 2) / 3;
        // On a 1080 px wide screen where 2 dp is 6 px, each cell is (1080 - 12) / 3 = 356 px
        // square, and the image is loaded at that size with the default cover drawable.
        GalleryUtils.loadResizedImage(
                dimension,
                dimension,
                R.drawable.gallery_default_pic_cover,
                mediaModel.getFilePath(),
                imageView
        );
    }

    private void bindTitle(BaseViewHolder holder, String text) {
        TextView textView = (TextView) holder.getView(R.id.tv_header_title);
        // An empty or null date leaves the header's current text, which in a recycled row is the
        // text from its previous binding.
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    protected void bindItem(BaseViewHolder holder, MediaItemWrapper<MediaModel> mediaItemWrapper) {
        switch (holder.getItemViewType()) {
            case 1:
                bindTitle(holder, mediaItemWrapper.getDateText());
                break;

            case 2:
                // Photo rows with no data are skipped, and type 3 rows fall through with no
                // binding.
                if (mediaItemWrapper.getData() != null) {
                    bindPhoto(holder, (MediaModel) mediaItemWrapper.getData());
                }
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MediaItemWrapper<MediaModel> o) {
        bindItem(baseViewHolder, o);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Installed on attach because the span lookup is set up on the RecyclerView passed in.
        GridSpanHelper.setupSpanSizeLookup(recyclerView, this, 1);
    }
}
