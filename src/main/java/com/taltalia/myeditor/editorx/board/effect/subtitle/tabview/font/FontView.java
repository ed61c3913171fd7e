/*
 * Shows the subtitle font picker as a two-column grid and applies or downloads a font when a cell
 * is chosen. On construction it scans the local font files, and once the font store has loaded it
 * asks the template repository for font groups and rebuilds the list as a placeholder entry, then
 * the local fonts, then one entry per template. Choosing a downloaded item reports its path to the
 * StickerSelectListener and moves the highlight. Choosing one that is not downloaded starts a
 * download through TemplateDownloader, which reports back through the DownloadView methods. After
 * a download completes the store is reloaded, and the item is applied only if it is still the last
 * one clicked.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.editorx.board.effect.download.DownloadTask2;
import com.taltalia.myeditor.editorx.board.effect.download.DownloadView;
import com.taltalia.myeditor.editorx.board.effect.download.TemplateDownloader;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.board.effect.sticker.StickerSelectListener;
import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font.a.FontFileList;
import com.taltalia.myeditor.editorx.board.effect.ui.FilterableAdapter;
import com.taltalia.myeditor.sdk.model.editor.StoryBoardItemInfo;
import com.taltalia.myeditor.template.utils.FontListHelper;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;
import com.taltalia.myeditor.templatex.entity.TemplateMode;
import com.taltalia.myeditor.templatex.latest.LatestData;
import com.taltalia.myeditor.ui.view.TextSeekBar;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FontView extends RelativeLayout implements DownloadView {

    private RecyclerView recyclerView;
    private FontAdapter adapter;
    private List<QETemplatePackage> packages = new ArrayList<>();
    /**
     * Backing list handed to the adapter, so its indices equal adapter positions and listener
     * positions index it directly.
     */
    private List<EffectItem> fontItems = new ArrayList<>();
    private TemplateDownloader presenter;
    private StickerSelectListener callback;
    private FontFileList fontStore;
    private Map<String, Disposable> downloadTasks = new HashMap<>();

    /**
     * Fonts found in the app fonts folder; scanned once in init and added again each time the list
     * is rebuilt.
     */
    private List<EffectItem> localFonts;

    public FontView(Context context) {
        super(context);
        init(context);
    }

    public FontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Items without template info report filePath and template items report filePath2. choosePath
     * is set before setPosition so that the redrawn cells pick up the new highlight. With no
     * callback the highlight still moves, but choosePath keeps its old value.
     */
    private void handleItemClick(EffectItem item, int position) {
        if (item.isDownload()) {
            if (callback != null) {
                if (item.getTemplateInfo() == null) {
                    callback.onStickerSelected(item.getFilePath(), toLatestData(item));
                    adapter.setChoosePath(item.getFilePath());
                } else {
                    callback.onStickerSelected(item.getFilePath2(), toLatestData(item));
                    adapter.setChoosePath(item.getFilePath2());
                }
            }
            adapter.setPosition(position);
        } else {
            presenter.download(item, position, adapter, 100000, "");
        }
    }

    /**
     * A null or empty map adds nothing; otherwise each template becomes an item marked downloaded
     * when the store already holds the file named by the last URL segment, and only such items get
     * filePath2 resolved.
     */
    private void addTemplates(LinkedHashMap<String, QETemplateInfo> items) {

        if (items == null || items.size() == 0) {
            return;
        }
        for (QETemplateInfo item : items.values()) {
            EffectItem value = new EffectItem();
            value.setTemplateInfo(item);
            String fontName = Uri.parse(item.downUrl).getLastPathSegment();
            value.setDownloaded(fontStore.hasFile(fontName));
            if (value.isDownload()) {
                value.setFilePath2(fontStore.resolvePath(fontName));
            }
            fontItems.add(value);
        }
    }

    /**
     * Each font found becomes a downloaded item with a name and a path and no template info; if
     * the app data directory does not exist, the returned list is empty.
     */
    private List<EffectItem> loadLocalFonts() {
        ArrayList<StoryBoardItemInfo> sysFontInfo = new ArrayList<>();
        String appDataPath = CommonConfigure.getIns().APP_DATA_PATH;
        ArrayList<StoryBoardItemInfo> fontInfoList = null;
        if (FileUtils.isDirectoryExisted(appDataPath)) {
            fontInfoList = FontListHelper.toFontInfoList(FontListHelper.scanFontFiles(appDataPath + "fonts/"), false);
        }
        if (fontInfoList != null) {
            sysFontInfo.addAll(fontInfoList);
        }

        List<EffectItem> items = new ArrayList<>();
        for (StoryBoardItemInfo info : sysFontInfo) {
            EffectItem value = new EffectItem();
            value.setName(info.mFontName);
            value.setFilePath(info.mFontPath);
            value.setDownloaded(true);
            items.add(value);
        }
        return items;
    }

    /**
     * Items without template info use their file path as both template code and file path, with
     * the font name as title; template items take the template code and filePath2.
     */
    private LatestData toLatestData(EffectItem item) {
        QETemplateInfo info = item.getTemplateInfo();
        if (info == null) {
            LatestData latestData = new LatestData(TemplateMode.Local);
            latestData.filePath = item.getFilePath();
            latestData.templateCode = item.getFilePath();
            latestData.title = item.getName();
            return latestData;
        } else {
            LatestData latestData = new LatestData(item.getTemplateInfo());
            latestData.templateCode = info.templateCode;
            latestData.filePath = item.getFilePath2();
            return latestData;
        }
    }

    /**
     * Order matters: the store exists before the adapter that needs it, and local fonts are
     * scanned before the store load starts, because the load callback rebuilds the list from
     * localFonts.
     */
    private void init(Context context) {
        fontStore = new FontFileList();

        presenter = new TemplateDownloader(context, 1000);
        presenter.attachView(this);

        View view = LayoutInflater.from(context).inflate(R.layout.editorx_subtitle_font_view, this, true);
        recyclerView = view.findViewById(R.id.rlv_font);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        // The spacing values are converted from dp to pixels with TextSeekBar.dip2px.
        FilterableAdapter.SpacingItemDecoration decoration = new FilterableAdapter.SpacingItemDecoration(TextSeekBar.dip2px(getContext(), 12)
                , TextSeekBar.dip2px(getContext(), 15), TextSeekBar.dip2px(getContext(), 15));
        recyclerView.addItemDecoration(decoration);

        adapter = new FontAdapter(getContext(), fontStore);
        adapter.setListener(adapterListener);
        recyclerView.setAdapter(adapter);

        localFonts = loadLocalFonts();
        fontStore.loadFiles(new FontFileList.Callback() {
            @Override
            public void onResult(boolean isCache) {
                // Templates are requested only after the store reports back, so addTemplates can
                // check which font files are present.
                loadFontTemplates("");
            }
        });
        recyclerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private FontAdapter.OnFontSelectListener adapterListener = new FontAdapter.OnFontSelectListener() {
        @Override
        public void onSelected(int position) {
            // The first item opens the add-font dialog.
            if (position == 0) {
                try {
                    AddFontDialog dialog = new AddFontDialog(getContext());
                    dialog.show();
                } catch (Exception e) {
                }
            } else {
                // fontItems is the same list given to setNewData, so the adapter position selects
                // the matching item.
                EffectItem item = fontItems.get(position);
                handleItemClick(item, position);
            }
        }
    };

    private void loadFontTemplates(String cat) {
        // With no repository the method returns before any data reaches the adapter.
        if (TemplateManager.getTemplateRepository() == null) {
            return;
        }
        TemplateManager.getTemplateRepository().loadTemplateGroups(TemplateType.FONT, new ResultCallback<LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>>>() {
            @Override
            public void onSuccess(ResultCallback.LoadOrigin origin, LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>> mapMap) {
                // Rebuilds from scratch in a fixed order: an empty EffectItem at position 0 for
                // the add-font cell, then the local fonts, then each group's templates in map
                // order, so the first local font lands at position 1, which the adapter draws as
                // the default.
                fontItems.clear();
                EffectItem item = new EffectItem();
                fontItems.add(item);
                fontItems.addAll(localFonts);
                for (LinkedHashMap<String, QETemplateInfo> maps : mapMap.values()) {
                    addTemplates(maps);
                }
                adapter.setNewData(fontItems);
            }

            @Override
            public void onError(int resultCode, String message) {
                // Without templates the list still shows entry 0 and the local fonts.
                fontItems.clear();
                fontItems.add(new EffectItem());
                fontItems.addAll(localFonts);
                adapter.setNewData(fontItems);
            }
        });
    }

    @Override
    public void showProgress(int progress, int position, DownloadTask2 effectItem, BaseQuickAdapter baseQuickAdapter) {
        // Only redraws the row, because the adapter reads the progress from the item when binding.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void showCompleted(DownloadTask2 effectItem, int position, BaseQuickAdapter baseQuickAdapter) {
        // Reloads the store so that hasFile sees the new file; the task is cast back to the
        // EffectItem that handleItemClick passed to download, and it is applied only if
        // currentCode still equals its template code, so a user who picked another font in the
        // meantime keeps that choice.
        fontStore.loadFiles(new FontFileList.Callback() {
            @Override
            public void onResult(boolean isCache) {
                effectItem.setDownloaded(true);
                if (!TextUtils.isEmpty(adapter.getCurrentCode()) && adapter.getCurrentCode().equals(((EffectItem) effectItem).getTemplateInfo().templateCode)) {
                    handleItemClick((EffectItem) effectItem, position);
                }
            }
        });
    }

    @Override
    public void showReady(DownloadTask2 effectItem, int position, BaseQuickAdapter baseQuickAdapter) {

    }

    @Override
    public void showFailed(DownloadTask2 effectItem, int position, BaseQuickAdapter baseQuickAdapter) {
        // Marks the item as not downloaded and redraws its row, so the cell shows its current
        // download state.
        effectItem.setDownloaded(false);
        adapter.notifyItemChanged(position);
    }

    /**
     * Lets outside callers reach the adapter, for example to set the chosen path or the position.
     */
    public FontAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    /**
     * Without a callback, choosing a downloaded font moves the highlight but reports nothing and
     * leaves choosePath as it was.
     */
    public void setCallback(StickerSelectListener callback) {
        this.callback = callback;
    }

}
