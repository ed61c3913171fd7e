/*
 * Shows a template's clips on a KitTimeLine with trim and replace buttons, and keeps the selected
 * clip in step with the editor controller. Tapping a clip starts playback from its index and
 * selects it. Dragging one clip onto another asks canSwapItems, which checks lengths and submits a
 * ClipSwapAction to the project. The project listener reacts to successful refresh or swap
 * operations by calling onResume, which reloads the clip list from the timeline board and refills
 * each clip's originalLength from the kit state. setRequest must run before selection or resume,
 * and setProject before the replace button or swaps are used.
 */
package com.taltalia.myeditor.editorx.board.kit.clip;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.clip.ClipBoard;
import com.taltalia.myeditor.editorx.board.clip.ClipUtils;
import com.taltalia.myeditor.editorx.board.kit.TemplateEditLogger;
import com.taltalia.myeditor.editorx.board.kit.state.KitState;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.editorx.controller.kit.KitBackdoorController;
import com.taltalia.myeditor.editorx.controller.kit.KitLauncher;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.clipedit.ClipRefreshAction;
import com.taltalia.myeditor.sdk.clipedit.ClipSwapAction;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.c.ItemMoveListener;
import com.taltalia.myeditor.supertimeline.view.KitTimeLine;

import java.util.List;

public class KitClipView extends ConstraintLayout {

    private KitClipRequest request;

    private LinearLayout trimLayout;
    private LinearLayout replaceLayout;
    private KitTimeLine timeline;

    private EngineProject project;
    private VideoClip selectedClip;

    /**
     * Added in setProject and onResume and removed in onPause. Failed operations are ignored, and
     * only clip refresh or swap results reload the timeline through onResume.
     */
    private final ChangeListener projectListener = new ChangeListener() {
        @Override
        public void onChanged(ModifyOperation modifyOperation) {
            if (!modifyOperation.success()) {
                return;
            }
            if (modifyOperation instanceof ClipRefreshAction || modifyOperation instanceof ClipSwapAction) {
                onResume();
            }
        }
    };

    public KitClipView(Context context) {
        super(context);
        init();
    }

    /**
     * Stores the clip and highlights it on the timeline with false, where taps pass true. A fixed
     * clip dims both buttons to 0.2 alpha and makes them unclickable. A null clip leaves the
     * buttons as they were but is still passed to the editor controller.
     */
    private void updateSelectedClip(VideoClip selectedClip) {
        this.selectedClip = selectedClip;
        timeline.select(selectedClip, false);
        if (selectedClip != null) {
            boolean enable = !selectedClip.isFixed();
            if (selectedClip.isFixed()) {
                trimLayout.setAlpha(0.2f);
                replaceLayout.setAlpha(0.2f);
            } else {
                trimLayout.setAlpha(1f);
                replaceLayout.setAlpha(1f);
            }
            trimLayout.setClickable(enable);
            replaceLayout.setClickable(enable);
        }
        if (request.getEditorController() != null) {
            request.getEditorController().setClip(selectedClip);
        }
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.editorx_kit_clip_layout, this, true);

        trimLayout = findViewById(R.id.ll_kit_clip_trim);
        trimLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the board manager to the KIT_TRIM board with no payload, then logs the
                // click with the kit's ttid and title.
                request.getBoardController().showBoard(BoardType.KIT_TRIM, null);
                TemplateEditLogger.logTrimClick(request.getIntentInfo().kitTtid, request.getIntentInfo().kitTitle);
            }
        });

        replaceLayout = findViewById(R.id.ll_kit_clip_replace);
        replaceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds speed info from every video clip, the kit state and the selected clip's
                // engine id, so selectedClip must be non-null here. The context must be an
                // Activity for the cast to hold.
                boolean autoFit2Rule = project.getEffectModel().isAutoFit2Rule();
                ClipUtils.openGalleryForSpeed(KitLauncher.createSpeedInfoForKit(getContext(),
                        project.getTimelineModel().getVideoClips(),
                        request.getKitDataProvider(),
                        selectedClip.engineId,
                        request.getIntentInfo()
                ), (Activity) getContext(), autoFit2Rule);
                TemplateEditLogger.logChangeClick(request.getIntentInfo().kitTtid, request.getIntentInfo().kitTitle);
            }
        });

        timeline = findViewById(R.id.kitTimeline);
        timeline.setClipListener(new ItemMoveListener() {
            @Override
            public void onItemMoved(VideoClip item) {
                // The tapped clip is highlighted before the project check, so the timeline
                // responds even when no project is set.
                timeline.select(item, true);
                if (project == null) {
                    return;
                }
                // Maps the clip's engine id to its position in the timeline model, so playback
                // starts from that clip.
                int index = project.getTimelineModel().indexOfEffectPath(item.engineId);
                project.getStatus().getCore().startPlayback(index, PlayerApi.PlayerCore.PlaySource.CLIP_CLICK, project);
                updateSelectedClip(item);
                selectedClip = item;
            }

            @Override
            public boolean canSwapItems(VideoClip a, VideoClip b) {
                ClipModelV2 swapA = project.getTimelineModel().getClipByPath(a.engineId);
                ClipModelV2 swapB = project.getTimelineModel().getClipByPath(b.engineId);
                //两段素材的原始时长乘4都不能短于对方位置的模板时长
                boolean canSwapItems = swapA.getSrcLength() * 4 >= request.getKitDataProvider().getDurationById(swapB.getUniqueId())
                        && swapB.getSrcLength() * 4 >= request.getKitDataProvider().getDurationById(swapA.getUniqueId());
                if (!canSwapItems) {
                    Toast.makeText(getContext(), getResources().getString(R.string.xiaoying_str_ve_msg_duration_not_long_enough), Toast.LENGTH_SHORT).show();
                    return false;
                }
                // Before swapping, each clip model's kit real length is set from the kit duration
                // looked up by its own engine id, cast to int.
                swapA.setKitRealLength((int) request.getKitDataProvider().getDurationById(a.engineId));
                swapB.setKitRealLength((int) request.getKitDataProvider().getDurationById(b.engineId));
                // Submitting through setOptions lets the project listener see the successful
                // ClipSwapAction and reload the timeline.
                ClipSwapAction action = new ClipSwapAction(swapA, swapB);
                project.setOptions(action);
                return true;
            }
        });
    }

    public void onEngineEvent(ModifyOperation modifyOperation) {

    }

    /**
     * Registers the change listener at once; onPause and onResume later remove it and add it
     * again.
     */
    public void setProject(EngineProject project) {
        this.project = project;
        project.addListener(projectListener);
    }

    /**
     * Never consumes the back press, leaving it to the caller.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onPause() {
        if (project != null) {
            project.removeListener(projectListener);
        }
    }

    /**
     * Rebuilds the timeline from the timeline board's clip beans, overwriting each bean's
     * originalLength with the kit duration for its engine id. When the board is null nothing is
     * reloaded, but the listener is still added again if a project exists.
     */
    public void onResume() {
        TimelineBoardView timelineBoardView = request.getTimelineApi();
        if (timelineBoardView != null) {
            List<VideoClip> clips = timelineBoardView.getItemsProvider().getClipBeans();
            for (VideoClip clip : clips) {
                clip.originalLength = request.getKitDataProvider().getDurationById(clip.engineId);
            }
            timeline.setClips(clips);
        }
        if (project != null) {
            project.addListener(projectListener);
        }
    }

    /**
     * Hands the kit timeline to the editor controller right away, so the request must already
     * return a non-null editor controller.
     */
    public void setRequest(KitClipRequest request) {
        this.request = request;
        request.getEditorController().setTimeLine(timeline);
    }

    /**
     * Looks the bean up on the clip board by index. It skips the update when the bean is already
     * the timeline's selection, so the same clip is not pushed to the editor controller again.
     */
    public void selectClipAt(int index) {
        if (request.getClipBeanProvider() != null) {
            VideoClip bean = request.getClipBeanProvider().getClipBean(index);
            if (bean != timeline.getSelectBean()) {
                updateSelectedClip(bean);
            }
        }
    }

    /**
     * Everything the view reads from its host: intent info for logging and the gallery, the
     * timeline board for clip beans, the clip board for lookup by index, the controller for
     * selection and the timeline, kit state for durations, and the board manager for opening
     * boards.
     */
    public interface KitClipRequest {
        EditorIntentInfo2 getIntentInfo();
        TimelineBoardView getTimelineApi();
        ClipBoard getClipBeanProvider();
        KitBackdoorController getEditorController();
        KitState getKitDataProvider();
        BoardManager getBoardController();
    }

}
