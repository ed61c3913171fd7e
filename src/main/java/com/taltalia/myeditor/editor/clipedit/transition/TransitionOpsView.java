/*
 * Runs the transition editing panel for the selected clips. onEnter builds the download helper,
 * views and recycler, moves focus to the clip's transition slot and previews the preselected
 * transition without recording history. Picking a template from the list starts a download, and
 * when the download for the most recently picked id finishes, that template is selected in the
 * list. The confirm button checks purchase status, records history and hands selectedEffect to
 * TransitionClipEditor.applyToClips, which follows the apply-all toggle. Cancel and back ask for
 * confirmation only when isModified reports a change against originalEffect.
 */
package com.taltalia.myeditor.editor.clipedit.transition;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.core.utils.AudioClipUtils;
import com.taltalia.mobile.engine.model.clip.CrossInfo;
import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editor.analytics.EditorAnalytics;
import com.taltalia.myeditor.editor.base.BaseOperationView;
import com.taltalia.myeditor.editor.clipedit.transition.recycler.TransitionDataManager;
import com.taltalia.myeditor.editor.clipedit.transition.recycler.TransitionRecyclerView;
import com.taltalia.myeditor.editor.common.model.EffectInfo;
import com.taltalia.myeditor.editor.history.BgmActionType;
import com.taltalia.myeditor.editor.player.action.CrossTransitionAction;
import com.taltalia.myeditor.editor.widget.terminator.Terminator;
import com.taltalia.myeditor.module.iap.IapLevelNames;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.template.TemplateRouter;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.sdk.model.TemplateConditionModel;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.template.download.TemplateDownloadHelper;
import com.taltalia.myeditor.template.download.TemplateDownloadListener;
import com.taltalia.myeditor.template.effect.EffectMgr;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.ui.dialog.DialogHelper;
import com.galtafen.framework.timer.ClickBinder;
import com.galtafen.framework.view.ViewUtils;

import xiaoying.engine.base.QUtils;
import xiaoying.engine.storyboard.QStoryboard;

public class TransitionOpsView extends BaseOperationView<TransitionClipEditor> implements View.OnClickListener {
    private ImageButton applyAllButton;
    private View applyAllLayout;
    private TransitionRecyclerView transitionRecyclerView;
    private TransitionDataManager transitionAdapter;
    private Terminator terminator;
    private EffectInfo originalEffect;
    private TemplateDownloadHelper templatePresenter = null;
    private EffectInfo selectedEffect = null;
    /**
     * Bridges recycler events to the editor; it also sets currentTemplateId, which the download
     * listener reads.
     */
    private TransitionSelectListener transitionListener = new TransitionSelectListener() {
        @Override
        public void onTransitionPicked(EffectInfoModel model) {
            if(model!=null){
                dispatchSelection(model, "transition");
                // The download has already been requested at this point; if the clip limit
                // applies, the id is cleared to -1, so the finished download will not auto-select
                // it.
                if (checkOnlyOneLimit()) {
                    currentTemplateId = -1;
                } else {
                    currentTemplateId = model.mTemplateId;
                }
            }
        }

        @Override
        public void onOpenStoreClicked() {
            TemplateRouter.startTemplateInfoActivity(getActivity(), ResourceTypeIds.TRANSITION);
        }

        @Override
        public boolean checkOnlyOneLimit() {
            // Returns true and shows a toast when nothing is selected, or when the single selected
            // clip is the last one; any other selection returns false.
            if (getEditor().getSelectedIndexes().size() >= 1 &&
                    (getEditor().getSelectedIndexes().size() != 1 ||
                            !getEditor().isLastClip(getEditor().getSelectedIndexes().get(0)))) {
                return false;
            }
            ToastUtils.show(getContext(), R.string.xiaoying_str_ve_transition_only_one_tip, 0);
            return true;
        }

        @Override
        public void onLocalFilePicked(String path) {
            // Clearing the id stops a pending download from overriding this local choice when it
            // finishes.
            currentTemplateId = -1;
            if (!FileUtils.isFileExisted(path)) {
                return;
            }

            // This is the only listener path that replaces selectedEffect, and it previews the
            // file on the focused clip through the video operator.
            selectedEffect = TransitionClipEditor.createEffectInfo(path);
            CrossTransitionAction action = new CrossTransitionAction(4)
                    .setPath(path)
                    .setChildIndex(selectedEffect.mChildIndex)
                    .setClipIndex(getEditor().getFocusIndex());
            getVideoOperator().performAction(action);
        }
    };
    /**
     * Volatile so that writes from the pick handlers and reads in download callbacks see the same
     * value across threads; -1 means no pending auto-select.
     */
    public volatile long currentTemplateId = 0;
    private TemplateDownloadListener templateListener = new TemplateDownloadListener() {
        @Override
        public void onStarted(Long templateId) {
            handlePause(templateId);
        }

        @Override
        public void onStateChanged(long templateId, int progress) {
            updateProgress(templateId, progress);
        }

        @Override
        public void onFailed(Long templateId) {
            handleError(templateId);
        }

        @Override
        public void onFinished(Long templateId) {
            handleComplete(templateId);
            // Only the download matching the last pick is applied, and the id is then reset to -1
            // so a later finish of the same id is ignored.
            if (templateId == currentTemplateId) {
                applySelectedTemplate(templateId);
                currentTemplateId = -1;
            }
        }

        @Override
        public void onCancelled(Long templateId) {
            handleStart(templateId);
        }
    };

    public TransitionOpsView(Activity activity) {
        super(activity, TransitionClipEditor.class);
    }

    /**
     * A leading clip shifts the index by one. With more than one clip, ClipUtils maps the result
     * to a transition clip index; otherwise 0 is used. For example, focus 2 with a leading clip
     * becomes 3 before mapping.
     */
    private int resolveClipIndex(QStoryboard storyboard, int clipIndex) {
        if (AudioClipUtils.hasLeadingClip(storyboard)) {
            clipIndex += 1;
        }
        // When there is only one clip,we need to use clip 0
        return storyboard.getClipCount() > 1 ? ClipUtils.getTransitionClipIndex(storyboard, clipIndex) : 0;
    }

    private void setupViews() {
        applyAllLayout = findViewById(R.id.apply_all_layout);
        applyAllButton = findViewById(R.id.apply_all_btn);
        transitionRecyclerView = findViewById(R.id.transition_recyclerview);
        transitionRecyclerView.setAnchorView(this);
        terminator = findViewById(R.id.terminator);
        // INVISIBLE rather than GONE keeps the layout space when the apply-all option is hidden
        // outside single-clip mode.
        applyAllLayout.setVisibility(getEditor().isSingleClipMode() ? View.VISIBLE : View.INVISIBLE);
        setupRandomButton();
        bindListeners();
    }

    private void bindListeners() {
        applyAllLayout.setOnClickListener(this);
        terminator.setTerminatorListener(new Terminator.TerminatorListener() {
            @Override
            public void onLeftClicked() {
                // handleBackConfirm returns true when it has shown a dialog, whose OK button exits
                // later; otherwise the panel exits at once.
                if (!handleBackConfirm()) {
                    exit();
                }
            }

            @Override
            public void onRightClicked() {
                getEditor().pausePlayer();
                // Captured before any early return, so history and analytics both use the toggle
                // state at the moment of the click.
                final boolean applyAll = applyAllButton.isSelected();
                long templateId = EffectMgr.getTemplateIdByPath(selectedEffect.mEffectPath);
                // A template that still needs purchase opens the VIP page and returns, so nothing
                // is applied and the panel stays open.
                if (IapManager3.getInstance().isTemplateCenterEnabled()
                        && IapManager3.getInstance().isTemplateNeedPurchase(String.valueOf(templateId))) {
                    IapManager3.getInstance().launchVipPage(getContext(),
                            IapLevelNames.getPlatinumName(),
                            IapProductType.TEMPLATE_TRANSITION.getId(),
                            "transition",
                            -1);
                    return;
                }
                // Records history before applying, so the recorded state precedes the change.
                if (isModified()) {
                    getEditor().recordHistory(BgmActionType.CLIP_TRANSITION, applyAll, false);
                    getEditor().applyToClips(selectedEffect);
                }
                if (applyAll) {
                    EditorAnalytics.recordApplyAll(getContext(), "\u8f6c\u573a");
                }
                // Ids of 0 or less, such as those for paths EffectMgr cannot map, are not recorded
                // as template use.
                if (templateId > 0) {
                    TemplateUseRecorder.recordUse(getContext(), templateId, null);
                }
                exit();
            }
        });
    }

    private void refreshSelection() {
        if (transitionAdapter != null && selectedEffect != null) {
            transitionRecyclerView.updateOverlay(EffectMgr.getTemplateIdByPath(selectedEffect.mEffectPath));
        }
    }

    private void setupRecycler() {
        // The storyboard property value is resolved to a template id that the data manager
        // receives.
        String effectPath = (String) getEditor().getStoryboard().getProperty(16391);
        long templateId = TemplateManager.getInstance().getTemplateID(effectPath);
        CrossInfo info = null;
        int childId = 0;
        String path = "";
        boolean crossMode = getEditor().isSingleClipMode();
        // Only single-clip mode reads the focused clip's current transition. An empty path there
        // falls back to the bundled default asset; other modes keep path "" and child 0.
        if (crossMode) {
            info = ClipUtils.getCrossInfo(getEditor().getStoryboard(), getEditor().getFocusIndex());
            childId = info != null ?
                    info.cfgIndex : 0;
            path = info != null ? info.crossPath : "";
            if (TextUtils.isEmpty(path)) {
                path = "assets_android://videoeditor/transition/0300000000000000.xyt";
            }
        }
        originalEffect = new EffectInfo();
        originalEffect.mEffectPath = path;
        originalEffect.mChildIndex = childId;
        // selectedEffect starts as the same object as originalEffect, so isModified reports no
        // effect change until selectedEffect is reassigned.
        selectedEffect = originalEffect;
        TemplateConditionModel model = new TemplateConditionModel();
        DataItemProject project = getEditor().getProjectMgr().getCurrentProject();
        if (project != null) {
            model.mLayoutMode = QUtils.getLayoutMode(project.streamWidth, project.streamHeight);
            model.isPhoto = project.isMVPrj();
        }
        transitionAdapter = new TransitionDataManager(getContext(), templateId, model, path);
        transitionRecyclerView.initAdapter(transitionAdapter, transitionListener);
    }

    private void setupRandomButton() {
        LinearLayout random = findViewById(R.id.random_apply_layout);
        // ClickBinder forwards the bound random layout's clicks to onViewClicked, which casts the
        // object back to a View.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onViewClicked(Object view) {
                onClick((View) view);
            }

            public void onClick(View v) {
                ViewUtils.show((ImageView) TransitionOpsView.this.findViewById(R.id.iv_random));
                showRandomDialog();
            }
        }, new View[]{random});
    }

    private void showRandomDialog() {
        Activity activity = getActivity();
        // The dialog is shown only while the activity exists and is not finishing.
        if (activity != null && !activity.isFinishing()) {
            DialogHelper.createBuilder(activity).title(R.string.xiaoying_str_editor_transition_random_title)
                    .content(R.string.xiaoying_str_editor_transition_random_msg)
                    .negativeText(R.string.xiaoying_str_com_cancel)
                    .positiveText(R.string.xiaoying_str_community_confirm_btn)
                    .positiveColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_ff5e13))
                    .negativeColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_ff5e13))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            ((TextView) TransitionOpsView.this.findViewById(R.id.tv_random)).setTextColor(-1);
                        }
                    }).build().show();
        }
    }

    private boolean handleBackConfirm() {
        getEditor().pausePlayer();
        // Unmodified state returns false at once so the caller exits; a missing activity also
        // returns false, so the panel exits without asking.
        if (isModified()) {
            if (getActivity() == null) {
                return false;
            }
            String okText = getActivity().getString(R.string.xiaoying_str_com_ok);
            String cancelText = getActivity().getString(R.string.xiaoying_str_com_cancel);
            DialogHelper.createConfirmBuilder(getActivity(), cancelText, okText)
                    .content(R.string.xiaoying_str_com_dialog_cancel_all_ask)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            TransitionOpsView.this.exit();
                        }
                    }).build().show();
            return true;
        }
        return false;
    }

    private void selectTemplatePath(String path) {
        if (transitionRecyclerView != null) {
            transitionRecyclerView.selectByPath(path);
        }
    }

    public void dispatchSelection(EffectInfoModel model, String source) {
        if (templatePresenter != null) {
            templatePresenter.download(model, source);
        }
    }

    /**
     * Returns true if the selected effect differs from the original, or if the effects match but
     * the apply-all button is selected.
     */
    @Override
    public boolean isModified() {
        boolean result = false;
        if (originalEffect != null) {
            result = !originalEffect.equals(selectedEffect);
        }
        return !result ? applyAllButton.isSelected() : result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.editor_operation_transition_view;
    }

    public void updateProgress(long templateId, int progress) {
        if (transitionRecyclerView != null) {
            transitionRecyclerView.updateProgress(templateId, progress);
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // With no selected clips the panel exits before any setup, so the fields set below stay
        // unset.
        if (getEditor().getSelectedIndexes().size() == 0) {
            exit();
            return;
        }
        templatePresenter = new TemplateDownloadHelper(getContext(), templateListener);
        // setupViews must run before setupRecycler, which uses the recycler view. setupRecycler
        // must run before getSelectedPath, because it creates transitionAdapter.
        setupViews();
        setupRecycler();
        // The focus is set to the resolved transition slot before the preview, so the action below
        // targets that slot.
        int focus = resolveClipIndex(getEditor().getStoryboard(), getEditor().getFocusIndex());
        getEditor().setFocusIndex(focus, false);
        final String path = transitionAdapter.getSelectedPath();
        final EffectInfo info = TransitionClipEditor.createEffectInfo(path);
        final CrossTransitionAction action = new CrossTransitionAction(4)
                .setPath(path)
                .setChildIndex(info.mChildIndex)
                .setClipIndex(getEditor().getFocusIndex())
                .setRecordHistory(false);
        // A preview with history recording turned off, so entering the panel adds no undo step.
        getVideoOperator().previewAction(action);
        EditorIntentInfo2 info2 = PassThoughUrlGenerator.getInfoFromBundle(
                getBundle(), EditorIntentInfo2.class);
        if (info2 != null) {
            String idStr = info2.paramMap.get("map_params_template_id");
            String templatePath = info2.paramMap.get("map_params_template_path");
            // A template path passed in takes priority; otherwise the id string is decoded, and
            // Long.decode accepts decimal or 0x-prefixed hex. A parse or lookup failure leaves
            // templatePath unchanged.
            if (TextUtils.isEmpty(templatePath) && !TextUtils.isEmpty(idStr)) {
                try {
                    templatePath = EffectMgr.getPathById(Long.decode(idStr));
                } catch (Exception ignore) {
                    // do not override templatePath.
                }
            }

            if (!TextUtils.isEmpty(templatePath)) {
                if (transitionRecyclerView != null) {
                    transitionRecyclerView.selectByPath(templatePath);
                }
            }
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // The download helper is released only if onEnter created it.
        if (templatePresenter != null) {
            templatePresenter.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null
                && requestCode == 24580) {
            String path = data.getStringExtra("template_path");
            transitionRecyclerView.updateOverlay(EffectMgr.getTemplateIdByPath(path));
            // The returned template is selected only when the clip limit does not apply; when it
            // applies, checkOnlyOneLimit shows its toast, while the overlay has already been
            // refreshed.
            if (transitionListener != null && !transitionListener.checkOnlyOneLimit()) {
                selectTemplatePath(path);
            }
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        refreshSelection();
    }

    @Override
    public boolean onBackPressed() {
        // A shown confirm dialog consumes the back press; otherwise the base class handles it.
        return handleBackConfirm() || super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (applyAllLayout.equals(v)) {
            ViewUtils.show(applyAllButton);
            // The toggled state is pushed to the editor at once, so applyToClips follows the
            // button.
            applyAllButton.setSelected(!applyAllButton.isSelected());
            getEditor().setApplyToAll(applyAllButton.isSelected());
        }
    }

    public void handlePause(Long templateId) {
    }

    public void handleStart(Long templateId) {
    }

    /**
     * Marks the failed template's list entry by passing -2 as its progress.
     */
    public void handleError(Long templateId) {
        if (transitionRecyclerView != null) {
            transitionRecyclerView.updateProgress(templateId, -2);
        }
    }

    public void handleComplete(Long templateId) {
        if (transitionRecyclerView != null) {
            // The finished template's path is looked up by id so the list item can point to the
            // downloaded file.
            String path = EffectMgr.getPathById(templateId);
            transitionRecyclerView.updateItemState(templateId, path);
        }
    }

    public void applySelectedTemplate(Long templateId) {
        // Non-positive ids are ignored, and so are paths that EffectMgr cannot resolve.
        if (templateId > 0) {
            String path = EffectMgr.getPathById(templateId);
            if (!TextUtils.isEmpty(path)) {
                if (transitionRecyclerView != null) {
                    transitionRecyclerView.selectByPath(path);
                }
            }
        }
    }
}
