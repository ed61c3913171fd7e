/*
 * Runs the draft actions offered from the options dialog (rename, delete and copy), plus an upload
 * confirmation. showOperateDialog wraps each action as a Kotlin Function0 over its arguments and
 * hands them to DraftItemOptionsDialog. Rename and copy report the affected draft through
 * PublishSubjects that observers subscribe to. Deletion goes through deleteDrafts, which brackets
 * the view model's confirmation with caller callbacks. One LoadingDialog is created on the first
 * copy and reused, and setLoadingProgress updates it.
 */
package com.taltalia.myeditor.editor.studio;

import androidx.fragment.app.FragmentActivity;

import com.jaldeno.support.architecture.mvvm1.DisposableScope;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtilsV7;
import com.taltalia.myeditor.editor.studio.draft2.DraftViewModel;
import com.taltalia.myeditor.editor.studio.widget.LoadingDialog;
import com.taltalia.myeditor.sdk.draft.DraftManager;
import com.taltalia.myeditor.ui.dialog.ConfirmDialog;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StudioPresenter extends DisposableScope implements OperateDialogHost {
    private LoadingDialog loadingDialog;

    /**
     * Each subject emits a draft after a rename or copy. A PublishSubject delivers only to
     * observers subscribed at the moment of emission.
     */
    private final PublishSubject<ProjectEntity> renameSubject;
    private final PublishSubject<ProjectEntity> uploadSubject;

    private final PublishSubject<ProjectEntity> copySubject;

    public StudioPresenter() {
        this.renameSubject = PublishSubject.create();
        this.uploadSubject = PublishSubject.create();
        this.copySubject = PublishSubject.create();
    }

    /**
     * Creates the dialog once, for the first activity passed, and reuses it afterwards, so later
     * calls show that same instance.
     */
    private void showDialog(FragmentActivity activity) {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(activity);
        }
        this.loadingDialog.getDialog().show();
    }

    /**
     * The positive button runs UploadConfirmListener for this draft.
     */
    public void showUploadConfirm(FragmentActivity fragmentActivity, ProjectEntity projectEntity) {
        ConfirmDialog.create(fragmentActivity).content(R.string.xiaoying_str_prj_send_tip_2).onPositive(new UploadConfirmListener(fragmentActivity, projectEntity)).build().show();
    }

    /**
     * Each action captures these parameters. Rename and copy do nothing for a null draft, while
     * delete passes it on in a one-element list.
     */
    @Override
    public void showOperateDialog(final FragmentActivity fragmentActivity, final ProjectEntity projectEntity, final Function0<Unit> beforeDelete, final Function0<Unit> afterDelete, final DraftViewModel draftViewModel, String from) {

        final class RenameAction extends Lambda implements Function0 {
            RenameAction() {
                super(0);
            }

            public final void run() {
                if (projectEntity != null) {
                    final class RenameConfirm extends Lambda implements Function1 {
                        RenameConfirm() {
                            super(1);
                        }

                        /**
                         * Renames through DraftManager first and then emits, so subscribers see
                         * the draft after the rename call has returned.
                         */
                        final void rename(String name) {
                            DraftManager.getInstance().renameDraft(projectEntity, name);
                            StudioPresenter.this.getRenameSubject().onNext(projectEntity);
                        }

                        @Override
                        public final Object invoke(Object obj) {
                            rename((String) obj);
                            return Unit.INSTANCE;
                        }
                    }

                    RenameDialog renameDialog = new RenameDialog(fragmentActivity);
                    String name = projectEntity.prj_name;
                    // The dialog opens with the draft's current project name.
                    renameDialog.setInitialName(name).setOnConfirmListener(new RenameConfirm()).show();
                }
            }

            @Override
            public final Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        final class DeleteAction extends Lambda implements Function0 {
            DeleteAction() {
                super(0);
            }

            public final void run() {
                StudioPresenter.this.deleteDrafts(fragmentActivity, CollectionsKt.listOf(projectEntity), beforeDelete, afterDelete, draftViewModel);
            }

            @Override
            public final Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        final class CopyAction extends Lambda implements Function0 {
            CopyAction() {
                super(0);
            }

            public final void run() {
                if (projectEntity != null) {
                    DraftLogger.logMoreClick("copy");
                    // The loading dialog is shown before copyProject is called. The draft is
                    // emitted right after that call returns, and progress arrives separately
                    // through setLoadingProgress.
                    StudioPresenter.this.showDialog(fragmentActivity);
                    draftViewModel.copyProject(projectEntity);
                    StudioPresenter.this.getCopySubject().onNext(projectEntity);
                }
            }

            @Override
            public final Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        new DraftItemOptionsDialog(fragmentActivity, from).setCopyCallback(new CopyAction()).setDeleteCallback(new DeleteAction()).setRenameCallback(new RenameAction()).show();
    }

    /**
     * Logs the action, runs beforeDelete synchronously, then lets the view model confirm and
     * delete. afterDelete is wrapped, so a null value is tolerated.
     */
    public void deleteDrafts(FragmentActivity fragmentActivity, List<? extends ProjectEntity> list, Function0<Unit> beforeDelete, Function0<Unit> afterDelete, DraftViewModel draftViewModel) {
        DraftLogger.logMoreClick("delete");
        UserBehaviorUtilsV7.onEventClickHomepageDraftList(fragmentActivity, "删除");
        if (beforeDelete != null) {
            beforeDelete.invoke();
        }
        draftViewModel.confirmDeleteWithCallback(fragmentActivity, list, new DeleteCallbackWrapper(afterDelete));
    }

    public PublishSubject<ProjectEntity> getRenameSubject() {
        return this.renameSubject;
    }

    public PublishSubject<ProjectEntity> getCopySubject() {
        return this.copySubject;
    }

    /**
     * Ignored until a copy has created the loading dialog.
     */
    public void setLoadingProgress(int progress) {
        if (this.loadingDialog != null) {
            this.loadingDialog.setProgress(progress);
        }
    }
}
