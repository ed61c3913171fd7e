/*
 * Shows local media for the collage effect panel as a five-column grid whose first cell opens the
 * gallery. setMediaType starts a MediaLoader, and its result flows through toGalleryItems into
 * setPhotoAdapter. That method builds the adapter on its first call and swaps its data on later
 * calls. A tap on a media cell reaches handleItemClick, which may import the file through
 * ProgressDialogManager before it marks the cell selected, tells effectListener and reports the
 * path to the tab callback. mSourceType drives the rest: type 1 hides durations, uses pager page 0
 * and reports through onItemSelected, and every other type uses durations, page 1 and
 * onItemAction.
 */
package com.taltalia.myeditor.editorx.board.effect.collage;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.mobile.component.utils.click.ClickBinder;
import com.taltalia.mobile.component.utils.image.ImageLoader2;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.editorx.board.effect.BaseRlvAdapter;
import com.taltalia.myeditor.editorx.board.effect.EffectPanelListener;
import com.taltalia.myeditor.editorx.board.effect.collage.media.ProgressDialogManager;
import com.taltalia.myeditor.editorx.board.effect.collage.media.VideoFileParser;
import com.taltalia.myeditor.editorx.board.effect.collage.model.GalleryItem;
import com.taltalia.myeditor.editorx.board.effect.collage.view.CollageView;
import com.taltalia.myeditor.editorx.board.effect.ui.FilterableAdapter;
import com.taltalia.myeditor.router.editor.gallery.GalleryRouter;
import com.weldelix.gallery.MediaLoader;
import com.weldelix.gallery.callback.MediaResultCallback;
import com.weldelix.gallery.db.MediaDbFacade;
import com.weldelix.gallery.media.adapter.MediaItemWrapper;
import com.weldelix.gallery.model.MediaModel;

import java.util.ArrayList;
import java.util.List;

public class RlvPhotoView extends LinearLayout {
    private RecyclerView recyclerView;
    private MediaLoader mediaLoader;
    private BaseRlvAdapter<GalleryItem, BaseViewHolder> adapter;
    /**
     * Tab callback that receives the chosen path; while it is null, handleItemClick does nothing
     * beyond cancelling the parser.
     */
    private CollageTabAdapter.TabItemCallback callback;
    /**
     * Supplies the current effect id that cells are compared against, and receives each selected
     * path.
     */
    EffectPanelListener effectListener;
    private Context mContext;
    /**
     * Only the three-argument constructor creates this, together with effectListener and
     * collageView, so views inflated from XML have none of the three.
     */
    private ProgressDialogManager progressDialogManager;
    private CollageView collageView;
    int mSourceType;
    /**
     * Side length in pixels of each square cell, computed once in init and applied to every bound
     * cell.
     */
    int itemSize;

    public RlvPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RlvPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RlvPhotoView(Context context, EffectPanelListener listener, CollageView collageView) {
        super(context);
        effectListener = listener;
        progressDialogManager = new ProgressDialogManager(context);
        this.collageView = collageView;
        init(context);
    }

    /**
     * Returns null for a null list without touching the adapter, and skips null wrappers and
     * wrappers without data. Each kept model becomes a type-0 cell keyed by its file path. The
     * list is also handed to setPhotoAdapter, which inserts the gallery cell at index 0, so the
     * returned list includes that cell.
     */
    private List<GalleryItem> toGalleryItems(List<MediaItemWrapper<MediaModel>> wrappers) {
        if (wrappers == null) {
            return null;
        }
        List<GalleryItem> list = new ArrayList<>();
        for (MediaItemWrapper<MediaModel> wrapper : wrappers) {
            if (wrapper == null) {
                continue;
            }
            MediaModel model = wrapper.getData();
            if (model == null) {
                continue;
            }
            list.add(new GalleryItem(0, model.getFilePath(), false, model));
        }
        setPhotoAdapter(list);
        return list;
    }

    private void init(Context context) {
        View mRootView = LayoutInflater.from(context).inflate(R.layout.editorx_collage_rlv_photo_view, this, true);
        recyclerView = mRootView.findViewById(R.id.recycler_choose_item);
        mContext = context;
        // Five columns have four gaps between them, so four spacings come off the screen width
        // before dividing by five; a 1080 px screen with 10 px spacing gives 1040 / 5 = 208 px
        // cells.
        int width = Constants.getScreenSize().width - (context.getResources().getDimensionPixelSize(R.dimen.editorx_collage_pic_space) * 4);
        this.itemSize = width / 5;
    }

    public void setMediaType(int sourceType) {
        mSourceType = sourceType;
        // Each call replaces the loader and starts a fresh load for the given type; a load error
        // leaves the grid as it was.
        mediaLoader = new MediaLoader(new MediaLoader.MediaLoadCallback() {
            @Override
            public void onMediaLoaded(List<MediaItemWrapper<MediaModel>> list) {
                toGalleryItems(list);
            }

            @Override
            public void onLoadError(String s) {

            }
        });
        mediaLoader.loadMedia(mContext, sourceType, true);
    }

    public void releaseAdapter() {
        if (adapter != null) {
            // Delegates selection reset to the adapter; before the first load there is no adapter
            // and this does nothing.
            adapter.refreshSelection();
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setCallback(CollageTabAdapter.TabItemCallback callback) {
        this.callback = callback;
    }

    /**
     * The list must be mutable because the gallery cell is inserted at its front, and on the first
     * call it becomes the adapter's own data.
     */
    public void setPhotoAdapter(List<GalleryItem> list) {
        if (adapter != null) {
            adapter.getData().clear();
        }
        // The first cell opens the gallery
        list.add(0, new GalleryItem(2, "", false, null));
        if (adapter == null) {
            adapter = new BaseRlvAdapter<GalleryItem, BaseViewHolder>(R.layout.editorx_gallery_pic_video_item_layout, list, collageView) {

                @Override
                protected void convert(BaseViewHolder helper, final GalleryItem item) {
                    bindItem(helper, item);
                }

                private void bindItem(BaseViewHolder holder, GalleryItem item) {
                    // The cast depends on the GridLayoutManager set further down, and forcing
                    // equal width and height keeps every cell square.
                    GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                    layoutParams.width = itemSize;
                    layoutParams.height = itemSize;
                    holder.itemView.setLayoutParams(layoutParams);

                    LinearLayout photoOtherLayout = (LinearLayout) holder.getView(R.id.layout_other);
                    DynamicLoadingImageView imageView = (DynamicLoadingImageView) holder.getView(R.id.iv_photo);
                    View layoutChoose = holder.getView(R.id.layout_choose);
                    TextView tv_duration = (TextView) holder.getView(R.id.tv_duration);
                    // Type 0 is a media cell and type 2 is the gallery opener; any other type
                    // keeps the inflated layout as it is.
                    switch (item.itemType) {
                        case 0:
                            photoOtherLayout.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            ImageLoader2.loadWithPlaceholder(R.drawable.editorx_ico_trans_bg, item.path, imageView);

                            // Only the last path segments are compared here, so an effect id and
                            // an item path match when they end in the same file name even if their
                            // directories differ.
                            String currentUri = Uri.parse(effectListener.getEffectTtid()).getLastPathSegment();
                            String itemPath = Uri.parse(item.path).getLastPathSegment();


                            if (mSourceType == 1) {
                                tv_duration.setVisibility(View.GONE);
                            } else {
                                tv_duration.setVisibility(View.VISIBLE);
                                // getDuration is in milliseconds and is truncated to whole
                                // seconds, so 3725000 ms becomes 3725 s and renders as 01:02:05.
                                int duration = (int) (item.mediaModel.getDuration() / 1000);
                                String timeString = "";
                                // Exactly 3600 s takes the else branch and renders as 60:00, and
                                // 125 s renders as 02:05.
                                if (duration > 3600) {
                                    int h = duration / 3600;
                                    int m = (duration % 3600) / 60;
                                    int s = duration % 60;
                                    String hs = h + "";
                                    String ms = m + "";
                                    String ss = s + "";
                                    if (h < 10) {
                                        // The int 0 concatenated with a string prepends the
                                        // character '0', which pads single digits.
                                        hs = 0 + hs;
                                    }
                                    if (m < 10) {
                                        ms = 0 + ms;
                                    }
                                    if (s < 10) {
                                        ss = 0 + ss;
                                    }
                                    timeString = hs + ":" + ms + ":" + ss;
                                } else {
                                    int m = duration / 60;
                                    int s = duration % 60;
                                    String ms = m + "";
                                    String ss = s + "";
                                    if (m < 10) {
                                        ms = 0 + ms;
                                    }
                                    if (s < 10) {
                                        ss = 0 + ss;
                                    }
                                    timeString = ms + ":" + ss;
                                }
                                tv_duration.setText(timeString);
                            }

                            // A matching cell records itself as the adapter's selection and flips
                            // the host pager, without animation, to the page for this source type.
                            if (!TextUtils.isEmpty(currentUri) && currentUri.equals(itemPath)) {
                                selectedPosition = mData.indexOf(item);
                                if (mSourceType == 1) {
                                    host.getViewPager().setCurrentItem(0, false);
                                } else {
                                    host.getViewPager().setCurrentItem(1, false);
                                }
                            }
                            // The highlight uses full-path equality, which is stricter than the
                            // file-name match above, so a cell can be recorded as selected without
                            // being highlighted.
                            layoutChoose.setBackgroundResource(effectListener.getEffectTtid().equals(item.path) ?
                                    R.drawable.editorx_shape_effect_item_bg_noradius_choose : R.drawable.editorx_shape_effect_item_bg_noradius_unchoose);
                            // Both click paths end in handleItemClick; for non-1 types the click
                            // goes through ClickBinder instead of a plain listener.
                            if (mSourceType == 1) {
                                holder.itemView.setOnClickListener(v -> handleClick(item, v));
                            } else {
                                ClickBinder.bind(new ClickBinder.ClickCallback() {
                                    @Override
                                    public void onClicked(Object o) {
                                        onClick((View) o);
                                    }

                                    public void onClick(View view) {
                                        handleItemClick(item);
                                    }
                                }, holder.itemView);
                            }
                            break;
                        case 2:
                            // The opener cell shows the alternate layout, hides the photo and
                            // duration, and launches the gallery when tapped.
                            photoOtherLayout.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);
                            holder.setVisible(R.id.iv_photo, false);
                            layoutChoose.setBackgroundResource(R.drawable.editorx_shape_effect_item_bg_trans_unchoose);
                            tv_duration.setVisibility(View.GONE);
                            holder.itemView.setOnClickListener(v -> launchGallery(v));
                            break;
                    }
                }

                private void handleClick(final GalleryItem item, View view) {
                    handleItemClick(item);
                }

                /**
                 * Opens the gallery to pick a single file
                 */
                final void launchGallery(View view) {
                    // The current track id is read, selected again on the player and stored in the
                    // controller's selectedTrackId before the gallery opens.
                    int trackId = host.getController()
                            .getPlayerService()
                            .getPlayer()
                            .getTrackInfo()
                            .getTrackId();

                    host.getController()
                            .getPlayerService()
                            .getPlayer()
                            .selectTrack(trackId);

                    host.getController().selectedTrackId = trackId;

                    // Source type 1 asks the gallery for type 2 and every other source asks for
                    // type 1.
                    int type = 1;
                    if (mSourceType == 1) {
                        type = 2;
                    }
                    // mContext must be an Activity because it is cast here.
                    GalleryRouter.getInstance().launchForSingleFile((Activity) mContext, type);
                }
            };
            // The column count must stay equal to the divisor used for itemSize in init, or cells
            // will not fill the row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new FilterableAdapter.SpacingItemDecoration(mContext.getResources().getDimensionPixelSize(R.dimen.editorx_collage_pic_space), 0));
            recyclerView.setAdapter(adapter);
        } else {
            // Later loads reuse the adapter, so the layout manager and spacing decoration are
            // added only once.
            adapter.setNewData(list);
            adapter.notifyDataSetChanged();
        }

    }

    final void handleItemClick(final GalleryItem item) {
        // Any parse still running from an earlier tap is cancelled first, so only the latest tap
        // can finish an import.
        VideoFileParser.getInstance().cancel();
        // A true result from importIfVideo means an import has started and its outcome arrives
        // through this callback. A false result runs the immediate branch below, which selects the
        // cell using its original path.
        if (callback != null && !progressDialogManager.importIfVideo(item.mediaModel, new MediaResultCallback() {
            @Override
            public void onEmpty() {
                Log.d("jdoe", "onTranscodeStart");
            }

            @Override
            public void onMediaFiltered(List<MediaModel> medias, String errorMsg) {
                Log.d("jdoe", "onTranscodeFail");
                // Failure and cancellation only close the dialog, so selection and the callbacks
                // stay unchanged.
                if (progressDialogManager != null) {
                    progressDialogManager.dismissProgressDialog();
                }
            }

            @Override
            public void onMediaAdded(List<MediaModel> medias) {
                Log.d("jdoe", "onTranscodeFinish");

                // The adapter is filtered and its selection moved only once the import has
                // finished, keeping the UI unchanged until the file is usable.
                adapter.filterByKeyword(item.path);
                effectListener.onEffectSelected(item.path);
                int position = adapter.getData().indexOf(item);
                adapter.setPosition(position);

                // Imported models are stored before reporting, and the reported path is the first
                // imported model's raw path, not the cell's original path.
                MediaDbFacade.saveAll(medias);
                progressDialogManager.dismissProgressDialog();
                MediaModel model = medias.get(0);
                if (mSourceType == 1) {
                    callback.onItemSelected(model.getRawFilepath(), null, 0);
                } else {
                    // The duration is passed as an int of milliseconds, so a value above
                    // Integer.MAX_VALUE would wrap.
                    callback.onItemAction(model.getRawFilepath(), null, (int) item.mediaModel.getDuration());
                }
            }

            @Override
            public void onCountChanged(int count) {
                // The count reported here is passed straight through as the dialog's progress.
                Log.d("jdoe", "onTranscodeProgress" + count);
                if (progressDialogManager != null) {
                    progressDialogManager.setProgress(count);
                }
            }

            @Override
            public void onMediaRemoved(List<MediaModel> medias) {
                Log.d("jdoe", "onTranscodeCancel");
                if (progressDialogManager != null) {
                    progressDialogManager.dismissProgressDialog();
                }
            }
        }, mContext)) {
            // Nothing is being imported on this path, so any dialog is closed and the cell's own
            // path is used directly.
            progressDialogManager.dismissProgressDialog();
            Log.d("jdoe", "onTranscodeCancelSelf");
            adapter.filterByKeyword(item.path);
            effectListener.onEffectSelected(item.path);
            int position = adapter.getData().indexOf(item);
            adapter.setPosition(position);
            // This mirrors the import path: type 1 reports a zero duration through onItemSelected,
            // and other types report the item's millisecond duration through onItemAction.
            if (mSourceType == 1) {
                callback.onItemSelected(item.path, null, 0);
            } else {
                callback.onItemAction(item.path, null, (int) item.mediaModel.getDuration());
            }
        }
    }
}
