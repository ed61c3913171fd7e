/*
 * Drives a subtitle roll picker made of a horizontal tab strip of styles and a two-row,
 * horizontally scrolling grid of effect items for the selected style. loadAsync reads template
 * lists and builds the style-to-effect-id map on an IO thread, then on the main thread installs
 * the style adapter, can restore the style of the focused effect, and fills the effect grid. Tab
 * taps, grid taps, the download view and onTemplateDownloaded all read and update the shared style
 * list, id map and two selection indexes. setListener and setEffectManager must be called before
 * loadAsync, because several paths dereference both without a null check.
 */
package com.taltalia.myeditor.editor.effects.bubble.subtitle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.editor.effects.bubble.adapter.BubbleTabAdapter;
import com.taltalia.myeditor.editor.effects.bubble.adapter.CategoryBubbleView;
import com.taltalia.myeditor.editor.effects.bubble.adapter.TextRollAdapter;
import com.taltalia.myeditor.template.manager.TemplateDownloadManager2;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.sdk.model.editor.StoryBoardItemInfo;
import com.taltalia.myeditor.sdk.model.template.RollIconInfo;
import com.taltalia.myeditor.sdk.model.template.RollInfo;
import com.taltalia.myeditor.sdk.model.template.RollXytInfo;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.category.StyleCatHelper;
import com.taltalia.myeditor.template.data.RollStyleHelper;
import com.taltalia.myeditor.template.data.RollTemplateMapMgr;
import com.taltalia.myeditor.template.data.TemplateListMgr;
import com.taltalia.myeditor.template.effect.EffectMgr;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.model.StoryBoardXytItemInfo;
import com.taltalia.myeditor.template.model.StyleCatItemModel;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.util2.NetworkUtils2;
import com.galtafen.framework.VersionInfo;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BubbleRollPanel {

    private RelativeLayout parentLayout;
    private CategoryBubbleView rollDownloadPanel;
    private RecyclerView effectRecycler;
    private TextRollAdapter effectAdapter;
    /**
     * Created once and then cleared and refilled by refreshEffectList, so the effect adapter
     * always receives this same list instance.
     */
    private ArrayList<StoryBoardItemInfo> effectItems;
    private RecyclerView styleTabRecycler;
    private BubbleTabAdapter styleAdapter;
    private ArrayList<StyleCatItemModel> styleCatItems;
    /**
     * Filled by loadTemplateData together with builtinTemplates, and passed with it to
     * TemplateManager.findTemplate to resolve a style ttid to its roll template.
     */
    private List<TemplateInfo> downloadedTemplates;
    private List<TemplateInfo> builtinTemplates;
    /**
     * Maps each style ttid to its effect template ids; a missing or empty entry tells the download
     * panel that the style has no effects yet and makes the grid show roll icons instead.
     */
    private Map<String, List<Long>> effectIdsByTtid;
    private SubtitleListener callback;
    private EffectMgr effectProvider;

    /**
     * Position in the effect grid, and also an index into the selected style's id list; -1 means
     * nothing is selected.
     */
    private int selectedEffectIndex = 0;
    /**
     * Stays -1 until a tab is tapped or restoreFocusedStyle runs, and every reader bounds-checks
     * it against styleCatItems.
     */
    private int selectedStyleIndex = -1;

    private View.OnClickListener rollClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When there is no connection, the click ends here before any style lookup is made.
            boolean isConnectedNetwork = NetworkUtils2.checkNetwork(VivaBaseApplication.getInstance(), true);
            if (!isConnectedNetwork) {
                return;
            }

            if (selectedStyleIndex < 0 || styleCatItems.size() <= 0 || selectedStyleIndex >= styleCatItems.size()) {
                return;
            }

            String ttid = styleCatItems.get(selectedStyleIndex).ttid;
            // Casting a null lookup result to RollInfo passes null through to applyRoll.
            TemplateInfo rollTemplate = TemplateManager.findTemplate(ttid, downloadedTemplates, builtinTemplates);
            if (callback != null) {
                callback.applyRoll((RollInfo) rollTemplate);
            }
        }
    };

    private BubbleTabAdapter.OnItemClickListener2 styleTabListener =
            new BubbleTabAdapter.OnItemClickListener2() {
        @Override
        public void onItemClick(View v, int position) {
            // The index has to be stored before refreshEffectList runs, because that method reads
            // it to pick the style whose effects are listed.
            selectedStyleIndex = position;
            styleAdapter.setSelectedPosition(selectedStyleIndex);
            refreshEffectList();

            if (selectedStyleIndex < styleCatItems.size()) {
                String ttid = styleCatItems.get(selectedStyleIndex).ttid;
                TemplateInfo rollTemplate = TemplateManager.findTemplate(ttid, downloadedTemplates, builtinTemplates);
                List<Long> effectTemplates = effectIdsByTtid.get(ttid);
                // The boolean tells the panel whether effect ids are already known for this style,
                // for example false for a style whose entry in the map is absent.
                rollDownloadPanel.refreshState(parentLayout.getContext(),
                        effectTemplates != null && effectTemplates.size() > 0, rollTemplate, ttid);
            }
        }
    };

    private TextRollAdapter.OnItemClickListener2 effectItemListener =
            new TextRollAdapter.OnItemClickListener2() {
                @Override
                public void onItemClick(View v, int position) {
                    // Repeated taps that arrive too quickly are dropped.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }

                    if (effectRecycler == null || effectItems == null) {
                        return;
                    }

                    StoryBoardItemInfo itemInfo = effectItems.get(position);
                    if (itemInfo != null) {
                        EffectInfoModel effectInfo = itemInfo.mEffectInfo;
                        // An effect that still needs downloading is handed to applyEffect and the
                        // method returns, so the grid selection and the editor focus stay
                        // unchanged.
                        if (effectInfo != null && effectInfo.isbNeedDownload()) {
                            if (callback != null) {
                                callback.applyEffect(effectInfo);
                            }
                            return;
                        }
                    }

                    // Items built from roll icons have no mEffectInfo, so both branches below skip
                    // them and tapping one has no effect.
                    boolean selectionChanged = (position != selectedEffectIndex);
                    if (selectionChanged) {
                        if (callback != null && effectProvider != null && itemInfo != null
                                && itemInfo.mEffectInfo != null) {
                            // Converts the effect's template id into the editor's focus index; the
                            // callback decides whether that index may take focus.
                            int focusIndex = effectProvider.indexOfId(itemInfo.mEffectInfo.mTemplateId);
                            if (callback.canFocusIndex(focusIndex)) {
                                callback.setFocusIndex(focusIndex);
                                if (effectAdapter != null) {
                                    effectAdapter.setSelectedPosition(position);
                                }

                                // The selection moves only when canFocusIndex agreed, which keeps
                                // the highlighted cell in line with the editor's focus.
                                selectedEffectIndex = position;
                            }
                        }
                    } else {
                        // Tapping the cell that is already selected only re-sends the focus and
                        // leaves the selection as it is.
                        if (callback != null && effectProvider != null && itemInfo != null
                                && itemInfo.mEffectInfo != null) {
                            int focusIndex = effectProvider.indexOfId(itemInfo.mEffectInfo.mTemplateId);
                            if (callback.canFocusIndex(focusIndex)) {
                                callback.setFocusIndex(focusIndex);
                            }
                        }
                    }
                }
            };

    public BubbleRollPanel(RelativeLayout parentView) {
        parentLayout = parentView;
        RelativeLayout downloadView = parentLayout
                .findViewById(R.id.relative_layout_roll_download);
        // The download view is wrapped here with rollClickListener and then hidden below until
        // CategoryBubbleView refreshes its state.
        rollDownloadPanel = new CategoryBubbleView (downloadView, rollClickListener);

        effectRecycler = parentLayout.findViewById(R.id.rv_anim_text);
        final Context context = effectRecycler.getContext();
        effectAdapter= new TextRollAdapter(context);
        // Orientation 0 is horizontal, so the span count of 2 gives two rows that scroll sideways.
        effectRecycler.setLayoutManager(new GridLayoutManager(parentLayout.getContext(), 2,
                0, false));
        effectRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each cell gets 10dp of padding on both its left and right sides, converted to
                // whole pixels for the current display.
                outRect.left = DisplayUtils.dpToPixelRounded(context, 10);
                outRect.right = DisplayUtils.dpToPixelRounded(context, 10);
            }
        });
        downloadView.setVisibility(View.GONE);
        effectAdapter.setOnItemClickListener(effectItemListener);

        styleTabRecycler = parentLayout.findViewById(R.id.rv_bubble_tab);
        // The tab strip has no adapter until setupStyleAdapter runs after the first load.
        styleTabRecycler.setLayoutManager(new LinearLayoutManager(parentLayout.getContext(),
                0, false));
    }

    public void setListener(SubtitleListener callback) {
        this.callback = callback;
    }

    public void setEffectManager(EffectMgr provider) {
        this.effectProvider = provider;
    }

    /**
     * Selection is enabled only when the reported ttid is the one for the selected tab; progress
     * for any other style is still forwarded, but with enableSelection false.
     */
    public void updateItemState(String ttid, int status) {
        boolean enableSelection = false;
        if (styleCatItems != null &&
                selectedStyleIndex >= 0 && selectedStyleIndex < styleCatItems.size()) {
            String currentTtid = styleCatItems.get(selectedStyleIndex).ttid;
            if (effectRecycler != null && selectedStyleIndex >= 0
                    && selectedStyleIndex < styleCatItems.size()
                    && TextUtils.equals(currentTtid, ttid)) {
                enableSelection = true;
            }
        }
        rollDownloadPanel.updateProgress(ttid, status, enableSelection);
    }

    public void clearSelection() {
        // -1 means no cell is highlighted, and the next tap on any cell then counts as a change of
        // selection.
        selectedEffectIndex = -1;
        effectAdapter.setSelectedPosition (-1);
    }

    /**
     * Finds the style of the effect focused in the editor and returns its roll template, or null
     * when no styles have loaded.
     */
    public RollInfo getCurrentRollInfo() {
        if (styleCatItems == null || styleCatItems.size() == 0) {
            return null; // guard clause
        }

        // Unlike setListener's other readers, this line needs callback to be non-null.
        int focusIndex = callback.getCurFocusIndex();
        int styleIndex = 0;
        if (effectProvider != null) {
            EffectInfoModel effectItem = effectProvider.getModel(focusIndex);
            if (effectItem != null) {
                EffectInfoModel item = effectItem;
                styleIndex = StyleCatHelper.findStyleIndex(item.mTemplateId,
                        styleCatItems, effectIdsByTtid);
            }
        }

        // If the provider is missing, the model is null, or findStyleIndex reports -1, the first
        // style is used instead.
        if (styleIndex < 0) {
            styleIndex = 0;
        }

        String ttid = styleCatItems.get(styleIndex).ttid;
        TemplateInfo rollTemplate = TemplateManager.findTemplate(ttid, downloadedTemplates, builtinTemplates);
        return (RollInfo) rollTemplate;
    }

    /**
     * Single.just(true) only triggers the chain: observeOn(io) runs the map and therefore
     * loadTemplateData on a background thread, and the second observeOn delivers the result on the
     * main thread. The subscription is not stored, so nothing cancels it.
     */
    public void loadAsync(final boolean isCreateFakeFocus) {
        Single
                .just(true)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new io.reactivex.functions.Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) {
                        loadTemplateData();
                        return true;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        setupStyleAdapter();
                        // restoreFocusedStyle has to run before refreshEffectList so that the grid
                        // is built for the restored style rather than the previous index.
                        if (isCreateFakeFocus) {
                            restoreFocusedStyle();
                        }
                        refreshEffectList();
                    }

                    // A failure while loading leaves the tabs and the grid as they were.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Runs on the IO thread and replaces styleCatItems and effectIdsByTtid with new objects, which
     * the main thread reads once onSuccess runs.
     */
    private void loadTemplateData() {

        RollTemplateMapMgr.updateRollTemplateMapInfo(VivaBaseApplication.getInstance().getApplicationContext());
        downloadedTemplates = TemplateDownloadManager2.getInstance().getDownloadedTemplates(ResourceTypeIds.SUBTITLE_ROLL_TYPE);
        builtinTemplates = TemplateListMgr.getInstance().getTemplateList (ResourceTypeIds.TYPE_9);
        ArrayList<StyleCatItemModel> temp = new ArrayList<>();

        // pick DIY style item
        if (VersionInfo.getInstance().isMainFlavor() ||
                VersionInfo.getInstance().isAltFlavor()) {
            final String diyStyleTtid = "20171207865423";
            temp.add(new StyleCatItemModel(1, diyStyleTtid, RollStyleHelper.getStyleName(diyStyleTtid)));
        }

        // pick downloaded style item
        List<StyleCatItemModel> bubbleStyleTtids = StyleCatHelper.buildStyleCatList(downloadedTemplates, true, false);
        // Tab order is the DIY style first when the flavor check passes, then downloaded styles,
        // then built-in styles that were not among the downloaded ones.
        temp.addAll(bubbleStyleTtids);

        // pick built in style item but not downloaded
        List<StyleCatItemModel> builtInBubbleStyleTtids =
                StyleCatHelper.buildStyleCatList(builtinTemplates, true, true);
        // removeAll compares items with StyleCatItemModel.equals, so a built-in style that equals
        // a downloaded entry appears only once, in its downloaded position.
        builtInBubbleStyleTtids.removeAll(bubbleStyleTtids);
        temp.addAll(builtInBubbleStyleTtids);

        styleCatItems = temp;

        // pick all effect item
        effectIdsByTtid = new HashMap<>();
        // Only the main flavor gets the DIY ids preloaded here; the alternative flavor shows the
        // DIY tab but depends on loadEffectIds to fill its entry.
        if (VersionInfo.getInstance().isMainFlavor()) {
            final String diyStyleTtid = "20171207865423";
            List<Long> diyVisitorEffectTemplates = RollStyleHelper.DIY_EFFECT_IDS;
            effectIdsByTtid.put(diyStyleTtid, diyVisitorEffectTemplates);
        }

        for (StyleCatItemModel item : styleCatItems) {
            String ttid = item.ttid;
            StyleCatHelper.loadEffectIds(effectIdsByTtid, ttid);
        }

        // The map's keys, the DIY ttid plus whatever loadEffectIds stored, are handed on as the
        // list of known roll ttids.
        ArrayList<String> allTemplateIds = new ArrayList<>(effectIdsByTtid.keySet());
        RollTemplateMapMgr.updateTtidList(allTemplateIds);
    }

    private void restoreFocusedStyle() {

        if (callback == null || effectProvider == null ||
                styleTabRecycler == null || styleCatItems == null) {
            return; // guard clause
        }

        // Maps the editor's focused effect to the tab that owns its template id; if the focus has
        // no model, the previous selectedStyleIndex is kept.
        int focusIndex = callback.getCurFocusIndex();
        EffectInfoModel effectItem = effectProvider.getModel(focusIndex);
        if (effectItem != null) {
            selectedStyleIndex = StyleCatHelper.findStyleIndex(effectItem.mTemplateId, styleCatItems, effectIdsByTtid);
        }

        if (selectedStyleIndex < 0) {
            selectedStyleIndex = 0; // default select 1st one style
        }

        // styleAdapter is non-null here because onSuccess calls setupStyleAdapter first.
        styleAdapter.setSelectedPosition(selectedStyleIndex);
        // With an empty style list the index is 0 but out of range, so the download panel is not
        // refreshed, although the scroll and notify calls below still run.
        if (selectedStyleIndex >= 0 && selectedStyleIndex < styleCatItems.size()) {
            String ttid = styleCatItems.get(selectedStyleIndex).ttid;
            TemplateInfo rollTemplate = TemplateManager.findTemplate(ttid, downloadedTemplates, builtinTemplates);
            List<Long> effectTemplates = effectIdsByTtid.get(ttid);
            rollDownloadPanel.refreshState(parentLayout.getContext(),
                    effectTemplates != null && effectTemplates.size() > 0, rollTemplate, ttid);
        }

        styleTabRecycler.scrollToPosition(selectedStyleIndex);
        styleAdapter.notifyItemChanged(selectedStyleIndex);
    }

    private void setupStyleAdapter() {

        if (styleAdapter != null) {
            // On a reload the existing adapter keeps its listener and only gets the new list;
            // calling setAdapter again below makes the RecyclerView rebind its rows from that
            // list.
            styleAdapter.mItemInfoList = styleCatItems;
        }
        else {
            styleAdapter = new BubbleTabAdapter(parentLayout.getContext(), styleCatItems, 1);
        }

        styleTabRecycler.setAdapter(styleAdapter);
        styleAdapter.setOnItemClickListener(styleTabListener);
    }

    private void refreshEffectList() {

        // Returns without touching the grid until styles are loaded and a valid tab is selected.
        if (styleCatItems == null || selectedStyleIndex >= styleCatItems.size() ||
                selectedStyleIndex < 0 || effectRecycler == null) {
            return; // guard clause
        }

        String ttid = styleCatItems.get(selectedStyleIndex).ttid;
        List<Long> effectTemplates = effectIdsByTtid.get(ttid);
        // callback and effectProvider are used without null checks, so both must be set before the
        // first refresh.
        int focusIndex = callback.getCurFocusIndex();
        String effectPath = effectProvider.getPath(focusIndex);
        // The index is taken in the id list, which matches grid positions because
        // addEffectsFromIds adds exactly one item per id in the same order; with no ids it is -1.
        selectedEffectIndex = findEffectIndex(effectTemplates, effectPath);
        if (effectItems == null) {
            effectItems = new ArrayList<>();
        }
        else {
            effectItems.clear();
        }

        // get all downloaded effect item
        if (effectTemplates != null && effectTemplates.size() > 0) {
            addEffectsFromIds(effectTemplates);
        }
        else {
            // A style with no effect ids shows its roll template's icon list instead, and those
            // items cannot be selected.
            TemplateInfo rollRct = TemplateManager.findTemplate(ttid, downloadedTemplates, builtinTemplates);
            ArrayList<StoryBoardItemInfo> items = buildRollItems(rollRct);
            if (items != null && items.size() > 0) {
                effectItems.addAll(items);
            }
        }

        effectRecycler.setAdapter(effectAdapter);
        effectAdapter.setItemInfoList(effectItems);
        effectAdapter.setSelectedPosition(selectedEffectIndex);
    }

    private void addEffectsFromIds(List<Long> effectTemplates) {

        if (effectProvider == null || effectTemplates == null || effectTemplates.size() <= 0) {
            return; // guard clause
        }

        for (Long templateId : effectTemplates) {
            StoryBoardXytItemInfo itemInfo = createItemInfo(effectProvider, templateId, true);
            effectItems.add(itemInfo);
        }
    }

    /**
     * Returns the position of the first id whose model path equals effectPath, for example 1 for
     * ids [a, b, c] when only b's model has that path. It returns -1 when the path names no
     * existing file, nothing matches, or there is no provider or id.
     */
    private int findEffectIndex(List<Long> templateIds, String effectPath) {

        if (!FileUtils.isFileExisted(effectPath)) {
            return -1;
        }

        if (effectProvider == null || templateIds == null || templateIds.size() <= 0) {
            return -1; //guard clause
        }

        for (int i = 0; i < templateIds.size(); i++) {
            EffectInfoModel item = effectProvider.getModelById(templateIds.get(i));
            // Ids that have no model in the provider are skipped but still occupy their position
            // in the list.
            if (item == null) {
                continue;
            }

            if (TextUtils.equals(effectPath, item.mPath)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Never returns null: a null roll or missing icon info gives an empty list, and each icon
     * entry gives one item that shows the icon URL as its thumbnail and has no effect info.
     */
    private static ArrayList<StoryBoardItemInfo> buildRollItems(TemplateInfo roll) {

        ArrayList<StoryBoardItemInfo> list = new ArrayList<>();
        if (roll != null) {
            RollInfo rollTemplate = (RollInfo) roll;
            RollIconInfo rollIconInfo = rollTemplate.rollModel.mRollIconInfo;
            if (rollIconInfo != null && rollIconInfo.mXytList != null) {
                for (RollXytInfo xytItem : rollIconInfo.mXytList) {
                    StoryBoardXytItemInfo itemModel = new StoryBoardXytItemInfo();
                    itemModel.mThumbPath = xytItem.mXytIconUrl;
                    itemModel.isVideo = false;
                    itemModel.lDuration = 0L;
                    list.add(itemModel);
                }
            }
        }
        return list;
    }

    private static StoryBoardXytItemInfo createItemInfo(EffectMgr effectProvider, Long effectId, boolean loadThumbnail) {
        StoryBoardXytItemInfo itemInfo = new StoryBoardXytItemInfo();
        itemInfo.mEffectInfo = effectProvider.getModelById(effectId);
        // Roll-type ids take their thumbnail path from the template's external file and are marked
        // with bubble type 1; any other id gets a bitmap from the provider when loadThumbnail is
        // set.
        if (TemplateIdUtil.isRollTemplate(effectId)) {
            itemInfo.mBubbleType = 1;
            itemInfo.mThumbPath = TemplateManager.getInstance().getTemplateExternalFile(effectId, 0, 3);
        } else if (loadThumbnail) {
            final Bitmap thumbnail = effectProvider.getThumbnailById(effectId);
            if (thumbnail != null) {
                itemInfo.bmpThumbnail = (thumbnail);
            }
        }
        else {
            itemInfo.bSyncThumb = (false);
        }

        itemInfo.lTemplateId = (effectId);
        itemInfo.isVideo = (false);
        itemInfo.lDuration = (0L);
        return itemInfo;
    }

    /**
     * Stores effect ids for the downloaded template whichever tab is selected, and rebuilds the
     * grid only when that template is the selected style. The download panel and tab cell
     * refreshed afterwards are always those of the selected style.
     */
    public void onTemplateDownloaded(String templateId) {

        // styleCatItems is dereferenced here, so this must not run before the first load has
        // finished.
        if (selectedStyleIndex < 0 || styleCatItems.size() <= 0 ||
                selectedStyleIndex >= styleCatItems.size()) {
            return;
        }

        String ttid = styleCatItems.get(selectedStyleIndex).ttid;
        StyleCatHelper.loadEffectIds(effectIdsByTtid, templateId);
        if (TextUtils.equals(templateId, ttid)) {
            if (callback != null) {
                callback.onPanelShown();
            }

            refreshEffectList();
        }

        // update style recycle view item state
        TemplateInfo rollTemplate = TemplateManager.findTemplate(ttid, downloadedTemplates, builtinTemplates);
        // The download panel for the selected style is refreshed from the effect ids now stored
        // for it.
        List<Long> effectTemplates = effectIdsByTtid.get(ttid);
        rollDownloadPanel.refreshState(parentLayout.getContext(),
                effectTemplates != null && effectTemplates.size() > 0, rollTemplate, ttid);
        styleAdapter.notifyItemChanged(selectedStyleIndex);
    }

    /**
     * Returns false for an empty ttid. Otherwise the match depends on StyleCatItemModel.equals
     * accepting a probe built with type 1 and an empty name.
     */
    public boolean containsStyle(String effectTtid) {

        return !TextUtils.isEmpty(effectTtid) && styleCatItems != null && styleCatItems.size() > 0
                && styleCatItems.contains (new StyleCatItemModel(1, effectTtid, ""));
    }
}
