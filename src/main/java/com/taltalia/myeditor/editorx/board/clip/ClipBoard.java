package com.taltalia.myeditor.editorx.board.clip;

import android.content.DialogInterface;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.CalbeRixId;
import com.taltalia.mobile.engine.project.export.ProjectExportManager;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.sdk.clipedit.ClipRotationOp;
import com.taltalia.myeditor.editorx.board.clip.main.FuncItemInfo;
import com.taltalia.myeditor.router.editor.studio.BoardType;

import com.taltalia.myeditor.supertimeline.bean.VideoClip;

import java.util.HashMap;
import java.util.List;

/**
 * The CLIP tab board. Its view is the clip tool panel (ClipBoard2), which is built from the
 * collaborators the board manager hands over and follows the board's project and lifecycle.
 */
public class ClipBoard extends BaseBoard2 {

    private final ClipBoard2 panel;

    public ClipBoard(HashMap<Class, Object> dependencies) {
        super(dependencies);
        panel = new ClipBoard2(context, boardManager, timelineBoard, fakeLayerApi, vipController, guideManager);
        panel.setThemeEditClickListener(new ClipClickForwarder(this));
        panel.addItemClickListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Object item = adapter.getItem(position);
                if (item instanceof FuncItemInfo && !((FuncItemInfo) item).isDisabled()) {
                    onFuncClick(((FuncItemInfo) item).getFunId());
                }
            }
        });
    }

    /**
     * A tool of the clip list: the ones with a board of their own open it (the boards take their
     * clip from the timeline selection). The direct actions (rotate here; split, mute, duplicate, delete,
     * volume ...) are not wired yet.
     */
    void onFuncClick(int funId) {
        if (funId == 1013) {
            // Rotate steps from the clip's current angle, as the ratio board's rotate button does.
            EngineProject project = getProject();
            ClipPositionHelper.ClipLocation info = ClipPositionHelper.findClipAtCurrentProgress(project);
            if (info != null) {
                project.setOptions(new ClipRotationOp(info.index, (info.clip.getRotateAngle() + 90) % 360, info.progress));
            }
            return;
        }
        BoardType type = null;
        switch (funId) {
            case 1003:
                type = BoardType.CLIP_VIDEO_TRIM_MODE;
                break;
            case 1005:
                type = BoardType.CLIP_SPEED_MODE;
                break;
            case 1006:
                type = BoardType.CLIP_RATIO;
                break;
            case 1011:
                type = BoardType.CLIP_CROSS;
                break;
            case 1014:
                type = BoardType.CLIP_PIC_TRIM_MODE;
                break;
            case 1018:
                type = BoardType.CLIP_ORDER_MODE;
                break;
            case 1024:
                type = BoardType.CLIP_BG;
                break;
            case 2008:
                type = BoardType.CLIP_WATERMARK_MODE;
                break;
            default:
                break;
        }
        if (type != null && boardManager != null) {
            boardManager.showBoard(type, null);
        }
    }

    /** A click on the panel's theme edit button (tv_edit_theme): the THEME tab is shown. */
    void handleClick(View view) {
        if (view != null && view.getId() == CalbeRixId.id.tv_edit_theme && boardManager != null) {
            boardManager.showBoard(BoardType.THEME, null);
        }
    }

    @Override
    public View getView() {
        return panel.getContentView();
    }

    @Override
    public void setProject(EngineProject project) {
        super.setProject(project);
        if (project != null) {
            panel.setProject(project);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        panel.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        panel.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        panel.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        return panel.onBackPressed();
    }

    /** The two answers of a clip dialog (VipUnlockDialog's buttons, see ClipDialog*Forwarder). */
    public interface ClipDialogTarget {
        void onPositiveClick();

        void onNegativeClick();
    }

    /** The progress dialog of a clip export was cancelled: the export stops and the dialog goes. */
    public static void handleCancel(ProjectExportManager manager, DialogInterface dialog) {
        if (manager != null) {
            manager.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** The timeline's clip at index (null when there is none). */
    public VideoClip getClipBean(int index) {
        if (timelineBoard == null || timelineBoard.getTrackView() == null) {
            return null;
        }
        List<VideoClip> clips = timelineBoard.getTrackView().getTrackItems();
        if (clips == null || index < 0 || index >= clips.size()) {
            return null;
        }
        return clips.get(index);
    }
}
