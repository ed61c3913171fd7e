/*
 * Drives the draft list screen through a StudioView: it reloads the project list on an IO thread
 * and pushes it to the view, deletes drafts after a confirm dialog, and offers copy, rename,
 * delete and upload actions. Opening a draft is two-step: a local broadcast receiver is
 * registered, ProjectScanService is asked to load the project, and the receiver's callback routes
 * to camera, editor, slideshow or publish screens. The loading and loadingProject flags keep a
 * list reload and a project load from overlapping. init must run before reloadProjects or
 * deleteProjects, since both add to the CompositeDisposable it creates, and detachView undoes the
 * registrations and disposes pending tasks.
 */
package com.taltalia.myeditor.editor.studio.draft;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.MiscManager;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.behavior.CommonBehaviorParam;
import com.taltalia.myeditor.common.controller.BaseController;
import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.editor.common.EditorConfig;
import com.taltalia.myeditor.editor.effects.customwatermark.WatermarkUtils;
import com.taltalia.myeditor.editor.utils.ClipSpeedUtils;
import com.taltalia.myeditor.launcher.CameraLauncher;
import com.taltalia.myeditor.router.camera.CameraCodeMgr;
import com.taltalia.myeditor.router.camera.CameraIntentInfo;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.studio.StudioActionEvent;
import com.taltalia.myeditor.router.editorx.EditorXRouter;
import com.taltalia.myeditor.router.slide.SlideshowRouter;
import com.taltalia.myeditor.sdk.display.ProjectStringUtils;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.draft.DraftManager;
import com.taltalia.myeditor.sdk.utils.ProjectTypeUtils;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.model.editor.ProjectItem;
import com.taltalia.myeditor.sdk.projectsync.EditorModelBase;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;
import com.taltalia.myeditor.sdk.slide.SlideProjectManager;
import com.taltalia.myeditor.ui.dialog.ConfirmDialog;
import com.taltalia.myeditor.util2.DialogUtils;
import com.taltalia.rescue.Rescue;
import com.taltalia.rescue.model.LogModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 工程列表部分业务逻辑
 */
public class StudioController extends BaseController {

  /**
   * Receiver for the pending project-load callback; replaced on each loadProjectAndLaunch and
   * unregistered in detachView.
   */
  private LoadCallbackReceiver projectReceiver;
  /**
   * Set once the refresh receiver is registered so repeated calls do not register twice; reset
   * only by detachView.
   */
  private boolean refreshReceiverRegistered = false;
  private BroadcastReceiver projectRefreshReceiver;
  /**
   * True while a list reload is in flight; blocks new reloads and also makes loadProjectAndLaunch
   * return early.
   */
  private boolean loading = false;
  /**
   * 正在加载单个工程
   */
  private boolean loadingProject = false;
  /**
   * Holds the reload and delete subscriptions so detachView can dispose them; null until init
   * runs.
   */
  private CompositeDisposable compositeDisposable;
  /**
   * Context from init, used by detachView to unregister projectReceiver.
   */
  private Context context;
  /**
   * The upload prompt currently shown, kept so a new prompt or detachView can dismiss it.
   */
  private MaterialDialog confirmDialog;

  /**
   * attachView routes here, so any view attached must be a StudioView or the cast there throws
   * ClassCastException.
   */
  public void bindView(StudioView view) {
    super.attachView(view);
  }

  /**
   * 按工程类型启动拍摄、编辑或幻灯片页面
   *
   * @return 是否已启动页面
   */
  public static boolean launchByType(Activity activity, int launchType,
                                     ProjectManagerBase projectManager, String from) {
    // Precedence matters below: && binds tighter than ||, so types other than 2, 6 and 10, a null
    // manager, or a manager with no current project all yield false. Example: type 6 with an
    // EditorProjectManager that has a current project opens the editor and returns true; type 10
    // with a slide manager opens slide edit or preview depending on EditorConfig. Type 2 always
    // opens the camera and returns true.
    boolean launched = true;
    if (launchType != 2) {
      if (launchType != 6 && launchType != 10 || projectManager == null
          || projectManager.getCurrentProject() == null) {
        launched = false;
      } else if (projectManager instanceof EditorProjectManager) {
        EditorIntentInfo2 info = new EditorIntentInfo2();
        info.from = from;
        info.isDraftProject = true;
        EditorXRouter.launchEditorActivity(activity, false, info);
      } else if (EditorConfig.getInstance().isSlideEditEnabled()) {
        SlideshowRouter.launchSlideEdit(activity, false);
      } else {
        SlideshowRouter.launchSlideshowPreview(activity, false, false);
      }
    } else {
      // Camera defaults are a new camera in capture mode 0; they change only when the current
      // project has a non-zero camera code.
      boolean newCamera = true;
      int captureMode = 0;
      if (projectManager != null) {
        projectManager.loadCurrentProjectItem();
        DataItemProject project = projectManager.getCurrentProject();
        if (project != null) {
          int iCameraCode = project.iCameraCode;
          if (iCameraCode != 0) {
            // A PIP mode parameter turns off the new-camera flag; a mode parameter of exactly 12
            // selects capture mode 1, any other value 0.
            int cameraModeParam = CameraCodeMgr.getCameraModeParam(iCameraCode);
            newCamera = !CameraCodeMgr.isCameraParamPIP(cameraModeParam);
            captureMode = cameraModeParam == 12 ? 1 : 0;
          }
        }
      }
      CameraIntentInfo.Builder builder = new CameraIntentInfo.Builder();
      builder.setNewPrj(0);
      builder.setbNewCam(newCamera);
      builder.setCaptureMode(captureMode);
      CameraLauncher.launchCamera(activity, builder.build(), null, false);
    }
    return launched;
  }

  /**
   * 注册草稿列表刷新接收器
   */
  public void registerRefreshReceiver() {
    if (refreshReceiverRegistered) {
      return;
    }
    // One-shot receiver: on the refresh action it reads the scan result (0 when the extra is
    // missing), records it and shows it only if a view is attached, then unregisters itself.
    // refreshReceiverRegistered stays true afterwards, so another registerRefreshReceiver call
    // does nothing until detachView resets it.
    projectRefreshReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("action_project_db_refresh".equals(action)) {
          int ret =
              intent.getIntExtra("intent_extra_draft_scan_result", 0);
          if (getMvpView() != null) {
            Activity activity = ((StudioView) getMvpView()).getHostActivity();
            MiscManager.getInstance().getListener().recordScanResultEvt(activity.getApplicationContext(), ret);
            ((StudioView) getMvpView()).showScanResult(ret);
          }
          // LocalBroadcastManager.getInstance resolves to the application-wide instance, so this
          // reaches the same manager used for registration.
          LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }

      }
    };
    IntentFilter filter = new IntentFilter();
    filter.addAction("action_project_db_refresh");
    // Registered against the application rather than the activity, matching the unregister in
    // detachView.
    LocalBroadcastManager.getInstance(VivaBaseApplication.getInstance())
        .registerReceiver(projectRefreshReceiver, filter);
    refreshReceiverRegistered = true;
  }

  @Override
  public void attachView(MvpView mvpView) {
    bindView((StudioView) mvpView);
  }

  /**
   * Opens the options of a draft row: copy, rename or delete it.
   */
  public void operateProject(final ProjectEntity projectEntity) {
    // With no attached view the activity is null and the method returns without showing the
    // dialog.
    Activity activity = getMvpView() == null ? null : ((StudioView) getMvpView()).getHostActivity();
    if (projectEntity == null || activity == null || activity.isFinishing()) {
      return;
    }
    final Activity host = activity;
    // Copy and rename both call reloadProjects(false), which skips manager synchronization and
    // does nothing if a reload or project load is already running. Rename opens only when the host
    // is a FragmentActivity, prefilled with the current name, and stores String.valueOf of
    // whatever the dialog returns. Delete goes through the same confirm path as deleteProject.
    new com.taltalia.myeditor.editor.studio.DraftItemOptionsDialog(activity, "studio")
        .setCopyCallback(new kotlin.jvm.functions.Function0<kotlin.Unit>() {
          @Override
          public kotlin.Unit invoke() {
            DraftManager.getInstance().copyDraft(projectEntity);
            reloadProjects(false);
            return kotlin.Unit.INSTANCE;
          }
        })
        .setRenameCallback(new kotlin.jvm.functions.Function0<kotlin.Unit>() {
          @Override
          public kotlin.Unit invoke() {
            if (host instanceof androidx.fragment.app.FragmentActivity) {
              new com.taltalia.myeditor.editor.studio.RenameDialog((androidx.fragment.app.FragmentActivity) host)
                  .setInitialName(projectEntity.prj_name)
                  .setOnConfirmListener(new kotlin.jvm.functions.Function1<Object, kotlin.Unit>() {
                    @Override
                    public kotlin.Unit invoke(Object name) {
                      DraftManager.getInstance().renameDraft(projectEntity, String.valueOf(name));
                      reloadProjects(false);
                      return kotlin.Unit.INSTANCE;
                    }
                  })
                  .show();
            }
            return kotlin.Unit.INSTANCE;
          }
        })
        .setDeleteCallback(new kotlin.jvm.functions.Function0<kotlin.Unit>() {
          @Override
          public kotlin.Unit invoke() {
            deleteProject(projectEntity);
            return kotlin.Unit.INSTANCE;
          }
        })
        .show();
  }

  /**
   * 删除工程
   *
   * @param projectEntity
   */
  public void deleteProject(ProjectEntity projectEntity) {
    if (projectEntity == null) {
      return;
    }
    // Wraps the single id so one and many deletions share confirmDeleteProjects.
    List<Long> list = new ArrayList<>();
    list.add(projectEntity._id);
    confirmDeleteProjects(list);
  }

  /**
   * 删除工程加确认框
   *
   * @param projectIds
   */
  public void confirmDeleteProjects(final List<Long> projectIds) {
    // Returns without a dialog if the host is gone or the id list is null or empty.
    Activity activity = ((StudioView) getMvpView()).getHostActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    if (projectIds == null || projectIds.isEmpty()) {
      return;
    }
    String title = activity.getResources()
        .getString(R.string.xiaoying_str_delete_draft_dialog_title);
    ConfirmDialog.createBuilder(activity)
        .content(title)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which) {
            // Logs one Studio_Delete event per id still found, typed exported or draft; ids no
            // longer found are not logged but are still passed on for deletion.
            for (Long projectId : projectIds) {
              ProjectEntity projectEntity = DraftManager.getInstance().getProjectById(projectId);
              if (projectEntity != null) {
                HashMap<String, String> statusInfo = new HashMap<>();
                String type = DraftManager.isExported(projectEntity) ? "exported" : "draft";
                statusInfo.put("type", type);
                statusInfo.put("from", "studio");
                UserBehaviorLog.onKVEvent(activity, "Studio_Delete", statusInfo);
              }
            }
            deleteProjects(projectIds);
          }
        })
        .build()
        .show();
  }

  /**
   * 删除工程
   */
  private void deleteProjects(List<Long> projectIds) {
    // Pipeline: on the main thread show the progress dialog and emit true; wait 300 ms; run the
    // deletion loop; back on the main thread dismiss the dialog, toast, post StudioActionEvent(0)
    // and tell the view which ids went. If the host is gone at subscribe time nothing is emitted,
    // so nothing is deleted and no callback runs.
    Disposable task = Observable
        .create(new ObservableOnSubscribe<Boolean>() {
          @Override
          public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
            Activity activity = ((StudioView) getMvpView()).getHostActivity();
            if (activity == null || activity.isFinishing()) {
              return;
            }

            DialogUtils.showProgressDialog(activity, R.string.xiaoying_str_studio_del_prj_msg_processing, null);
            e.onNext(true);
          }
        })
        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .delay(300, TimeUnit.MILLISECONDS)
        .map(new Function<Boolean, Boolean>() {
          @Override
          public Boolean apply(Boolean aBoolean) throws Exception {
            // For each id the project's files go first through openProjectById, then its
            // DraftManager entry is removed.
            for (Long projectId : projectIds) {
              openProjectById(projectId);
              DraftManager.getInstance().remove(projectId);
            }
            return true;
          }
        })
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(Boolean delSucc) throws Exception {
            DialogUtils.cancelProgressDialog();
            Activity activity = ((StudioView) getMvpView()).getHostActivity();
            if (activity != null) {
              int strId = delSucc ? R.string.xiaoying_str_delete_draft_success :
                  R.string.xiaoying_str_studio_del_prj_msg_fail;
              ToastUtils.show(activity, strId, 0);
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new StudioActionEvent(0));
            ((StudioView) getMvpView()).onProjectsDeleted(projectIds);
          }
        });
    // Requires init to have created compositeDisposable.
    compositeDisposable.add(task);
  }

  /**
   * Despite its name this deletes: it looks up the entity, picks the slide or editor manager by
   * project type, and asks it to delete the project by URL when a host activity exists. The
   * watermark tied to that URL is removed even without an activity; an id with no entity does
   * nothing.
   */
  private void openProjectById(long id) {
    ProjectEntity projectEntity = DraftManager.getInstance().getProjectById(id);
    if (projectEntity == null) {
      return;
    }
    boolean isSlide = ProjectTypeUtils.isSlideProject(projectEntity.projectType);
    String projUrl = projectEntity.prj_url;
    Activity activity = ((StudioView) getMvpView()).getHostActivity();
    if (activity != null) {
      ProjectManagerBase projectManager = isSlide ? SlideProjectManager
          .getInstance() : EditorProjectManager.getInstance();
      projectManager.deleteProject(activity, projUrl, 1, true);
    }
    //水印
    int id_ = WatermarkUtils.getWatermarkId(projUrl);
    WatermarkUtils.removeWatermark(id_);
  }

  /**
   * 解绑
   */
  @Override
  public void detachView() {
    // Unregisters the load receiver with the init context, closes the upload prompt, unregisters
    // the refresh receiver and resets its flag so it can be registered again, then disposes
    // pending reload and delete tasks.
    super.detachView();
    if (projectReceiver != null) {
      LocalBroadcastManager
          .getInstance(context)
          .unregisterReceiver(projectReceiver);
    }
    if (confirmDialog != null && confirmDialog.isShowing()) {
      confirmDialog.dismiss();
    }
    if (projectRefreshReceiver != null) {
      LocalBroadcastManager.getInstance(VivaBaseApplication.getInstance())
          .unregisterReceiver(projectRefreshReceiver);
      projectRefreshReceiver = null;
      refreshReceiverRegistered = false;
    }
    if (compositeDisposable != null) {
      compositeDisposable.clear();
    }
  }

  /**
   * 初始化操作
   */
  public void init(Context context) {
    // Must run before reloadProjects, deleteProjects and detachView, which use the context and
    // disposable set here.
    this.context = context;
    compositeDisposable = new CompositeDisposable();
  }

  /**
   * 刷新工程
   */
  public void reloadProjects(final boolean fromActionEvent) {
    // Skipped while a reload or project load is pending, or when no view is attached.
    if (loading || loadingProject || getMvpView() == null) {
      return;
    }
    final Activity activity = ((StudioView) getMvpView()).getHostActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    loading = true;
    Disposable task = Observable
        .create(new ObservableOnSubscribe<Boolean>() {
          @Override
          public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
            // Only a refresh triggered by an action event first synchronizes the slide manager and
            // then the editor manager before the list is reloaded.
            if (fromActionEvent) {
              SlideProjectManager.getInstance().synchronizeWith(activity.getApplicationContext());
              EditorProjectManager.getInstance().synchronizeWith(activity.getApplicationContext());
            }
            DraftManager.getInstance().loadProjectList(activity, 0);
            e.onNext(true);
          }
        })
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(Boolean removeMissingFiles) throws Exception {
            if (getMvpView() == null) {
              return;
            }
            Activity activity = ((StudioView) getMvpView()).getHostActivity();
            if (activity == null || activity.isFinishing()) {
              return;
            }
            List<ProjectEntity> data = DraftManager.getInstance().getList();
            ((StudioView) getMvpView()).showProjects(data);
            // Cleared only after the list reaches the view, so the loading flag also covers the
            // time until the main-thread callback runs.
            loading = false;
          }
        });
    compositeDisposable.add(task);
  }

  /**
   * 编辑工程
   *
   * @param projectItem 需要编辑的工程
   * @param studioMode  工程模式
   */
  private void editProject(ProjectEntity projectItem, final StudioMode studioMode) {
    // Dismisses the progress dialog and clears loadingProject first, so every path out of here
    // leaves the load state reset.
    DialogUtils.cancelProgressDialog();
    loadingProject = false;
    Activity activity = ((StudioView) getMvpView()).getHostActivity();
    if (activity == null || projectItem == null) {
      return;
    }
    // 更新行为日志公共参数的 项目来源字段
    String[] srcInfo = ProjectStringUtils.splitSourceInfo(projectItem.sourceInfo);
    CommonBehaviorParam.updateParam(srcInfo[0], srcInfo[1]);

    boolean isSlideProject = false;
    if (projectItem != null) {
      isSlideProject = ProjectTypeUtils.isSlideProject(projectItem.projectType);
    }
    ProjectManagerBase projectManager = isSlideProject ? SlideProjectManager.getInstance()
        : EditorProjectManager.getInstance();
    final DataItemProject project = projectManager.getCurrentProject();
    final boolean isSlide = isSlideProject;
    // For CONTINUOUS and EDIT the current project's extra string is refreshed and saved on an IO
    // thread without waiting, so the next screen launches at once. isSlide is a final copy because
    // the Runnable cannot capture isSlideProject, which is reassigned.
    if ((studioMode == StudioMode.CONTINUOUS || studioMode == StudioMode.EDIT)
        && project != null) {
      project.strExtra = ProjectStringUtils.updateExtra(project.strExtra);
      io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
        @Override
        public void run() {
          if (!isSlide) {
            EditorProjectManager.getInstance().saveCurrent();
          } else {
            SlideProjectManager.getInstance().saveCurrent();
          }
        }
      });
    }
    // SELECT opens the publish page (slides use two publish parameters parsed from strExtra);
    // CONTINUOUS derives a launch type from DraftManager and hands it to launchByType, ignoring
    // its result; EDIT opens slide edit or preview by config, or the editor for the draft's URL
    // when the editor manager has a current project. UNKNOWN launches nothing.
    switch (studioMode) {
      case SELECT:
        if (isSlideProject) {
          SlideshowRouter.launchSlideshowPublish(activity, true,
              ProjectStringUtils.getFirstPublishParam(project.strExtra),
              ProjectStringUtils.getSecondPublishParam(project.strExtra));
        } else {
          // Marks the host intent with new_prj 0 before opening the non-slide publish page.
          activity.getIntent().putExtra("new_prj", 0);
          ClipSpeedUtils.launchProjectPublish(activity, project,
              ((StudioView) getMvpView()).getFromPage(), false);
        }
        break;
      case CONTINUOUS:
        int cameraCode = DraftManager.getInstance().getLaunchType(activity.getApplicationContext(), project);
        launchByType(activity, cameraCode, projectManager, "studio");
        break;
      case EDIT:
        if (isSlideProject) {
          if (EditorConfig.getInstance().isSlideEditEnabled()) {
            SlideshowRouter.launchSlideEdit(activity, false);
          } else {
            SlideshowRouter.launchSlideshowPreview(activity, false, false);
          }
        } else {
          DataItemProject dataItemProject = projectManager.getCurrentProject();
          if (dataItemProject != null) {
            EditorIntentInfo2 info = new EditorIntentInfo2();
            info.from = "studio";
            info.prj_url = projectItem.prj_url;
            info.isDraftProject = true;
            EditorXRouter.launchEditorActivity(activity, false,info);
          }
        }
        break;
    }
  }


  /**
   * 更新修改时间
   */
  private void updateModifyTime() {
    // Stamps the editor manager's current item with the current time in Timestamp.toString form,
    // such as 2000-01-01 12:00:00.0. It only touches EditorProjectManager, and it is only reached
    // for non-slide projects because LoadCallbackReceiver's fromCache receives the slide flag.
    ProjectItem projectItem = EditorProjectManager.getInstance().getCurrentProjectItem();
    if (projectItem != null && projectItem.mProjectDataItem != null) {
      projectItem.mProjectDataItem.strModifyTime = new java.sql.Timestamp(
          System.currentTimeMillis()).toString();
    }
  }

  /**
   * 打开工程
   *
   * @param project
   */
  public void onProjectClick(ProjectEntity project) {
    if (project == null) {
      return;
    }
    // A non-zero camera code opens the draft to continue shooting; zero opens it for editing.
    StudioMode mode = project.cameraCode != 0
        ? StudioMode.CONTINUOUS
        : StudioMode.EDIT;
    ((StudioView) getMvpView()).showLoading();
    // The loading view is shown before this check, so a second tap during a load shows it again
    // but starts no second load.
    if (loadingProject) {
      return;
    }

    loadProjectAndLaunch(project, mode);
  }

  private void loadProjectAndLaunch(ProjectEntity project,
                                    final StudioMode studioMode) {
    // A running list reload blocks opening a project.
    if (loading) {
      return;
    }
    Activity activity = ((StudioView) getMvpView()).getHostActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    // Only one load callback is pending at a time; the previous receiver is dropped before a new
    // one is made.
    if (projectReceiver != null) {
      LocalBroadcastManager
          .getInstance(activity.getApplicationContext())
          .unregisterReceiver(projectReceiver);
    }
    boolean isSlide = ProjectTypeUtils.isSlideProject(project.projectType);
    IntentFilter filter = new IntentFilter();
    filter.addAction("prj_load_callback_action");
    // The slide flag is passed as fromCache, so the receiver's fromCache is true exactly for slide
    // projects.
    projectReceiver = new LoadCallbackReceiver(isSlide, project, studioMode);
    LocalBroadcastManager
        .getInstance(activity.getApplicationContext())
        .registerReceiver(projectReceiver, filter);
    // The receiver is registered and the flag set before the load starts, so a callback sent at
    // any point after loadProject begins is caught; completion arrives only via the
    // prj_load_callback_action broadcast.
    loadingProject = true;
    // 先调用源工程模块的读取工程入口
    com.taltalia.myeditor.editor.service.ProjectScanService.loadProject(
        activity, project.prj_url, isSlide);
  }


  /**
   * One-shot receiver that carries the project and mode of a single open request and, on the load
   * callback, either routes through editProject or reports failure.
   */
  private class LoadCallbackReceiver extends BroadcastReceiver {

    private ProjectEntity project;
    private boolean fromCache;
    private StudioMode mode;


    public LoadCallbackReceiver(boolean fromCache, ProjectEntity project ,
                                StudioMode studioMode) {
      this.project = project;
      this.fromCache = fromCache;
      this.mode = studioMode;
    }



    @Override
    public void onReceive(Context context, Intent intent) {
      // If the host is gone the broadcast is ignored and the receiver stays registered.
      Activity activity = ((StudioView) getMvpView()).getHostActivity();
      if (activity == null || activity.isFinishing()) {
        return;
      }
      LocalBroadcastManager
          .getInstance(activity.getApplicationContext())
          .unregisterReceiver(this);
      String action = intent.getAction();
      if ("prj_load_callback_action".equals(action)) {
        // A missing flag counts as success.
        boolean result = intent.getBooleanExtra(
            "prj_load_cb_intent_data_flag", true);
        if (result) {
          if (!fromCache) {
            updateModifyTime();
          }
          editProject(project, mode);
        } else {
          // The failure path must clear loadingProject itself, because editProject, which normally
          // clears it, is not called here.
          loadingProject = false;
          DialogUtils.cancelProgressDialog();
          Context appContext = activity.getApplicationContext();
          ToastUtils.show(appContext, R.string.xiaoying_str_ve_project_load_fail, 0);
          Log.e("TestDataMigration : ", " DraftController onReceive TestLoadSlid bResult = false");
        }
      }
    }
  }

  /**
   * 上传工程文件提示
   *
   * @param project 需要上传的工程
   */
  public void showUploadPrompt(final ProjectEntity project) {
    // Any previous prompt is closed so only one is tracked in confirmDialog.
    final Activity activity = ((StudioView) getMvpView()).getHostActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    if (confirmDialog != null && confirmDialog.isShowing()) {
      confirmDialog.dismiss();
    }
    MaterialDialog.SingleButtonCallback onSureListener = new MaterialDialog.SingleButtonCallback() {
      @Override
      public void onClick(MaterialDialog dialog, DialogAction which) {
        // On confirm the upload request is logged at warning level, the project file is uploaded
        // by URL with the application context, and the toast uses the application so it can show
        // even if the activity has closed.
        Rescue.log(new LogModel()
            .withPageName(activity.getLocalClassName())
            .withLogLevel("WARING")
            .withMessage("Upload_User_ProjectFile"));
          com.taltalia.myeditor.editor.service.ProjectScanService.uploadProjectFile(
            activity.getApplicationContext(), project.prj_url);
            com.taltalia.myeditor.common.ToastUtils.show(
            VivaBaseApplication.getInstance(),
            VivaBaseApplication.getInstance().getString(
                R.string.xiaoying_str_ve_after_uplode_toast),
                0);
      }
    };
    confirmDialog = ConfirmDialog.createBuilder(activity).content(R.string.xiaoying_str_prj_send_tip_2).onPositive(onSureListener).build();
    confirmDialog.show();

  }

  /**
   * 选择项目
   *
   * @param legacyItem
   */
  public void onProjectSelect(ProjectEntity legacyItem) {
    if (legacyItem == null) {
      return;
    }
    boolean isSlide = ProjectTypeUtils.isSlideProject(legacyItem.projectType);
    ProjectManagerBase projectManager = isSlide ? SlideProjectManager.getInstance()
        : EditorProjectManager.getInstance();
    // Points the chosen manager's current index at this draft, so getCurrentItem and later
    // editProject work on it.
    int index = projectManager.indexOfId(legacyItem._id);
    projectManager.currentIndex = index;
    EditorModelBase currentItem = projectManager.getCurrentItem();
    if (currentItem == null || currentItem.mProjectDataItem == null) {
      return;
    }
    // 缓存标记位2未设置时先加载工程
    if ((currentItem.getCacheFlag() & 2) == 0) {
      loadProjectAndLaunch(legacyItem, StudioMode.SELECT);
    } else {
      editProject(legacyItem, StudioMode.SELECT);
    }
  }
}
