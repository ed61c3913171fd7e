/*
 * Presenter behind the quick-edit preview that turns a tap on the preview into a list of effects
 * to pick from. The view attaches through attachFastView, and setEnvironment supplies the context
 * and editor host; both are needed before a tap arrives. The fine-tuning listener it hands out
 * reports fine-tuning as disabled and routes onPreviewClick to refreshItems and then to
 * showSelectionDialog. itemList, groupEffects and layerEffects are shared across taps and are
 * cleared at the start of each refresh.
 */
package com.taltalia.myeditor.editor.fast.presenter;

import android.content.Context;
import android.graphics.Point;

import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.controller.BaseController;
import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.common.recycleviewutil.BaseItem;
import com.taltalia.myeditor.editor.base.EditorHost;
import com.taltalia.myeditor.editor.finetuning.FineTuningAdapter;
import com.taltalia.myeditor.editor.finetuning.FineTuningListener;
import com.taltalia.myeditor.editor.finetuning.FineTuningResult;
import com.taltalia.myeditor.editor.common.PlayerStatus;
import com.taltalia.myeditor.editor.effects.base.EffectBase;
import com.taltalia.myeditor.editor.effects.base.EffectGroupItem;
import com.taltalia.myeditor.editor.effects.base.EffectItem;
import com.taltalia.myeditor.editor.effects.base.EffectListDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import xiaoying.engine.storyboard.QStoryboard;

public class FastPreviewController
        extends BaseController
        implements EffectBase
{
    private Context mContext;
    /**
     * Rebuilt on every tap: group items come first, then layer items. Each entry is wrapped with
     * this controller as its effect listener.
     */
    private List<BaseItem> itemList = new ArrayList<>();
    private List<EffectDataModel> groupEffects = new ArrayList<>();
    private List<EffectDataModel> layerEffects = new ArrayList<>();
    private EditorHost editorHost;
    private EffectListDialog effectListDialog;
    /**
     * These effect layers are queried on each tap, in this order. The final order comes from the
     * sort, not from this array.
     */
    private int[] layerOrder = {20, 8, 6};

    // Sorts by effect layer id, highest first
    class EffectLayerComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            EffectDataModel model1 = (EffectDataModel) o1;
            EffectDataModel model2 = (EffectDataModel) o2;
            float id1 = model1.effectLayerId;
            float id2 = model2.effectLayerId;
            // The arguments are swapped, so layer ids 6, 20, 8 sort to 20, 8, 6.
            return Float.compare(id2, id1);
        }
    }

    /**
     * Returns an empty list when the storyboard or the player size is null, so a tap before the
     * host has a storyboard produces no items.
     */
    private ArrayList<EffectDataModel> collectEffects(QStoryboard storyboard, MSize playerSize, Point point, int currentTime, int layerId) {
        ArrayList<EffectDataModel> list = new ArrayList<>();
        if (storyboard == null || playerSize == null) {
            return list;
        }
        if (editorHost.getSurfaceSize() != null) {
            new VeMSize(editorHost.getSurfaceSize().width, editorHost.getSurfaceSize().height);
        }
        new VeMSize(playerSize.width, playerSize.height);
        EngineHelper.getStoryboardEffects(editorHost.getStoryboard(), layerId).size();
        return list;
    }

    public void setEnvironment(Context context, EditorHost host) {
        this.mContext = context;
        this.editorHost = host;
    }

    public void attachFastView(FastPreviewView view) {
        super.attachView(view);
    }

    /**
     * Every attachment goes through attachFastView. A view that is not a FastPreviewView therefore
     * fails with ClassCastException at attach time.
     */
    @Override
    public void attachView(MvpView view) {
        this.attachFastView((FastPreviewView) view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * Returns early when no view is attached or its activity is finishing, so no dialog is opened
     * on a closing window.
     */
    private void showSelectionDialog() {
        if (getMvpView() == null || ((FastPreviewView) getMvpView()).getHostActivity().isFinishing()) {
            return;
        }
        if (itemList.size() == 1) {
            int groupId = ((EffectDataModel) itemList.get(0).getItemData()).groupId;
        } else if (itemList.size() > 1) {
            // The dialog is created on first use and then reused; it receives the freshly built
            // item list each time.
            if (effectListDialog == null) {
                effectListDialog = new EffectListDialog(((FastPreviewView) getMvpView()).getHostActivity());
            }
            effectListDialog.setData(itemList);
            effectListDialog.showDialog();
        }
    }

    /**
     * Clears the shared lists, then queries layers 20, 8 and 6 at the tapped point and the current
     * player time. Group effects come from a separate query on layer 3. Both results are sorted,
     * and groups are added to itemList ahead of layer items.
     */
    private void refreshItems(Point point) {
        itemList.clear();
        layerEffects.clear();
        groupEffects.clear();
        // The same playback time is used for every layer query in this refresh.
        int time = PlayerStatus.getInstance().getCurrentTime();
        for (int layerId : layerOrder) {
            ArrayList<EffectDataModel> effectList = collectEffects(editorHost.getStoryboard(), editorHost.getSurfaceSize(), point, time, layerId);
            layerEffects.addAll(effectList);
        }
        ArrayList<EffectDataModel> groupList = collectEffects(editorHost.getStoryboard(), editorHost.getSurfaceSize(), point, time, 3);
        groupEffects.addAll(groupList);
        // A single comparator sorts both lists independently, so groups and layers never
        // interleave in itemList.
        EffectLayerComparator layerComparator = new EffectLayerComparator();
        Collections.sort(layerEffects, layerComparator);
        Collections.sort(groupEffects, layerComparator);
        if (groupEffects.size() > 0) {
            for (int i = 0; i < groupEffects.size(); i++) {
                EffectGroupItem groupItem = new EffectGroupItem(mContext, groupEffects.get(i));
                groupItem.setEffectListener(this);
                itemList.add(groupItem);
            }
        }
        if (layerEffects.size() > 0) {
            for (int i = 0; i < layerEffects.size(); i++) {
                EffectItem item = new EffectItem(mContext, layerEffects.get(i));
                item.setEffectListener(this);
                itemList.add(item);
            }
        }
    }

    /**
     * Each call builds a new adapter. Fine-tuning reports as disabled with value 0, and every
     * callback except preview clicks is ignored.
     */
    public FineTuningListener getFineTuningListener() {
        return new FineTuningAdapter() {
            @Override
            public boolean isFineTuningEnabled() {
                return false;
            }

            @Override
            public int getFineTuningValue() {
                return 0;
            }

            @Override
            public void onFineTuningStart() {
            }

            @Override
            public void onFineTuningEnd() {
            }

            @Override
            public int onFineTuningChange(int level) {
                return 0;
            }

            @Override
            public void onFineTuningStop(int level) {
            }

            @Override
            public void onFineTuningResult(FineTuningResult result) {
            }

            // A tap rebuilds the candidates and tries to show the chooser. The method returns
            // false whatever happens.
            @Override
            public boolean onPreviewClick(Point point) {
                refreshItems(point);
                showSelectionDialog();
                return false;
            }
        };
    }
}
