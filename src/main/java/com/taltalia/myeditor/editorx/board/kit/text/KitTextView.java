/*
 * Panel that lists the text effects returned by project.getAudioModel().getEffectList(3) in a
 * vertical RecyclerView and keeps the fake layer aimed at the selected one. setProject sorts those
 * effects into wrappers and can register a player listener, while setKitApi has to come before
 * anything that reaches kitApi, because registerKitListener, updateFakeLayerTarget and
 * onClipModified dereference it. Pause and seek events, plus onPause and onResume, switch the fake
 * layer between KIT mode on the selected effect and LOCATION mode with no target. Successful clip
 * refresh or swap operations reload the list.
 */
package com.taltalia.myeditor.editorx.board.kit.text;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.effect.ui.FilterableAdapter;
import com.taltalia.myeditor.editorx.board.kit.text.model.EffectDataModelWrapper;
import com.taltalia.myeditor.sdk.clipedit.ClipRefreshAction;
import com.taltalia.myeditor.sdk.clipedit.ClipSwapAction;
import com.taltalia.myeditor.ui.view.TextSeekBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KitTextView extends RelativeLayout {


    public interface Request {

    }

    /**
     * The adapter is given this same list instance, so loadEffects clears and refills it in place
     * rather than replacing it, and a later notifyDataSetChanged shows the new rows.
     */
    private List<EffectDataModelWrapper> wrappers = new ArrayList<>();
    private EngineProject project;
    private KitTextAdapter adapter;
    private RecyclerView recyclerView;
    private KitTextApi kitApi;
    private Request request;

    public KitTextView(Context context) {
        this(context, null);
    }

    public KitTextView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public KitTextView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init();
    }


    /**
     * The first call, from init, creates the adapter over wrappers with 12dp spacing both ways and
     * binds it, which needs recyclerView already found. Any later call only reports a data change.
     */
    private void setupRecyclerView() {
        if (adapter == null) {
            adapter = new KitTextAdapter(wrappers);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.addItemDecoration(new FilterableAdapter.SpacingItemDecoration(TextSeekBar.dip2px(getContext(), 12), TextSeekBar.dip2px(getContext(), 12)));
            recyclerView.setLayoutManager(layoutManager);
            adapter.bindToRecyclerView(recyclerView);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Null input keeps the previous list. Otherwise a sorted copy, in EffectDataModel's natural
     * order, replaces the rows so the project's own list is not reordered; each wrapper starts
     * with choose false. The adapter is not notified here; callers do that.
     */
    private void loadEffects(List<EffectDataModel> models) {
        if (models == null) {
            return;
        }
        wrappers.clear();
        List<EffectDataModel> sortModels = new ArrayList<>(models);
        Collections.sort(sortModels);
        for (EffectDataModel model : sortModels) {
            EffectDataModelWrapper wrapper = new EffectDataModelWrapper();
            wrapper.setEffectDataModel(model);
            wrappers.add(wrapper);
        }

    }

    private void registerKitListener() {
        // Replaces the fake layer's kit listener. On each onTextBubbleChanged the selected
        // wrapper's current bubble text is pushed back through applyTextBubble with the adapter's
        // current index.
        kitApi.getFakeLayerApi().setKitListener(new FakeLayerApi.KitListener() {
            @Override
            public void onTextBubbleChanged() {
                // A missing link anywhere from adapter to view state means there is no selected,
                // editable bubble, so the event is dropped.
                if (kitApi == null || adapter == null || adapter.getSelectedWrapper() == null || adapter.getSelectedWrapper().getEffectDataModel() == null || adapter.getSelectedWrapper().getEffectDataModel().getScaleRotateViewState() == null) {
                    return;
                }
                kitApi.applyTextBubble(adapter.getSelectedWrapper().getEffectDataModel().getScaleRotateViewState().getTextBubbleText(),
                        adapter.getCurrentIndex(), adapter.getSelectedWrapper());
            }
        });
    }


    private void init() {
        // Inflating with attach set to true places the layout inside this view, which the
        // findViewById below depends on.
        LayoutInflater.from(getContext()).inflate(R.layout.editorx_layout_kit_text, this, true);
        recyclerView = findViewById(R.id.recyclerview);
        setupRecyclerView();
    }


    public void refreshItem(int index) {
        if (adapter != null) {
            // The non-null payload reaches the adapter's payload bind, so the row can be updated
            // in part instead of fully rebound.
            adapter.notifyItemChanged(index, "payload");
        }
    }

    /**
     * Only successful refresh or swap operations reload. The list comes from kitApi's workspace,
     * not the project field, and adapter is never null here because init creates it.
     */
    public void onClipModified(ModifyOperation operation) {
        if (operation != null && operation.success()) {
            if (operation instanceof ClipRefreshAction || operation instanceof ClipSwapAction) {
                loadEffects(kitApi.getWorkSpace().getAudioModel().getEffectList(3));
                adapter.notifyDataSetChanged();
            }
        }
    }





    /**
     * Registered on the project's state handlers while the panel is active. Every pause releases
     * the fake layer; a seek from the player re-targets it only when the new position lies inside
     * the selected effect's destination range.
     */
    private PlayerStateHandler workspaceListener = new PlayerStateHandler() {
        @Override
        public void onStart(int i, PlayerApi.PlayerCore.PlaySource playSource) {
        }

        @Override
        public void onPause(int duration, PlayerApi.PlayerCore.PlaySource source) {
            updateFakeLayerTarget(false);
        }

        @Override
        public void onSeek(int duration, PlayerApi.PlayerCore.PlaySource source) {
            if (source == PlayerApi.PlayerCore.PlaySource.PLAYER && adapter.getSelectedWrapper() != null && adapter.getSelectedWrapper().getEffectDataModel() != null &&
                    adapter.getSelectedWrapper().getEffectDataModel().getDestRange().contains(duration)) {
                updateFakeLayerTarget(true);
            }
        }

        @Override
        public void onStop(int i, PlayerApi.PlayerCore.PlaySource playSource) {
        }
    };


    /**
     * project must be non-null. The list is rebuilt and redrawn each call; runPanel decides
     * whether player events are listened to from now on, and onPause is where the listener is
     * removed.
     */
    public void setProject(EngineProject project, boolean runPanel) {
        this.project = project;
        loadEffects(project.getAudioModel().getEffectList(3));
        adapter.notifyDataSetChanged();
        if (runPanel) {
            project.getStatus().getStateHandlers().register(workspaceListener);
        }
    }

    public void setCallback(KitTextApi kitApi) {
        setKitApi(kitApi);
    }

    /** An engine operation reached the kit board: the text list follows it (see onClipModified). */
    public void onEngineEvent(ModifyOperation operation) {
        onClipModified(operation);
    }

    /**
     * The adapter exists from construction, so it always receives the callback.
     * registerKitListener then needs a non-null kitApi with a fake layer.
     */
    public void setKitApi(KitTextApi kitApi) {
        this.kitApi = kitApi;
        if (adapter != null) {
            adapter.setCallback(this.kitApi);
        }
        registerKitListener();
    }

    public void onPositionChanged(int pos) {
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * Leaves kit targeting and stops player callbacks, so seeks while paused cannot retarget the
     * fake layer.
     */
    public void onPause() {
        updateFakeLayerTarget(false);
        if (project != null) {
            project.getStatus().getStateHandlers().unregister(workspaceListener);
        }
    }

    /**
     * Mirrors onPause: re-targets the selected effect, if any, and listens to the player again.
     */
    public void onResume() {
        updateFakeLayerTarget(true);
        if (project != null) {
            project.getStatus().getStateHandlers().register(workspaceListener);
        }
    }

    /**
     * Entering needs a selected wrapper whose model and view state are non-null. With enter true
     * but nothing selected, the else branch runs, so the target is cleared and the mode becomes
     * LOCATION. Entering sets the mode before the target; leaving clears the target before the
     * mode.
     */
    private void updateFakeLayerTarget(boolean enter) {
        if (enter && adapter != null && adapter.getSelectedWrapper() != null) {
            kitApi.getFakeLayerApi().setMode(FakeLayerApi.FakeLayerMode.KIT);
            kitApi.getFakeLayerApi().setTarget(adapter.getSelectedWrapper().getEffectDataModel().getScaleRotateViewState().mEffectPosInfo);
        } else {
            kitApi.getFakeLayerApi().setTarget(null);
            kitApi.getFakeLayerApi().setMode(FakeLayerApi.FakeLayerMode.LOCATION);
        }
    }


    public void setRequest(Request request) {
        this.request = request;
    }
}
