/*
 * A two-column grid panel for choosing a subtitle font. Construction scans local font files, then
 * asks FontFileList to load its files and, in that callback, queries font templates from
 * TemplateManager. The result is one list: a blank add-font entry, the system font, the local
 * fonts, then the template fonts. Tapping an entry either applies it through the
 * StickerSelectListener or starts a TemplateDownloader download, which reports back through the
 * DownloadView methods. The delete and confirm buttons close the panel and report a font to the
 * SubtitleCustomizeCallback, so that callback and the EngineProject must be set before either
 * button is tapped.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font.AddFontDialog;
import com.taltalia.myeditor.editorx.board.effect.download.DownloadTask2;
import com.taltalia.myeditor.editorx.board.effect.download.DownloadView;
import com.taltalia.myeditor.editorx.board.effect.download.TemplateDownloader;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.board.effect.sticker.StickerSelectListener;
import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font.FontAdapter;
import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font.a.FontFileList;
import com.taltalia.myeditor.editorx.board.effect.ui.FilterableAdapter;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.editorx.iap.VipPurchaseChecker;
import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;
import com.taltalia.myeditor.module.iap.IapItemType;
import com.taltalia.myeditor.module.iap.VipCode;
import com.taltalia.myeditor.sdk.model.editor.StoryBoardItemInfo;
import com.taltalia.myeditor.template.font.FontFileUtils;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;
import com.taltalia.myeditor.templatex.entity.TemplateMode;
import com.taltalia.myeditor.templatex.latest.LatestData;
import com.taltalia.myeditor.ui.view.TextSeekBar;
import com.galtafen.framework.timer.ClickBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SubtitleFontView extends RelativeLayout implements DownloadView {

    private RecyclerView fontRecyclerView;
    private FontAdapter fontAdapter;
    private ImageView deleteButton;
    private ImageView okButton;
    private EngineProject qeWorkSpace;
    private SubtitleCustomizeCallback editorCallback;
    private FontFileList fontDataManager;
    private List<EffectItem> localFonts;
    private List<QETemplatePackage> templatePackages = new ArrayList<>();
    private List<EffectItem> fontItems = new ArrayList<>();
    private TemplateDownloader downloadHelper;
    private Map<String, io.reactivex.disposables.Disposable> downloaderMap = new HashMap<>();
    private VipController vipController;
    private String backPath;
    private StickerSelectListener selectCallback;

    /**
     * Positions here index fontItems directly, so the order built in loadFontTemplates must match
     * the rows the adapter shows.
     */
    private FontAdapter.OnFontSelectListener itemClickListener = new FontAdapter.OnFontSelectListener() {
        @Override
        public void onSelected(int position) {
            // position 0 is the entry for adding a font
            if (position == 0) {
                try {
                    new AddFontDialog((FragmentActivity) getContext()).show();
                } catch (Exception e) {
                }
            } else {
                EffectItem item = fontItems.get(position);
                applyFont(item, position);
            }
        }
    };

    /**
     * A downloaded item is reported to selectCallback, if one is set, and highlighted in the
     * adapter. Items without template info (the system and local fonts) use getFilePath; template
     * items use getFilePath2, which addTemplateFonts fills in only for files already present. An
     * item that is not downloaded starts a download instead, and showCompleted may call back here
     * once it finishes.
     */
    private void applyFont(EffectItem item, int position) {
        if (item.isDownload()) {
            if (selectCallback != null) {
                if (item.getTemplateInfo() == null) {
                    // position 1 is the system font, which has no latest data
                    selectCallback.onStickerSelected(position == 1 ? item.getFilePath() : item.getFilePath(), position == 1 ? null : buildLatestData(item));
                    fontAdapter.setChoosePath(item.getFilePath());
                } else {
                    selectCallback.onStickerSelected(item.getFilePath2(), buildLatestData(item));
                    fontAdapter.setChoosePath(item.getFilePath2());
                }
            }
            fontAdapter.setPosition(position);
        } else {
            downloadHelper.download(item, position, fontAdapter, 100000, "");
        }
    }

    /**
     * A null or empty group is skipped. Each template becomes an item whose downloaded state
     * depends on whether fontDataManager already holds a file with the same name as the last
     * segment of the download URL. For example, a URL path ending in /fonts/b.ttf is looked up as
     * b.ttf.
     */
    private void addTemplateFonts(LinkedHashMap<String, QETemplateInfo> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        for (QETemplateInfo info : map.values()) {
            EffectItem item = new EffectItem();
            item.setTemplateInfo(info);
            String fileName = Uri.parse(info.downUrl).getLastPathSegment();
            item.setDownloaded(fontDataManager.hasFile(fileName));
            // The resolved path is set only for files that are present, so items that are not
            // downloaded keep an empty getFilePath2 until a download completes.
            if (item.isDownload()) {
                item.setFilePath2(fontDataManager.resolvePath(fileName));
            }
            fontItems.add(item);
        }
    }

    /**
     * Scans the fonts/ folder under APP_DATA_PATH, but only when APP_DATA_PATH exists as a
     * directory. Otherwise the result is an empty list. Each found font becomes an item marked
     * downloaded, with a name and path and no template info.
     */
    private List<EffectItem> loadLocalFonts() {
        ArrayList<StoryBoardItemInfo> localFonts = new ArrayList<>();
        String sdcardPath = CommonConfigure.getIns().APP_DATA_PATH;
        ArrayList<StoryBoardItemInfo> sdcardFonts = null;
        if (FileUtils.isDirectoryExisted(sdcardPath)) {
            sdcardFonts = FontFileUtils.toStoryBoardItems(FontFileUtils.scanFontFiles(sdcardPath + "fonts/"), false);
        }

        if (sdcardFonts != null) {
            localFonts.addAll(sdcardFonts);
        }

        List<EffectItem> list = new ArrayList<>();
        for (StoryBoardItemInfo fontInfo : localFonts) {
            EffectItem item = new EffectItem();
            item.setName(fontInfo.mFontName);
            item.setFilePath(fontInfo.mFontPath);
            item.setDownloaded(true);
            list.add(item);
        }

        return list;
    }

    public SubtitleFontView(Context context) {
        super(context);
        init(context);
    }

    public SubtitleFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubtitleFontView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Local fonts get a LatestData in Local mode, with the file path used as both path and
     * template code. Template fonts take their code from the template info and their path from
     * getFilePath2.
     */
    private LatestData buildLatestData(EffectItem item) {
        QETemplateInfo info = item.getTemplateInfo();
        if (info == null) {
            LatestData latestData = new LatestData(TemplateMode.Local);
            latestData.filePath = item.getFilePath();
            latestData.templateCode = item.getFilePath();
            latestData.title = item.getName();
            return latestData;
        }
        LatestData latestData = new LatestData(item.getTemplateInfo());
        latestData.templateCode = info.templateCode;
        latestData.filePath = item.getFilePath2();
        return latestData;
    }

    /**
     * The adapter and localFonts must exist before loadFiles, because its callback runs
     * loadFontTemplates, which adds localFonts to the list and hands the list to the adapter.
     */
    private void init(Context context) {
        fontDataManager = new FontFileList();

        downloadHelper = new TemplateDownloader(context, 1000);
        downloadHelper.attachView(this);
        View view = LayoutInflater.from(context).inflate(R.layout.editorx_subtitle_font_view_open, this, true);
        fontRecyclerView = view.findViewById(R.id.rlv_font);
        deleteButton = view.findViewById(R.id.ivDelete);
        okButton = view.findViewById(R.id.ivOk);
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        fontRecyclerView.setLayoutManager(manager);
        fontRecyclerView.addItemDecoration(new FilterableAdapter.SpacingItemDecoration(TextSeekBar.dip2px(getContext(), 12), TextSeekBar.dip2px(getContext(), 15), TextSeekBar.dip2px(getContext(), 15)));
        fontAdapter = new FontAdapter(getContext(), fontDataManager);
        fontAdapter.setListener(itemClickListener);
        fontRecyclerView.setAdapter(fontAdapter);

        localFonts = loadLocalFonts();
        // The changed flag is ignored, and the templates are queried after every load.
        fontDataManager.loadFiles(new FontFileList.Callback() {
            @Override
            public void onResult(boolean changed) {
                loadFontTemplates("");
            }
        });

        fontRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Delete reverts to backPath: it hides the panel, reports backPath as both the font and
        // the style, refreshes the highlight, and turns on the progress bar and loading state.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClicked(Object target) {
                onClick((View) target);
            }

            public void onClick(View view) {
                setVisibility(GONE);
                editorCallback.onFontSelected(backPath);
                fontAdapter.setChoosePath(backPath);
                fontAdapter.notifyDataSetChanged();
                editorCallback.getMiniMiniProgressBarHelper().setShow(true);
                editorCallback.setLoading(true);
                editorCallback.onStyleSelected(backPath);
            }
        }, deleteButton);
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClicked(Object target) {
                onClick((View) target);
            }

            public void onClick(View view) {
                // When checkVipIntercept returns true, the handler stops and the panel stays open.
                // In the VIP callback, when onlyHackVip is false an unlock dialog is shown; its
                // delete action clears the font only when VIP_FONT is among the project's active
                // VIP ids.
                if (vipController.checkVipIntercept(getContext(), new VipController.VipCallback() {
                    @Override
                    public void onResult(boolean onlyHackVip, ArrayList<VipCode> templateCodeList) {
                        if (!onlyHackVip) {
                            new VipUnlockDialog(getContext(), IapItemType.subtitle.getFrom(), IapItemType.subtitle.getTemplate().getId(), vipController, new VipUnlockDialog.OnDeleteListener() {
                                @Override
                                public void onDeleteClick() {
                                    List<Integer> list = VipPurchaseChecker.getActiveVipIds(qeWorkSpace, true);

                                    boolean found = false;
                                    // The loop does not stop early, so found is true if any id in
                                    // the list matches.
                                    for (int vipId : list) {
                                        if (vipId == VipCode.VIP_FONT.code) {
                                            found = true;
                                        }
                                    }

                                    if (found) {
                                        editorCallback.onFontSelected("");
                                        fontAdapter.setChoosePath("");
                                        fontAdapter.notifyDataSetChanged();
                                        editorCallback.onStyleSelected("");
                                    }
                                }
                            }).createDialog().showAsync();
                        }
                    }
                }, VipCode.VIP_FONT)) {
                    return;
                }
                // Confirm path: hides the panel, records an engine action, and reports the
                // adapter's currently chosen path.
                setVisibility(GONE);
                qeWorkSpace.getEngineHandle().recordAction("FONT_MORE_VIEW");
                editorCallback.onFontSelected(fontAdapter.getChoosePath());
                editorCallback.getMiniMiniProgressBarHelper().setShow(true);
                editorCallback.setLoading(true);
            }
        }, okButton);
    }

    @Override
    public void showProgress(int progress, int position, DownloadTask2 task, BaseQuickAdapter adapter) {
        // Only the row is redrawn; the progress value itself is not stored here.
        fontAdapter.notifyItemChanged(position);
    }

    @Override
    public void showCompleted(final DownloadTask2 task, final int position, final BaseQuickAdapter adapter) {
        // The file list is reloaded first so the new file is known before the item is marked
        // downloaded. The font is applied only when the adapter's current code equals the
        // downloaded template's code. A download for any other template is marked downloaded but
        // left unapplied.
        fontDataManager.loadFiles(new FontFileList.Callback() {
            @Override
            public void onResult(boolean changed) {
                task.setDownloaded(true);
                EffectItem item = (EffectItem) task;
                if (!TextUtils.isEmpty(fontAdapter.getCurrentCode()) && fontAdapter.getCurrentCode().equals(((EffectItem) task).getTemplateInfo().templateCode)) {
                    editorCallback.onPanelReady();
                    applyFont((EffectItem) task, position);
                }
            }
        });

    }

    @Override
    public void showReady(DownloadTask2 task, int position, BaseQuickAdapter adapter) {

    }

    @Override
    public void showFailed(DownloadTask2 task, int position, BaseQuickAdapter adapter) {
        // A failed download is marked not downloaded, so a later tap starts the download again.
        task.setDownloaded(false);
        fontAdapter.notifyItemChanged(position);
    }

    public FontAdapter getAdapter() {
        return fontAdapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setBackPath(String backPath) {
        this.backPath = backPath;
    }

    public void setCallback(StickerSelectListener callback) {
        this.selectCallback = callback;
    }

    public void setEditorCallback(SubtitleCustomizeCallback editorCallback) {
        this.editorCallback = editorCallback;
    }

    public void setChoosePath(String choosePath) {
        fontAdapter.setChoosePath(choosePath);
        fontAdapter.notifyDataSetChanged();
    }

    public void setQeWorkSpace(EngineProject qeWorkSpace) {
        this.qeWorkSpace = qeWorkSpace;
    }

    /**
     * Does nothing when TemplateManager has no instance. On error the list keeps entry 0, the
     * system font and the local fonts, without templates.
     */
    public void loadFontTemplates(String groupCode) {
        if (TemplateManager.getInstance() == null) {
            return;
        }
        // The result maps groups to templates, and the groups are walked in the map's insertion
        // order.
        TemplateManager.getInstance().queryTemplates(TemplateType.FONT, new ResultCallback<LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>>>() {
            @Override
            public void onSuccess(LoadOrigin loadOrigin, LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>> map) {
                // The list is rebuilt from scratch, so repeated loads do not add duplicates. Entry
                // 0 is a blank item used as the add-font entry, and entry 1 is the system font
                // with the path SYSTEM_ID.
                fontItems.clear();
                fontItems.add(new EffectItem());

                EffectItem item = new EffectItem();
                item.setDownloaded(true);
                item.setFilePath("SYSTEM_ID");
                item.setName(getContext().getString(R.string.xiaoying_str_editor_text_font_system));
                fontItems.add(item);

                fontItems.addAll(localFonts);

                for (LinkedHashMap<String, QETemplateInfo> value : map.values()) {
                    addTemplateFonts(value);
                }
                fontAdapter.setNewData(fontItems);
            }

            @Override
            public void onError(int code, String message) {
                // Builds the same first entries as onSuccess, and the two must stay in step for
                // positions to match.
                fontItems.clear();
                fontItems.add(new EffectItem());
                EffectItem item = new EffectItem();
                item.setDownloaded(true);
                item.setFilePath("SYSTEM_ID");
                item.setName(getContext().getString(R.string.xiaoying_str_editor_text_font_system));
                fontItems.add(item);
                fontItems.addAll(localFonts);
                fontAdapter.setNewData(fontItems);
            }
        });
    }
}
