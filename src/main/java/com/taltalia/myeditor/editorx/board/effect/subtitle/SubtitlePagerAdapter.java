/*
 * Builds the tab headers and pages of a board of subtitle templates, one page per template
 * package. getPageView uses getItemViewType to choose a recent-items grid, a preset or test grid
 * of local template infos, or a roll grid loaded per group; each page is a four-column
 * RecyclerView whose adapter is registered with the base board. A selection sets currentKey, marks
 * the adapter's position and hands the template file path plus a LatestData to stickerCallback.
 * Roll items bound to a font pass a purchase check, then a download through presenter, and
 * finished font downloads are recorded in fontManager. onPackagesLoaded puts a preset package
 * first when asked.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.editorx.board.effect.BaseEffectBoard;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.effect.collage.CollageTabAdapter;
import com.taltalia.myeditor.editorx.board.effect.collage.view.CollageView;
import com.taltalia.myeditor.editorx.board.effect.download.BaseDownloader;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.board.effect.paths.EffectPaths;
import com.taltalia.myeditor.editorx.board.effect.preset.EffectPreSetAdapter;
import com.taltalia.myeditor.editorx.board.effect.sticker.StickerSelectListener;
import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font.FileItem;
import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font.FontItem;
import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font.a.FontFileList;
import com.taltalia.myeditor.editorx.board.effect.ui.FilterableAdapter;
import com.taltalia.myeditor.editorx.board.effect.ui.LatestView;
import com.taltalia.myeditor.editorx.iap.IapHelper;
import com.taltalia.myeditor.editorx.iap.LockIconHelper;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;
import com.taltalia.myeditor.templatex.entity.TemplateChild;
import com.taltalia.myeditor.templatex.entity.TemplateMode;
import com.taltalia.myeditor.templatex.latest.LatestData;
import com.taltalia.myeditor.ui.view.TextSeekBar;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubtitlePagerAdapter extends BaseEffectBoard {
    /**
     * Receives the template file path and LatestData for every selection on any page; while null,
     * selections still update currentKey and the adapter's selected position but nothing is
     * applied.
     */
    StickerSelectListener stickerCallback;

    public boolean forceRefresh;
    /**
     * Set only by the three-argument constructor; roll pages use it to check whether a template's
     * bound font file is present and to record fonts once they finish downloading.
     */
    FontFileList fontManager;

    public SubtitlePagerAdapter(Context context, CollageView collageView) {
        super(context, collageView);
    }

    public SubtitlePagerAdapter(Context context, CollageView collageView, FontFileList fontManager) {
        super(context, collageView);
        this.fontManager = fontManager;
    }

    /**
     * Builds the four-column grid shared by every page type, with 12dp of bottom padding that
     * items can scroll into because clipping to padding is turned off.
     */
    private RecyclerView createRecyclerView(ViewGroup viewGroup) {
        RecyclerView recyclerView = new RecyclerView(viewGroup.getContext());
        recyclerView.setPadding(0, 0, 0, TextSeekBar.dip2px(viewGroup.getContext(), 12));
        recyclerView.setClipToPadding(false);
        // The parent's own LayoutParams instance is reused and set to MATCH_PARENT in both
        // directions, so the parent's params object is changed as well.
        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerView.setLayoutParams(layoutParams);

        GridLayoutManager layoutManager = new GridLayoutManager(viewGroup.getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);

        int measuredWidth = Constants.getScreenSize().width;
        int itemWidth = DisplayUtils.dpToPixelRounded(viewGroup.getContext(), 72);

        // Spread the space left by four items and the side margins over the three gaps
        int totalPadding = measuredWidth - itemWidth * 4 - 2 * TextSeekBar.dip2px(viewGroup.getContext(), 24);
        // Example: a 1080 px screen at density 3 gives items of 216 px and margins of 72 px, so
        // 1080 - 864 - 144 = 72 px left and a gap of 24 px; a narrow screen can make this
        // negative.
        int gapSize = (int) (totalPadding * 1.0d / (4 - 1));
        FilterableAdapter.SpacingItemDecoration spacingItemDecoration = new FilterableAdapter.SpacingItemDecoration(
                gapSize,
                TextSeekBar.dip2px(viewGroup.getContext(), 24),
                TextSeekBar.dip2px(viewGroup.getContext(), 12));
        recyclerView.addItemDecoration(spacingItemDecoration);
        return recyclerView;
    }

    /**
     * Also stores the new view in the inherited latestView field; the list is shown only when
     * recentItems is non-null and non-empty, and a pick goes through LatestItemListener to
     * applyLatestTemplate.
     */
    private LatestView createLatestView(ViewGroup viewGroup) {
        latestView = new LatestView(viewGroup.getContext());

        RecyclerView recyclerView = createRecyclerView(viewGroup);

        SubtitleLatestAdapter latestAdapter = new SubtitleLatestAdapter(viewGroup.getContext(), collageHost, this);
        latestAdapter.setListener(new LatestItemListener(this, latestAdapter));
        latestAdapter.setNewData(recentItems);
        recyclerView.setAdapter(latestAdapter);
        registerAdapter(latestAdapter);
        latestView.setRecyclerView(recyclerView);

        latestView.setRlvShow(recentItems != null && 0 != recentItems.size());

        return latestView;
    }

    /**
     * Lists local templates for the preset and test tabs: the test group copies the download
     * manager's subtitle list as it is, while any other group flattens the downloaded group
     * packages and appends the placeholder last.
     */
    private RecyclerView createPresetView(final ViewGroup viewGroup, String groupCode, int groupIndex) {
        RecyclerView recyclerView = createRecyclerView(viewGroup);

        final EffectPreSetAdapter presetAdapter = new EffectPreSetAdapter(viewGroup.getContext(), collageHost, this);
        presetAdapter.setListener(new EffectPreSetAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, XytInfo xytInfo, int position, int selectedPosition) {
                // The key is the hex form of the template's long id; the callback gets the file
                // path and a Local-mode LatestData built from the same info.
                currentKey = TemplateUtils.ttidLongToHex(xytInfo.ttidLong);
                presetAdapter.setPosition(position);
                if (stickerCallback != null) {
                    stickerCallback.onStickerSelected(xytInfo.filePath, buildLatestData(xytInfo));
                }
            }
        });

        List<XytInfo> xytInfoList;
        if (groupCode.equals("TEST_GROUP_CODE")) {
            xytInfoList = new ArrayList<>();
            for (XytInfo xytInfo : TemplateManager.getDownloadManager().getXytInfoList(TemplateType.SUBTITLE)) {
                xytInfoList.add(xytInfo);
            }
        } else {
            xytInfoList = loadAllXytInfos();
            // Placeholder entry that shows the "more" item at the end of the list
            XytInfo refreshMoreFake = new XytInfo();
            refreshMoreFake.filePath = "REFRESH_MORE";
            xytInfoList.add(refreshMoreFake);
        }

        presetAdapter.setNewData(xytInfoList);
        recyclerView.setAdapter(presetAdapter);
        registerAdapter(presetAdapter);
        addScrollListener(presetAdapter, recyclerView, groupIndex);
        return recyclerView;
    }

    private LatestData buildLatestData(XytInfo xytInfo) {
        LatestData latestData = new LatestData(TemplateMode.Local);
        latestData.filePath = xytInfo.filePath;
        latestData.templateCode = TemplateUtils.ttidLongToHex(xytInfo.ttidLong);
        return latestData;
    }

    /**
     * Starts a download through presenter and, on completion, records the font in fontManager only
     * for actions 1 and 2 with a non-null font; callers pair action 0 with a null font, so it adds
     * nothing.
     */
    final void applyFontAction(final EffectItem effectItem, final FontItem fontItem, final int position, final int action, final BaseQuickAdapter baseQuickAdapter, String groupName) {
        presenter.download(effectItem, fontItem, position, baseQuickAdapter, action, 3, groupName, new BaseDownloader.CompleteListener() {
            @Override
            public void onComplete() {
                if ((action == 1 || action == 2) && fontItem != null) {
                    fontManager.addFile(new FileItem(true, fontItem.getFileName(), fontItem.getFilePath()));
                }
            }
        });
    }

    /**
     * currentKey and the selection change before the lookup, so both update even when no local
     * template matches the code; the item is flagged latest and applied only when found, and
     * notifyOtherAdapters runs in every case.
     */
    void applyLatestTemplate(final SubtitleLatestAdapter subtitleLatestAdapter, LatestData latestData, int position) {
        currentKey = latestData.templateCode;
        subtitleLatestAdapter.setPosition(position);
        if (stickerCallback != null) {
            XytInfo findByTtidLong = TemplateUtils.findByTtid(TemplateUtils.ttidHexStrToLong(latestData.templateCode));
            if (findByTtidLong != null) {
                latestData.latest = true;
                stickerCallback.onStickerSelected(findByTtidLong.filePath, latestData);
            }
        }
        notifyOtherAdapters(subtitleLatestAdapter);
    }

    /**
     * Flattens the package-to-children map in its insertion order, skipping null lists and null
     * children; a null map gives an empty list, and the result is a new list the caller may append
     * to.
     */
    private List<XytInfo> loadAllXytInfos() {
        List<XytInfo> result = new ArrayList<>();
        LinkedHashMap<QETemplatePackage, List<TemplateChild>> packageChildren = TemplateManager.getDownloader().getGroupFiveTemplates();
        if (packageChildren == null) {
            return result;
        }
        Iterator<List<TemplateChild>> iterator = packageChildren.values().iterator();
        while (iterator.hasNext()) {
            List<TemplateChild> children = iterator.next();
            if (children == null) {
                continue;
            }
            Iterator<TemplateChild> innerIterator = children.iterator();
            while (innerIterator.hasNext()) {
                TemplateChild child = innerIterator.next();
                if (child == null) {
                    continue;
                }
                result.add(child.getXytInfo());
            }
        }
        return result;
    }

    /**
     * Builds a page for a downloadable group: the adapter loads the group's items from
     * itemsByGroup, and a chosen item passes a purchase check before applyItem decides between
     * applying it, downloading its bound font or downloading the template.
     */
    private RecyclerView createRollView(final ViewGroup viewGroup, final String groupCode, final String groupName, final int groupIndex) {
        RecyclerView recyclerView = createRecyclerView(viewGroup);
        final SubtitleRollAdapter rollAdapter = new SubtitleRollAdapter(viewGroup.getContext(), collageHost, this);
        rollAdapter.setRecyclerView(recyclerView);
        rollAdapter.setGroupId(groupCode);
        rollAdapter.setListener(new SubtitleRollAdapter.ItemChoiceListener() {
            // Continues a purchase flow only when the emitted Boolean is true, refreshing every
            // row before the item is applied.
            final void onDownloadResult(SubtitleRollAdapter subtitleRollAdapter, EffectItem effectItem, int position, boolean shouldLog, Boolean downloaded) {
                if (downloaded) {
                    subtitleRollAdapter.notifyDataSetChanged();
                    applyItem(effectItem, position, shouldLog);
                }
            }

            // Decides by download state and bound font: downloaded with no font id or with the
            // font file present applies now; downloaded but font missing fetches the font (action
            // 1); not downloaded with no font needed or font present fetches only the template
            // (action 0); otherwise fetches with the font (action 2). Example: a template not yet
            // downloaded whose font id is set but whose file is absent takes action 2.
            private void applyItem(EffectItem effectItem, int position, boolean shouldLog) {
                FontItem parseTextFont = parseTextFont(effectItem.getTemplateInfo());
                if (effectItem.isDownload()) {
                    if (TextUtils.isEmpty(parseTextFont.getFontTtid()) || fontManager.hasFile(parseTextFont.getFileName())) {
                        currentKey = effectItem.getTemplateInfo().templateCode;
                        rollAdapter.setPosition(position);
                        // Font path and name are copied onto the item only when a font is bound
                        // and its file is present, so toLatestData then carries that fontPath.
                        if (!TextUtils.isEmpty(parseTextFont.getFontTtid()) && fontManager.hasFile(parseTextFont.getFileName())) {
                            effectItem.setFontPath(parseTextFont.getFilePath());
                            effectItem.setFontName(parseTextFont.getFileName());
                        }
                        if (stickerCallback != null) {
                            XytInfo findByTtidLong = TemplateUtils.findByTtid(TemplateUtils.ttidHexStrToLong(effectItem.getTemplateInfo().templateCode));
                            if (findByTtidLong != null) {
                                stickerCallback.onStickerSelected(findByTtidLong.filePath, toLatestData(effectItem));
                                // Logging happens only after the callback has fired with a locally
                                // found template.
                                if (shouldLog) {
                                    EffectBehaviorLogger.recordSubtitleInfo2(effectItem.getTemplateInfo().templateCode, effectItem.getTemplateInfo().titleFromTemplate, groupName);
                                }
                            }
                        }
                        return;
                    } else {
                        applyFontAction(effectItem, parseTextFont, position, 1, rollAdapter, groupName);
                        return;
                    }
                }
                // The second clause re-checks a font id the first clause already found non-empty,
                // so this holds when no font is bound or its file already exists.
                if (TextUtils.isEmpty(parseTextFont.getFontTtid()) || (!TextUtils.isEmpty(parseTextFont.getFontTtid()) && fontManager.hasFile(parseTextFont.getFileName()))) {
                    applyFontAction(effectItem, null, position, 0, rollAdapter, groupName);
                } else {
                    applyFontAction(effectItem, parseTextFont, position, 2, rollAdapter, groupName);
                }
            }

            @Override
            public void onItemChosen(final EffectItem effectItem, final int position, final boolean shouldLog) {
                // Items that need purchase go through the purchase flow, which reports its result
                // asynchronously; applyItem then runs only from onDownloadResult after a true
                // result.
                if (IapHelper.needsPurchase(effectItem)) {
                    IapHelper.showPurchase((Activity) viewGroup.getContext(), effectItem).subscribe(o ->
                            onDownloadResult(rollAdapter, effectItem, position, shouldLog, (Boolean) o));
                    return;
                }
                applyItem(effectItem, position, shouldLog);
            }
        });
        recyclerView.setAdapter(rollAdapter);
        registerAdapter(rollAdapter);
        rollAdapter.loadGroup(groupCode, itemsByGroup, recyclerView);
        addScrollListener(rollAdapter, recyclerView, groupIndex);
        return recyclerView;
    }

    /**
     * Fills LatestData from the item's template info with its code, default title and any font
     * path set by applyItem; filePath is set only when the template code resolves to a local
     * template.
     */
    final LatestData toLatestData(EffectItem effectItem) {
        QETemplateInfo templateInfo = effectItem.getTemplateInfo();
        LatestData latestData = new LatestData(effectItem.getTemplateInfo());
        latestData.templateCode = templateInfo.templateCode;
        latestData.fontPath = effectItem.getFontPath();
        latestData.defaultTitle = effectItem.getTemplateInfo().getDefaultTitle();
        XytInfo findByTtidLong = TemplateUtils.findByTtid(TemplateUtils.ttidHexStrToLong(effectItem.getTemplateInfo().templateCode));
        if (findByTtidLong != null) {
            latestData.filePath = findByTtidLong.filePath;
        }
        return latestData;
    }

    /**
     * Reads the textBindFont object from the template's JSON extension; null info, an empty
     * extension or a JSON error, including a missing textBindFont key, return a FontItem with
     * nothing set, which callers treat as no bound font. Example: a fontTemplateUrl of
     * "fonts/abc.ttf" gives file name "abc.ttf" and path FONT_DIR + "abc.ttf".
     */
    final FontItem parseTextFont(QETemplateInfo qETemplateInfo) {
        FontItem fontItem = new FontItem();
        if (qETemplateInfo != null && !TextUtils.isEmpty(qETemplateInfo.templateExtend)) {
            String templateExtend = qETemplateInfo.templateExtend;
            try {
                JSONObject textBindFont = new JSONObject(templateExtend).getJSONObject("textBindFont");
                String fontTtid = textBindFont.optString("fontTTid");
                String fontTemplateUrl = textBindFont.optString("fontTemplateUrl");
                String defaultTitle = textBindFont.optString("textDefaultTitle");
                String lastPathSegment = Uri.parse(fontTemplateUrl).getLastPathSegment();
                // The setters run only after every read has succeeded, so a failed parse leaves
                // all fields unset rather than half filled; optString returns an empty string for
                // a missing key.
                fontItem.setFontTtid(fontTtid);
                fontItem.setFontTemplateUrl(fontTemplateUrl);
                fontItem.setDefaultTitle(defaultTitle);
                fontItem.setFilePath(EffectPaths.FONT_DIR + lastPathSegment);
                fontItem.setFileName(lastPathSegment);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return fontItem;
    }

    /**
     * Maps each package's group code to a page type: 1 recent, 2 preset, 3 test, 0 any other
     * group; getPageView and getTabViewTypeCount depend on these four values.
     */
    @Override
    public int getItemViewType(int position) {
        QETemplatePackage qETemplatePackage = packages.get(position);
        if (qETemplatePackage.groupCode.equals(LATEST_GROUP_CODE)) {
            return 1;
        } else if (qETemplatePackage.groupCode.equals(PRESET_GROUP_CODE)) {
            return 2;
        } else if (qETemplatePackage.groupCode.equals("TEST_GROUP_CODE")) {
            return 3;
        } else {
            return 0;
        }
    }

    @Override
    public int getTabViewTypeCount() {
        return 4;
    }

    /**
     * Reuses the tab view through a holder kept in its tag; only the latest tab shows the
     * placeholder and gives the indicator a 5dp end margin, every other tab gets none.
     */
    @Override
    public View getTabView(int position, View view, ViewGroup viewGroup) {
        CollageTabAdapter.TabViewHolder tabViewHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.editorx_effect_up_to_expand_tab_item, viewGroup, false);
            tabViewHolder = new CollageTabAdapter.TabViewHolder();
            tabViewHolder.vipIcon = view.findViewById(R.id.ivVip);
            tabViewHolder.title = view.findViewById(R.id.tv_tab);
            tabViewHolder.indicator = view.findViewById(R.id.view_tab);
            tabViewHolder.container = view.findViewById(R.id.main_layout);
            tabViewHolder.placeholder = view.findViewById(R.id.view_line);
            view.setTag(tabViewHolder);
        } else {
            tabViewHolder = (CollageTabAdapter.TabViewHolder) view.getTag();
        }
        QETemplatePackage qETemplatePackage = packages.get(position);
        if (qETemplatePackage.groupCode.equals(LATEST_GROUP_CODE)) {
            tabViewHolder.title.setText(viewGroup.getContext().getString(R.string.xiaoying_str_editorx_tab_latest));
        } else if (qETemplatePackage.groupCode.equals(PRESET_GROUP_CODE)) {
            tabViewHolder.title.setText(viewGroup.getContext().getString(R.string.xiaoying_str_ve_subtitle_font_default_name));
        } else {
            tabViewHolder.title.setText(qETemplatePackage.title);
        }

        if (qETemplatePackage == null || qETemplatePackage.getGroupCode() == null || !qETemplatePackage.groupCode.equals(LATEST_GROUP_CODE)) {
            tabViewHolder.placeholder.setVisibility(View.GONE);
            ((FrameLayout.LayoutParams) tabViewHolder.indicator.getLayoutParams()).setMarginEnd(DisplayUtils.dpToPixelForApp(0));
        } else {
            tabViewHolder.placeholder.setVisibility(View.VISIBLE);
            ((FrameLayout.LayoutParams) tabViewHolder.indicator.getLayoutParams()).setMarginEnd(DisplayUtils.dpToPixelForApp(5));
        }

        // The lock icon is chosen from the first purchase time recorded for the package's group
        // code.
        tabViewHolder.vipIcon.setImageDrawable(LockIconHelper.getLargeLockIcon(IapManager3.getDefaultService().getFirstPurchaseTime(qETemplatePackage.getGroupCode())));
        return view;
    }

    /**
     * Ignores the recycled view and builds a new page on each call, storing it in viewCache under
     * its position.
     */
    @Override
    public View getPageView(int position, View view, ViewGroup viewGroup) {
        ViewGroup createPresetView;
        QETemplatePackage qETemplatePackage = packages.get(position);
        if (getItemViewType(position) == 1) {
            createPresetView = createLatestView(viewGroup);
        } else if (getItemViewType(position) == 2 || getItemViewType(position) == 3) {
            createPresetView = createPresetView(viewGroup, qETemplatePackage.groupCode, position);
        } else {
            createPresetView = createRollView(viewGroup, qETemplatePackage.groupCode, qETemplatePackage.title, position);
        }
        viewCache.put(position, createPresetView);
        return createPresetView;
    }

    public void setStickerCallback(StickerSelectListener stickerCallback) {
        this.stickerCallback = stickerCallback;
    }

    @Override
    protected int getGroupId() {
        return 3;
    }

    /**
     * Inserting at index 0 puts the preset tab before all loaded groups; the passed list is
     * changed in place, so it must be mutable, and nothing is added when isPreset is false.
     */
    @Override
    protected void onPackagesLoaded(List<QETemplatePackage> packages, boolean isPreset) {
        if (isPreset) {
            QETemplatePackage qETemplatePackage = new QETemplatePackage();
            qETemplatePackage.groupCode = PRESET_GROUP_CODE;
            packages.add(0, qETemplatePackage);
        }
    }
}
