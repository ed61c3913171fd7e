/*
 * Lists the templates of one category that are on the device and lets the user delete them.
 * onCreate reads the category id and title from the intent extras, then builds one of three
 * adapters: a sticker grid for Giphy categories, a roll list for roll categories, or a template
 * list for all others. Adapters send messages to mHandler; message 36872 opens a confirm dialog
 * whose positive button calls deleteItem. deleteItem removes the roll or template, reloads the
 * list and the empty tip, posts a TemplateEvent on the EventBus and reloads the editor projects.
 * getTemplateItem reads the same templateItems list that loadTemplateItems refills, so a delete
 * position is looked up in the list built by the last load.
 */
package com.taltalia.myeditor.template.info;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.Utils;
import com.taltalia.myeditor.datacenter.SocialConstDef;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.model.editor.TemplateItemData;
import com.taltalia.myeditor.sdk.model.template.RollInfo;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.sdk.model.template.TemplateRollModel;
import com.taltalia.myeditor.sdk.utils.ProjectTypeUtils;
import com.taltalia.myeditor.template.data.TemplateInfoCache;
import com.taltalia.myeditor.template.data.TemplateInfoLoader;
import com.taltalia.myeditor.template.data.TemplateInfoMgr;
import com.taltalia.myeditor.template.data.TemplateItemCache;
import com.taltalia.myeditor.template.data.TemplateRollUtils;
import com.taltalia.myeditor.template.event.TemplateEvent;
import com.taltalia.myeditor.template.giphy.GifInfo;
import com.taltalia.myeditor.template.giphy.GifListener;
import com.taltalia.myeditor.template.giphy.GiphyBase;
import com.taltalia.myeditor.template.giphy.GiphyStickers;
import com.taltalia.myeditor.template.info.adapter.RollAdapter;
import com.taltalia.myeditor.template.info.adapter.TemplateAdapter;
import com.taltalia.myeditor.template.info.adapter.TemplateGridAdapter;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.ui.dialog.ConfirmDialog;
import com.galtafen.framework.util.IdCodec;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.base.QStyle;
import xiaoying.utils.QComUtils;

public class TemplateMgrActivity extends EventActivity implements View.OnClickListener {

    private ListView listView;
    private String mTitle;
    private ImageView backButton;
    private TextView titleView;
    /**
     * Taken from the intent extra; it decides between the Giphy, roll and template branches
     * everywhere below, and it is compared with the ResourceTypeIds constants to pick filters and
     * dialog titles.
     */
    private String categoryId;
    /**
     * Set only for roll categories; deleteItem removes entries from it by adapter position.
     */
    private List<RollInfo> rollList;
    private RollAdapter rollAdapter;
    private TemplateAdapter templateAdapter;
    private TemplateGridAdapter categoryAdapter;
    private List<GifInfo> categoryItems;
    private RelativeLayout emptyTipLayout;
    /**
     * Compared with the decimal string of each item's lID in loadTemplateItems; an item with this
     * id is left out, but only outside the TYPE_1 category.
     */
    private final String excludedTemplateId = "288230376151711849";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("TemplateMgrActivity", "onCreate");

        Bundle extras = getIntent().getExtras();

        categoryId = extras.getString("extra_key_template_category_id");

        String title = extras
                .getString("extra_key_template_category_title");
        // If the title extra is empty, mTitle stays null and so does the text handed to the title
        // view.
        if (!TextUtils.isEmpty(title)) {
            mTitle = getResources().getString(
                    R.string.xiaoying_str_template_manage_suffix, title);
        }


        setContentView(R.layout.v4_xiaoying_template_mgr_list);
        listView = (ListView) findViewById(R.id.template_info_listview);

        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(mTitle);

        emptyTipLayout = (RelativeLayout) findViewById(R.id.layout_mt_mgr_empty_tip);

        initUI();

        // Runs after initUI, so the adapters are already built and loaded by the time the cached
        // items get their scene and intro texts.
        mergeSceneInfo();

        // Giphy categories read the sticker store directly because refreshEmptyTip calls
        // rollAdapter or templateAdapter, and neither is created for a Giphy category.
        if (GiphyBase.isGiphyCategory(categoryId)) {
            final GiphyStickers sys = GiphyStickers.getInstance();
            final boolean hasData = sys.hasStickers();
            emptyTipLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
        } else {
            // Loads the list a second time and hands it to the adapter that initUI just created;
            // this would fail if initUI had not run first.
            refreshEmptyTip();
        }

        EditorProjectManager.getInstance().reload();
    }

    @Override
    protected void onDestroy() {
        QComUtils.resetInstanceMembers(this);
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        LogUtils.i("TemplateMgrActivity", "onResume");
        super.onResume();
        UserBehaviorLog.onResume(this);
        // categoryAdapter exists only for Giphy categories, so only the sticker grid is redrawn on
        // resume.
        if(categoryAdapter != null){
            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        LogUtils.i("TemplateMgrActivity", "onPause");
        super.onPause();
        UserBehaviorLog.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // The back button closes the screen with the same animation pair the handler uses for
        // message 8193.
        if (v.equals(backButton)) {
            finish();
            overridePendingTransition(R.anim.xiaoying_activity_enter, R.anim.xiaoying_activity_exit);
        }
    }

    private void initUI() {
        if (GiphyBase.isGiphyCategory(categoryId)) {
            setupCategoryAdapter();
        } else {
            setupAdapter();
        }
    }

    // Copies scene and intro texts from the matching template infos onto the cached items.
    public void mergeSceneInfo() {
        List<TemplateInfo> infoList = TemplateInfoCache.getInstance().getList();
        List<TemplateItemData> itemList = TemplateItemCache.getInstance()
                .getList();
        // Compares every cached item with every template info, decoding the info ttid again on
        // each inner pass; when several infos match, the last one's texts are the ones that
        // remain.
        for (int i = 0; i < itemList.size(); i++) {
            long currentTtid = itemList.get(i).lID;
            for (int j = 0; j < infoList.size(); j++) {
                Long ttId = Long
                        .valueOf(
                                IdCodec.decodeLong(infoList.get(j).ttid));
                // currentTtid is boxed to a Long here, so equals compares the numeric values and
                // not the object identity.
                if (ttId.equals(currentTtid)) {
                    String strScene = infoList.get(j).strScene;
                    String strIntro = infoList.get(j).strIntro;
                    TemplateItemCache.getInstance()
                            .getList().get(i).strScene = strScene;
                    TemplateItemCache.getInstance()
                            .getList().get(i).strIntro = strIntro;
                }
            }
        }
    }

    private void setupAdapter() {
        // Roll categories get a RollAdapter fed from the TemplateRoll table; all other non-Giphy
        // categories get a TemplateAdapter fed from TemplateManager.
        if (TemplateInfoMgr.isRollCategory(categoryId)) {
            rollAdapter = new RollAdapter(getApplicationContext());
            rollAdapter.setHandler(mHandler);
            listView.setAdapter(rollAdapter);
            rollList = loadRollList();
            rollAdapter.setDataList(rollList);
        } else {
            // The shared TemplateInfoMgr view type is set to 0 before the template adapter is
            // built.
            TemplateInfoMgr.getInstance().setViewType(0);
            templateAdapter = new TemplateAdapter(this);
            templateAdapter.setCategoryId(categoryId);
            templateAdapter.setHandler(mHandler);
            listView.setAdapter(templateAdapter);
            List<TemplateItemData> itemList = loadTemplateItems();
            // loadTemplateItems returns null only for an empty or Giphy category id, and in that
            // case the adapter keeps no data list.
            if (null != itemList) {
                templateAdapter.setDataList(itemList);
            }
        }
    }

    private void setupCategoryAdapter() {
        final GiphyStickers sys = GiphyStickers.getInstance();
        categoryItems = GiphyBase.toGifInfoList(sys.listStickers());
        // The grid adapter and its listener are created once; a later call only rebinds the list
        // view and redraws it.
        if (categoryAdapter == null) {
            categoryAdapter = new TemplateGridAdapter(this, categoryItems, 1);
            categoryAdapter.setListener(new GifListener() {
                @Override
                public void onGifLoaded(GifInfo info) {
                    // Each loaded gif rechecks the adapter count: with 0 items the empty tip is
                    // shown, with 1 or more it is hidden.
                    if (categoryAdapter!=null && categoryAdapter.getCount() < 1) {
                        emptyTipLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyTipLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onGifsLoaded(List<GifInfo>infos) {
                }
            });
            categoryAdapter.setHandler(mHandler);
        }
        listView.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads the data from storage into the matching adapter and shows the empty tip only when
     * the loaded list is null or empty; it needs setupAdapter to have created that adapter.
     */
    private void refreshEmptyTip() {
        if (TemplateInfoMgr.isRollCategory(categoryId)) {
            rollList = loadRollList();
            rollAdapter.setDataList(rollList);
            if (null != rollList && rollList.size() > 0) {
                emptyTipLayout.setVisibility(View.GONE);
                return;
            }
        } else {
            List<TemplateItemData> itemList = loadTemplateItems();
            templateAdapter.setDataList(itemList);
            if (null != itemList && itemList.size() > 0) {
                emptyTipLayout.setVisibility(View.GONE);
                return;
            }
        }
        emptyTipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * One list instance is reused: loadTemplateItems clears and refills it and returns it, so the
     * adapter and getTemplateItem get the same object.
     */
    private ArrayList<TemplateItemData> templateItems = new ArrayList<TemplateItemData>();

    private List<TemplateItemData> loadTemplateItems() {
        // An empty or Giphy category id gives null, not an empty list.
        if (TextUtils.isEmpty(categoryId) || GiphyBase.isGiphyCategory(categoryId)) {
            return null;
        }

        if (null != templateItems) {
            templateItems.clear();
        }
        // The category id is parsed as an int and passed together with the fixed second argument
        // to get the template ids of this category.
        ArrayList<Long> idlist = TemplateManager.getInstance()
                .getTemplateIdList(IdCodec.parseInt(categoryId), 327680L);
        if (null != idlist && !idlist.isEmpty()) {
            TemplateItemData templateItemData;
            for (int i = 0; i < idlist.size(); i++) {

                // The in-memory info is tried first, and the loader is called only when that
                // lookup returns null.
                TemplateInfo templateInfo = TemplateInfoMgr.getInstance()
                        .getTemplateInfo(categoryId, TemplateIdUtil.toTtid(
                                idlist.get(i)));
                if(templateInfo == null){
                    templateInfo = TemplateInfoLoader.loadTemplateInfo(getApplicationContext(), categoryId, TemplateIdUtil.toTtid(idlist.get(i)));
                }
                templateItemData = TemplateManager.getInstance()
                        .getTemplateItemData(idlist.get(i));
                // Items that report they need an online download are skipped and never listed.
                if (templateItemData.shouldOnlineDownload()) {
                    continue;
                }
                templateItemData = fillItemInfo(templateItemData, templateInfo);



                // For TYPE_1 only items whose template subtype ProjectTypeUtils supports are kept;
                // for every other category all items are kept except the one matching
                // excludedTemplateId.
                if (categoryId.equals(ResourceTypeIds.TYPE_1)) {
                    if(ProjectTypeUtils.isSupportedSubType(QStyle.QTemplateIDUtils.getTemplateSubType(templateItemData.lID))){
                        templateItems.add(templateItemData);
                    }
                } else if(!excludedTemplateId.equals(String.valueOf(templateItemData.lID))){
                    templateItems.add(templateItemData);
                }
            }
        }
        return templateItems;
    }


    /**
     * Changes the given item in place and returns it; with a null info the item is returned
     * unchanged.
     */
    private TemplateItemData fillItemInfo(TemplateItemData item,
                                          TemplateInfo info) {
        if (info != null) {
            item.strIcon = info.strIcon;
            item.strTitle = info.strTitle;
            item.strIntro = info.strIntro;
            item.strSceneName = info.strSceneName;
        }
        return item;
    }


    /**
     * Returns an empty list rather than null when the query gives nothing, so callers can call
     * size() on it.
     */
    private List<RollInfo> loadRollList() {
        List<RollInfo> infoList = new ArrayList<RollInfo>();
        List<TemplateRollModel> models;
        Uri uri = SocialConstDef.getTableUri("TemplateRoll");
        models = TemplateInfoMgr
                .queryRollModels(getApplicationContext(), uri,
                        categoryId, "");
        if (models != null) {
            RollInfo info;
            for (TemplateRollModel model : models) {
                // Only rolls reported as installed are listed; each one is converted and then
                // updated with 0, the current app version and 0 before it is added.
                if (TemplateRollUtils.isRollInstalled(model.rollCode)) {
                    info = TemplateInfoMgr.toRollInfo(
                            categoryId, model);
                    TemplateInfoMgr.updateRollInfo(info, 0,
                            Utils.getAppVersion(getApplicationContext()), 0);
                    infoList.add(info);
                }
            }
        }
        return infoList;
    }

    /**
     * The position is an index into the list the adapter shows; for roll categories it must lie
     * within rollList, since ArrayList.remove throws on an index outside its range.
     */
    private void deleteItem(int position) {
        String ttid = "";
        if (TemplateInfoMgr.isRollCategory(categoryId)) {
            RollInfo oItem = rollList.remove(position);
            if (null != oItem) {
                TemplateRollUtils.deleteRoll(getApplicationContext(), oItem.ttid);
                ttid = oItem.ttid;
            }
            if (null != rollList && rollList.size() > 0) {
                emptyTipLayout.setVisibility(View.GONE);
            } else {
                emptyTipLayout.setVisibility(View.VISIBLE);
            }

            rollAdapter.setDataList(rollList);
        } else {
            LogUtils.i("TemplateMgrActivity", "doDelete");
            LogUtils.i("TemplateMgrActivity", "position:" + position);
            // The position is looked up in the displayed template list that the adapter shows.
            TemplateItemData item = getTemplateItem(position);
            if (item == null) {
                return;
            }
            // The ttid is read from the item before refreshEmptyTip clears and refills
            // templateItems.
            ttid = TemplateIdUtil.toTtid(item.lID);
            TemplateManager.getInstance()
                    .deleteTemplate(item.strPath);

            // Reloads templateItems from TemplateManager after the delete, which also sets the new
            // list on the adapter and updates the empty tip.
            refreshEmptyTip();
        }

        // Posted after both kinds of delete; the ttid stays an empty string when no roll object
        // was removed.
        org.greenrobot.eventbus.EventBus.getDefault().post(
                new TemplateEvent(categoryId, ttid));
        EditorProjectManager.getInstance().reload();
    }

    /**
     * Returns null for an index outside the list: with 3 items, positions 0 to 2 return an item
     * and -1 or 3 return null.
     */
    private TemplateItemData getTemplateItem(int pos) {
        List<TemplateItemData> list = templateItems;

        if (pos < 0 || pos >= list.size()) {
            return null;

        }

        return list.get(pos);
    }

    /**
     * The type word in the message comes from the category; a category not named below leaves it
     * as an empty string. The dialog is skipped while the activity is finishing.
     */
    private void showDeleteDialog(final int position) {
        if(!isFinishing()){
            String templateTitle = "";
            if (categoryId.equals(ResourceTypeIds.TYPE_1)) {
                templateTitle = getResources().getString(R.string.xiaoying_str_ve_theme_title_common);
            } else if (categoryId.equals(ResourceTypeIds.TYPE_4)) {
                templateTitle = getResources().getString(R.string.xiaoying_str_ve_effect_title);
            } else if (categoryId.equals(ResourceTypeIds.TYPE_9)) {
                templateTitle = getResources().getString(R.string.xiaoying_str_ve_subtitle_title);
            } else if (categoryId.equals(ResourceTypeIds.TYPE_5)) {
                templateTitle = getResources().getString(R.string.xiaoying_str_ve_sticker);
            } else if (categoryId.equals(ResourceTypeIds.TYPE_6)) {
                templateTitle = getResources().getString(R.string.xiaoying_str_ve_animate_frame_title);
            } else if (categoryId.equals(ResourceTypeIds.TYPE_3)) {
                templateTitle = getResources().getString(R.string.xiaoying_str_ve_transition_title);
            }

            String msg = getResources().getString(R.string.xiaoying_str_template_delete_title, templateTitle);

            ConfirmDialog.newConfirmBuilder(this)
                    .title(msg)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // The position captured when the dialog was opened is used, so
                            // deleteItem looks it up in the list as it is at click time.
                            deleteItem(position);
                        }
                    })
                    .build()
                    .show();
        }
    }

    /**
     * msgId is a string resource id, passed in as arg1 of message 8194.
     */
    private void showErrorDialog(final int msgId) {
        if(!isFinishing()){
            ConfirmDialog.newInfoBuilder(this)
                    .title(R.string.xiaoying_str_com_info_title)
                    .content(msgId)
                    .negativeText(R.string.xiaoying_str_com_ok)
                    .build()
                    .show();
        }
    }

    /**
     * Static and holding only a weak reference, so messages still queued do not keep the activity
     * alive; they are dropped once the activity has been collected.
     */
    private static class ActivityHandler extends Handler {

        private WeakReference<TemplateMgrActivity> activityRef;

        public ActivityHandler(TemplateMgrActivity activity) {
            activityRef = new WeakReference<TemplateMgrActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TemplateMgrActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            switch (msg.what) {
                // close the screen
                case 8193: {
                    activity.finish();
                    activity.overridePendingTransition(R.anim.xiaoying_activity_enter, R.anim.xiaoying_activity_exit);
                    break;
                }
                // show an info dialog with the message id in arg1
                case 8194: {
                    activity.showErrorDialog(msg.arg1);
                    break;
                }
                // ask to delete the item at position arg1
                case 36872: {
                    activity.showDeleteDialog(msg.arg1);
                }
                break;
            }

        }

    }

    /**
     * Field initializers run before onCreate, so mHandler already exists when the adapters are
     * given it.
     */
    private Handler mHandler = new ActivityHandler(this);

}
