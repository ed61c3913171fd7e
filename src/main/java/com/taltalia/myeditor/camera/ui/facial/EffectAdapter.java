/*
 * Backs a RecyclerView of face effect templates with a fixed header item at adapter position 0,
 * followed by one item per TemplateInfo, so template index i sits at position i + 1 throughout. A
 * full bind sets the thumbnail, download, lock, progress, focus and audio flags from the
 * template's state and from whether a local template path exists. Partial updates travel as
 * ItemState payloads that only toggle progress and focus. The selected ttid is held here, and an
 * empty one means the header is focused. Clicks go to an ItemEventListener as a header, download,
 * locked or normal selection.
 */
package com.taltalia.myeditor.camera.ui.facial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.utils.TemplateOpenUtils;
import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.util2.ClickUtils;
import com.galtafen.framework.utils.IdCodec;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EffectAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    private ItemEventListener listener;
    private List<TemplateInfo> templates = new ArrayList<>();
    private String selectedTtid = "";
    private Context mContext;
    /**
     * Access-ordered map (third constructor argument true) from thumbnail URL to a softly held
     * bitmap. Once a put makes it exceed 20 entries, the least recently used entry is dropped.
     * SoftReference lets the garbage collector clear bitmaps under memory pressure, and the map is
     * wrapped in a synchronized map.
     */
    private Map<String, SoftReference<Bitmap>> thumbCache = Collections.synchronizedMap(new LinkedHashMap<String, SoftReference<Bitmap>>(20, 0.75f, true) {
      @Override
      protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
        boolean shouldRemove = size() > 20;
        if (shouldRemove) {
          remove(eldest.getKey());
        }
        return shouldRemove;
      }
    });
    public EffectAdapter(Context mContext) {
     this.mContext = mContext;
    }

    /**
     * Shows a cached bitmap as the placeholder while ImageLoader fetches the URL. The placeholder
     * is skipped when the soft reference was cleared or the bitmap was recycled. An empty or null
     * URL shows the fallback emoji drawable instead of loading anything.
     */
    private void loadThumb(DynamicLoadingImageView imageView, String thumbUrl) {
      // Stops any animation left on the view from its previous binding.
      imageView.clearAnimation();
      if (null != thumbCache && null != thumbCache.get(thumbUrl)) {
        SoftReference<Bitmap> bmpSoftRef = thumbCache.get(thumbUrl);
        Bitmap bmp = bmpSoftRef.get();
        if (null != bmp && !bmp.isRecycled()) {
          BitmapDrawable bd = new BitmapDrawable(bmp);
          imageView.setPlaceholderImage(bd);
        }
      }
      if (!TextUtils.isEmpty(thumbUrl)) {
        ImageLoader.loadImage(thumbUrl, imageView);
      } else {
        imageView.setImageResource(R.drawable.emoji_1f61c);
      }
    }
    static class EffectViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        RelativeLayout mainLayout;
        DynamicLoadingImageView thumbView;
        ImageView downloadFlag;
        ImageView newFlag;
        ImageView focusFlag;
        DynamicLoadingImageView progressView;
        ImageView lockFlag;
        ImageView audioFlag;

        EffectViewHolder(View root) {
            super(root);

            mainLayout = root.findViewById(R.id.main_layout);
            thumbView = root.findViewById(R.id.img_filter_thumb);
            downloadFlag = root.findViewById(R.id.img_download_flag);
            newFlag = root.findViewById(R.id.img_new_flag);
            lockFlag = root.findViewById(R.id.img_lock_flag);
            progressView = root.findViewById(R.id.download_progress);
            // The loading drawable is set once per holder, so rebinding only toggles the progress
            // view's visibility.
            ImageLoader.loadImage(R.drawable.xiaoying_cam_filter_download_loading,
                progressView);
            focusFlag = root.findViewById(R.id.img_filter_focus);
          audioFlag = root.findViewById(R.id.img_audio);
        }
    }

    /**
     * State 1 without a local copy shows either the lock flag, when purchase or unlock is needed,
     * or the download flag. Every other case hides both. The early return is what keeps the lock
     * flag visible.
     */
    private void updateStateFlags(EffectViewHolder holder, TemplateInfo info, String ttid, boolean isExist) {
      // state 1: template still has to be downloaded
      if (info.nState == 1 && !isExist) {
        // locked templates show the lock flag instead of the download flag
        if (TemplatePurchaseHelper.needsPurchase(ttid) ||
            TemplatePurchaseHelper.needsUnlock(ttid)) {
          holder.downloadFlag.setVisibility(View.INVISIBLE);
          holder.lockFlag.setVisibility(View.VISIBLE);
          return;
        }
        holder.downloadFlag.setVisibility(View.VISIBLE);
      } else {
        holder.downloadFlag.setVisibility(View.INVISIBLE);
      }
      holder.lockFlag.setVisibility(View.INVISIBLE);
    }

    /**
     * Merges payloads in order: a later non-null value overrides an earlier one, and null means
     * leave that view unchanged. For example, payloads [progress=true] then [focus=false,
     * progress=false] end up hiding both progress and focus. Showing progress also hides the
     * download flag.
     */
    private void applyPayload(EffectViewHolder vh, List<ItemState> states) {
        Boolean showProgress = null;
        Boolean showFocus = null;
        for (ItemState state : states) {
            if (state.getShowProgress() != null) {
                showProgress = state.getShowProgress();
            }
            if (state.getShowFocus() != null) {
                showFocus = state.getShowFocus();
            }
        }

        if (showProgress != null && vh.progressView != null) {
            if (showProgress) {
                vh.progressView.setVisibility(View.VISIBLE);
                vh.downloadFlag.setVisibility(View.INVISIBLE);
            } else {
                vh.progressView.setVisibility(View.GONE);
            }
        }

        if (showFocus != null && vh.focusFlag != null) {
            vh.focusFlag.setVisibility(showFocus ? View.VISIBLE : View.GONE);
        }
    }
  /** 隐藏new标示图标，nMark 在点击时才被清除 */
  private void hideView(ImageView view, int nMask) {
    int newMark = nMask & 1;
    view.setVisibility(View.GONE);
  }

    /**
     * Takes a template index and adds 1 for the header, so template 2 updates adapter position 3
     * with a progress-only payload.
     */
    public void setItemDownloading(int index, boolean isDownloading) {
        notifyItemChanged(index + 1
                , new ItemState.Builder().setShowProgress(isDownloading).build());
    }


  /**
   * Full bind. The header at position 0 shows the nothing icon and is focused when no ttid is
   * selected. Template positions first set a transparent drawable, which replaces any image left
   * from a recycled holder before the thumbnail loads.
   */
  public void bindItem(EffectViewHolder holder, int position) {
      // position == 0时，会显示空白项
      if (position == 0) {
          holder.thumbView.setImageURI(Uri.parse("res:///" + R.drawable.xiaoying_camera_icon_nothing));
          holder.downloadFlag.setVisibility(View.INVISIBLE);
          holder.progressView.setVisibility(View.GONE);
          holder.focusFlag.setVisibility(TextUtils.isEmpty(selectedTtid) ? View.VISIBLE : View.GONE);
          holder.newFlag.setVisibility(View.GONE);
          holder.lockFlag.setVisibility(View.GONE);
          holder.audioFlag.setVisibility(View.GONE);
      } else {
          holder.thumbView.setImageURI(Uri.parse("res:///" + R.drawable.xiaoying_com_dialog_transparent));
          final int realIndex = position - 1;
          TemplateInfo templateInfo = null;
          if ((realIndex < templates.size()) && (realIndex >= 0)) {
              templateInfo = templates.get(realIndex);
          }
          if (templateInfo == null) {
              return;
          }

          final String ttid = templateInfo.ttid;
          // The ttid is first decoded with IdCodec. If that gives 0, IdCodec.parseLongWithDefault
          // is tried, also defaulting to 0. The result keys the local template path lookup, and a
          // non-empty path counts as the template being on disk.
          long ttidLong = IdCodec.decodeLong(ttid, 0);
          if (ttidLong == 0) {
              ttidLong = IdCodec.parseLongWithDefault(ttid, 0);
          }
          String localPath = TemplateManager.getInstance().getTemplatePath(ttidLong);
          boolean isExist = !TextUtils.isEmpty(localPath);
          updateStateFlags(holder, templateInfo, ttid, isExist);

          hideView(holder.newFlag, templateInfo.nMark);

          loadThumb(holder.thumbView, templateInfo.strIcon);

          holder.progressView.setTag(ttid);
          // Progress is hidden first and shown only for state 8 without a local copy, so a
          // recycled holder does not keep a stale progress view.
          holder.progressView.setVisibility(View.GONE);
          // state 8: template is being downloaded
          if (templateInfo.nState == 8 && !isExist) {
              holder.progressView.setVisibility(View.VISIBLE);
          }

          if (!TextUtils.isEmpty(selectedTtid) && selectedTtid.equals(ttid)) {
              holder.focusFlag.setVisibility(View.VISIBLE);
          } else {
              holder.focusFlag.setVisibility(View.GONE);
          }

          holder.audioFlag.setVisibility(templateInfo.audioFlag == 1 ? View.VISIBLE : View.GONE);
      }

      holder.mainLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Clicks that ClickUtils.isFastDoubleClick(300) flags are dropped before any
              // handling.
              if (ClickUtils.isFastDoubleClick(300)) {
                  return;
              }
              // The position is read at click time, not taken from the bind, because items may
              // have shifted since binding. A value of -1 (RecyclerView.NO_POSITION) means the
              // holder is no longer tied to an item.
              int index = holder.getAdapterPosition();
              if (index < 0) {
                  return;
              }
              if (index == 0) {
                  if (listener != null) {
                    listener.onHeaderClick();
                  }
              } else {
                  // Subtracts the header to get the template index, and reads the current list,
                  // which may have been replaced by setTemplates.
                  int dataIndex = index - 1;
                  TemplateInfo info = null;
                  if (dataIndex < templates.size()) {
                      info = templates.get(dataIndex);
                  }

                  if (info == null) {
                      return;
                  }

                  String localPath = TemplateManager.getInstance().getTemplatePath(IdCodec.parseLong(info.ttid));
                  boolean isExist = !TextUtils.isEmpty(localPath);

                  // State 1 hands the download to the listener, and a true result hides this
                  // item's download flag. All further handling is skipped either way.
                  if (info.nState == 1) {
                      if (listener != null) {
                          boolean handled = listener.onItemDownloadRequested(dataIndex, info);
                          if (handled) {
                              v.findViewById(R.id.img_download_flag).setVisibility(View.INVISIBLE);
                          }
                      }
                      return;
                  }
                  // State 8 without a local copy is still downloading, so the click is ignored.
                  if (!isExist && info.nState == 8) {
                      return;
                  }

                  // Bit 0 of nMark is cleared after recording the open, so later clicks do not
                  // record it again.
                  if ((info.nMark & 1) == 1) {
                      TemplateOpenUtils.markAsOpened(mContext, info.ttid);
                      info.nMark &= ~1;
                  }
                  // Templates that need purchase or unlock go to onItemLockedClick instead of
                  // onItemClick.
                  if (TemplatePurchaseHelper.needsPurchase(info.ttid) || TemplatePurchaseHelper.needsUnlock(info.ttid)) {
                      if (listener != null) {
                          listener.onItemLockedClick(dataIndex, info);
                      }
                  } else {
                      if (listener != null) {
                          listener.onItemClick(dataIndex, info);
                      }
                  }
              }
          }
      });
  }

    /**
     * Empty payloads mean a full rebind. Otherwise only ItemState payloads are kept, and if there
     * are none, nothing changes.
     */
    public void bindItemWithPayload(EffectViewHolder holder, int index, List<Object> payloads) {
        if (payloads.isEmpty()) {
            bindItem(holder, index);
            return;
        }

        final List<ItemState> states = new ArrayList<>();
        for (Object payload : payloads) {
            if (payload instanceof ItemState)
                states.add((ItemState) payload);
        }

        applyPayload(holder, states);
    }


    public void setListener(ItemEventListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored and the old list is kept. The given list is held by reference, not
     * copied.
     */
    public void setTemplates(List<TemplateInfo> templates) {
        if (templates == null) {
            return;
        }
        this.templates = templates;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra item is the header.
        return templates.size() + 1;
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        bindItem((EffectViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemWithPayload((EffectViewHolder) holder, position, payloads);
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent, viewType);
    }

    /**
     * Moves the focus flag using payloads. When the ttid changes, the old position loses focus and
     * the new one gains it, with an empty ttid mapping to the header at 0. When the ttid is
     * unchanged and empty, the header is refreshed as focused. Equal non-empty ttids notify
     * nothing.
     */
    public void setSelectedTtid(String newSelectedTtid) {
    if (!selectedTtid.equals(newSelectedTtid)) {
      int pos = indexOfTtid(selectedTtid);
      int newPos = indexOfTtid(newSelectedTtid);

      if (pos >= 0) {
        notifyItemChanged(pos, new ItemState.Builder().setShowFocus(false).build());
      }
      if (newPos >= 0) {
        notifyItemChanged(newPos, new ItemState.Builder().setShowFocus(true).build());
      }
    } else {
      if (TextUtils.isEmpty(newSelectedTtid)) {
        if (!TextUtils.isEmpty(selectedTtid)) {
          int pos = indexOfTtid(selectedTtid);
          if (pos >= 0) {
            notifyItemChanged(pos, new ItemState.Builder().setShowFocus(false).build());
          }
        }
        notifyItemChanged(0, new ItemState.Builder().setShowFocus(true).build());
      }
    }
    selectedTtid = newSelectedTtid;
    }

    /**
     * Returns an adapter position: 0 for an empty ttid (the header), i + 1 for the first template
     * with that ttid, and -1 if none matches.
     */
    public int indexOfTtid(String ttid) {
        if (TextUtils.isEmpty(ttid)) {
            return 0;
        }
        for (int i = 0; i < templates.size(); i++) {
            if (ttid.equals(templates.get(i).ttid)) {
                return i + 1;
            }
        }

        return -1;
    }

    /**
     * Every viewType inflates the same layout. attachToRoot is false because RecyclerView attaches
     * the view itself, while parent still supplies the layout params.
     */
    public EffectViewHolder inflateItem(ViewGroup parent, int viewType) {
        return new EffectViewHolder(
                LayoutInflater.from(mContext)
                        .inflate(R.layout.cam_recycler_item_fd_effect, parent, false));
    }
}
