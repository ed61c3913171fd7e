/*
 * Lists a template's text bubbles as selectable rows, each showing the bubble text and a cover
 * thumbnail taken from the video clip under the bubble's start time. A first tap on a row makes it
 * the only chosen one and refreshes every row through the payload path, which restyles rows
 * without loading the cover again. A second tap on the chosen row passes the bubble to the
 * callback for text editing. The callback must be set before rows bind, because bindView reads the
 * workspace and thumbnail manager from it. The last tapped wrapper and its index are kept for
 * callers.
 */
package com.taltalia.myeditor.editorx.board.kit.text;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.project.clip.TimelineClips;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.kit.text.model.EffectDataModelWrapper;
import com.taltalia.myeditor.editorx.controller.thumbnail.TimelineConverter;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailManager;
import com.taltalia.myeditor.supertimeline.thumbnail.model.TimeLineBeanData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class KitTextAdapter extends BaseQuickAdapter<EffectDataModelWrapper, BaseViewHolder> {

    /**
     * Last tapped wrapper, set on every tap whether or not that row was already chosen.
     */
    private EffectDataModelWrapper selectedWrapper;

    private KitTextApi callback;
    /**
     * Index of the tapped wrapper in mData at tap time. It comes from indexOf, so it is -1 if the
     * wrapper is not in the list.
     */
    private int mCurrentIndex;

    public KitTextAdapter(List<EffectDataModelWrapper> data) {
        super(R.layout.editorx_layout_kit_adapter, data);
    }

    /**
     * Null entries in the list are skipped.
     */
    private void clearChoose() {
        for (EffectDataModelWrapper wrapper : mData) {
            if (wrapper == null) {
                continue;
            }
            wrapper.setChoose(false);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, EffectDataModelWrapper item) {
        bindView(helper, item);
    }

    /**
     * Runs for notifyItemChanged with a payload, so changes to the chosen state redraw the row
     * without another thumbnail request.
     */
    @Override
    protected void convertPayloads(final BaseViewHolder helper, EffectDataModelWrapper item, List<Object> payloads) {
        bindPayloadView(helper, item, payloads);
    }

    /**
     * Full bind covering text, chosen styling, the click listener and an asynchronous cover load.
     * The text lookup tolerates a null model, but the cover part dereferences effectDataModel and
     * the callback without checks.
     */
    protected void bindView(final BaseViewHolder helper, final EffectDataModelWrapper wrapper) {
        final EffectDataModel effectDataModel = wrapper.getEffectDataModel();
        TextView tvContent = helper.getView(R.id.tvContent);
        final DynamicLoadingImageView imageView = helper.getView(R.id.imageview); //封面
        ImageView ivEdit = helper.getView(R.id.ivEdit);
        LinearLayout mainLayout = helper.getView(R.id.mainLayout);

        //文本气泡
        String textBubbleText = effectDataModel != null && effectDataModel.getScaleRotateViewState() != null ? effectDataModel.getScaleRotateViewState().getTextBubbleText() : "";
        tvContent.setText(textBubbleText);
        //设置border边框和字体颜色
        if (wrapper.isChoose()) {
            mainLayout.setBackgroundResource(R.drawable.editorx_shape_kit_text_adapter_choose);
            tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.color_e6e6e6));
            ivEdit.setVisibility(View.VISIBLE);
        } else {
            mainLayout.setBackgroundResource(R.drawable.editorx_shape_kit_text_adapter);
            tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.color_808080));
            ivEdit.setVisibility(View.INVISIBLE);
        }
        //点击事件
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedWrapper = wrapper;
                int curIndex = mData.indexOf(wrapper);
                mCurrentIndex = curIndex;
                // Tapping a row that is already chosen opens text editing, passing its current
                // text, index and wrapper.
                if (wrapper.isChoose()) {
                    //文本气泡编辑
                    if (callback != null) {
                        callback.applyEffect(effectDataModel);
                        callback.applyTextBubble(effectDataModel.getScaleRotateViewState().getTextBubbleText(),
                                curIndex, wrapper);
                    }
                } else {
                    //刷新字幕列表
                    clearChoose();
                    wrapper.setChoose(true);
                    // Every row is refreshed with a payload because the previously chosen row
                    // could be any of them; convertPayloads then only restyles each row.
                    int count = mData.size();
                    for (int i = 0; i < count; i++) {
                        notifyItemChanged(i, "payload");
                    }
                    if (callback != null) {
                        callback.applyEffect(effectDataModel);
                        // Puts the fake layer into KIT mode and points it at the newly chosen
                        // bubble's position info.
                        callback.getFakeLayerApi().setMode(FakeLayerApi.FakeLayerMode.KIT);
                        callback.getFakeLayerApi().setTarget(effectDataModel.getScaleRotateViewState().mEffectPosInfo);
                    }
                }

            }
        });

        /**
         * 设置封面
         */
        int start = effectDataModel.getDestRange().getmPosition();
        TimelineClips videoTrack = callback.getWorkSpace().getTimelineModel();
        final VideoClip clip = TimelineConverter.toClipItem(videoTrack.getClipAtTime(start));
        TimeLineBeanData data = new TimeLineBeanData(clip.filePath, clip.engineId, clip.getBeanType(), 0);
        callback.getTimelineApi().getThumbnailManager().requestThumbnails(data, new ThumbnailManager.ThumbnailCallback() {
            @Override
            public void onBitmapReady(final Bitmap bitmap) {
                // Runs the cover update on the Android main thread, as view changes require,
                // whatever thread the thumbnail callback used.
                Observable.just(true)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                showCover(aBoolean);
                            }

                            public void showCover(Boolean aBoolean) throws Exception {
                                //转图片
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // The bitmap is encoded to PNG bytes at quality 100 and handed to
                                // Glide. A null bitmap or context leaves the cover unchanged.
                                if (bitmap != null && mContext != null && imageView != null) {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                    byte[] bytes = baos.toByteArray();
                                    Glide.with(mContext).load(bytes).into(imageView);
                                }
                            }
                        });
            }
        }, start - clip.sourceStart);
    }

    /**
     * Applies the same text and chosen styling as bindView, but leaves the click listener and the
     * cover alone, so each row keeps its loaded thumbnail.
     */
    protected void bindPayloadView(final BaseViewHolder helper, EffectDataModelWrapper wrapper, List<Object> payloads) {
        final EffectDataModel effectDataModel = wrapper.getEffectDataModel();
        TextView tvContent = helper.getView(R.id.tvContent);
        DynamicLoadingImageView imageView = helper.getView(R.id.imageview); //封面
        ImageView ivEdit = helper.getView(R.id.ivEdit);
        LinearLayout mainLayout = helper.getView(R.id.mainLayout);

        //文本气泡
        String textBubbleText = effectDataModel != null && effectDataModel.getScaleRotateViewState() != null ? effectDataModel.getScaleRotateViewState().getTextBubbleText() : "";
        tvContent.setText(textBubbleText);
        int visibility;
        //设置border边框和字体颜色
        if (wrapper.isChoose()) {
            mainLayout.setBackgroundResource(R.drawable.editorx_shape_kit_text_adapter_choose);
            tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.color_e6e6e6));
            visibility = View.VISIBLE;
        } else {
            mainLayout.setBackgroundResource(R.drawable.editorx_shape_kit_text_adapter);
            tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.color_808080));
            visibility = View.INVISIBLE;
        }
        ivEdit.setVisibility(visibility);
    }

    /**
     * Must be set before the first bind, because bindView dereferences it without a null check.
     */
    public void setCallback(KitTextApi callback) {
        this.callback = callback;
    }

    public EffectDataModelWrapper getSelectedWrapper() {
        return selectedWrapper;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }
}
