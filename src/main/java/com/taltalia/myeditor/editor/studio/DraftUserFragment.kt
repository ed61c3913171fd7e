/*
 * Shows the user's local drafts in a list, after checking storage permission and scanning for
 * draft projects, with a scan-result tip shown before the view model loads the drafts. Drafts flow
 * from DraftViewModel LiveData into UserCenterDraftAdapter. Edit mode, select-all and delete
 * requests arrive as EventBus events, and the fragment answers with callback events. Dialogs and
 * the rename stream are handled by StudioPresenter. The startup path is onStart →
 * updateContentVisibility → initWithSDCard → an IO check for data migration → toScanDraft →
 * scanDraftProjects → onScanDone, and the scanned flag lets onScanDone handle only one scan per
 * fragment instance.
 */
package com.taltalia.myeditor.editor.studio

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.syvalio.base.basea.getPermissionService
import com.syvalio.base.service.StoragePermissionCallback
import com.jaldeno.support.ktx.dpToPxInt
import com.taltalia.mobile.component.utils.NetworkUtils
import com.taltalia.mobile.engine.project.ProjectManager as QEProjectMgr
import com.taltalia.mobile.engine.project.db.ProjectDatabase as QEDBFactory
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity
import com.taltalia.mobile.engine.project.scan.ProjectScanner
import com.taltalia.myeditor.FeatureFlags
import com.taltalia.myeditor.R
import com.taltalia.myeditor.VivaBaseApplication
import com.taltalia.myeditor.XiaoYingBaseApp
import com.taltalia.myeditor.launcher.CameraLauncher
import com.taltalia.myeditor.common.FragmentBase
import com.taltalia.myeditor.common.UserBehaviorLog
import com.taltalia.myeditor.common.XYToastUtils
import com.taltalia.myeditor.common.behavior.CommonBehaviorParam
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil
import com.taltalia.myeditor.common.ui.modechooser.ModeItemInfo
import com.taltalia.myeditor.editor.studio.draft2.DraftViewModel
import com.taltalia.myeditor.module.ad.backhome.BackHomeAdManager as InterstitialAdHelper
import com.taltalia.myeditor.module.ad.route.AdRouter2
import com.taltalia.myeditor.module.iap.LocalInventory
import com.taltalia.myeditor.permission.PermissionHelper
import com.taltalia.myeditor.router.BizServiceManager
import com.taltalia.myeditor.router.app.ExternalStorageListener
import com.taltalia.myeditor.router.app.IAppService
import com.taltalia.myeditor.router.editor.studio.StudioActionEvent
import com.taltalia.myeditor.router.editor.studio.StudioUserVideoAction
import com.taltalia.myeditor.router.editorx.EditorXRouter
import com.taltalia.myeditor.router.slide.SlideshowRouter
import com.taltalia.myeditor.router.todoCode.BizAppTodoActionManager
import com.taltalia.myeditor.router.todoCode.TODOParamModel
import com.taltalia.myeditor.router.todoCode.TodoH5UrlFromParamHandler
import com.taltalia.myeditor.router.user.UserServiceProxy
import com.taltalia.myeditor.router.usercenter.DemoDraftUseCase
import com.taltalia.myeditor.router.usercenter.DemoInfo
import com.taltalia.myeditor.router.usercenter.UserCenterRouter
import com.taltalia.myeditor.router.usercenter.UserDraftApiDeleteClickEvent
import com.taltalia.myeditor.router.usercenter.UserDraftApiEditModeEvent
import com.taltalia.myeditor.router.usercenter.UserDraftApiSelectAllEvent
import com.taltalia.myeditor.router.usercenter.UserDraftCallbackAllCheckEvent
import com.taltalia.myeditor.router.usercenter.UserDraftCallbackEditEnableEvent
import com.taltalia.myeditor.router.usercenter.UserGrantStoragePermissionEvent
import com.taltalia.myeditor.router.usercenter.UserVideoDataEvent
import com.taltalia.myeditor.state.ToggleState
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager
import com.taltalia.myeditor.sdk.slide.SlideProjectManager
import com.taltalia.myeditor.util2.DialogUtils
import com.taltalia.myeditor.util2.ViewAnimationHelper
import com.taltalia.myeditor.xyui.dialog.ActionListener
import com.taltalia.myeditor.xyui.dialog.XYCommonDialog
import com.galtafen.framework.timer.ClickBinder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.Observable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DraftUserFragment : FragmentBase(), OperateDialogHost {
    /**
     * The presenter shows the operate, upload-confirm and delete dialogs and holds the rename
     * subject; this fragment only forwards calls to it.
     */
    private val presenter = StudioPresenter()
    /**
     * viewModels() scopes the view model to this fragment, so its LiveData outlives view
     * recreation while the fragment lives.
     */
    private val viewModel: DraftViewModel by viewModels()

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Every runnable posted on it touches views, so it relies on that thread being the main
     * thread.
     */
    private val mHandler = Handler()

    private lateinit var layoutContent: ConstraintLayout
    private lateinit var localVideoTip: ConstraintLayout

    private var afterLogin = false

    /**
     * Guards onScanDone so the tip and draft reload run once. It is reset only in onCreate.
     */
    private var scanned = false

    private lateinit var mLayoutEmpty: View
    /**
     * Nullable so that onScanDone can tell whether the view exists yet.
     */
    private var loadingTipLayout: ViewGroup? = null
    private lateinit var mDraftRecyclerView: RecyclerView
    private lateinit var mAdapter: UserCenterDraftAdapter
    /**
     * Dropped after its first inflate, because a ViewStub can be inflated only once. After that,
     * newUserView is used.
     */
    private var newUserStub: ViewStub? = null
    private var newUserView: View? = null

    private lateinit var layoutNoStorage: LinearLayout

    private lateinit var tvGetPermission: TextView
    private var haveLocalVideo: Boolean = false
    private var haveUploadVideo: Boolean = false
    /**
     * Holds the row index while the operate dialog is open for a single draft. The deletedDrafts
     * observer uses it to choose between removing that one row and removing the multi-selection.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    /**
     * True until the first onStart. This makes the first initWithSDCard show a progress dialog and
     * makes setUserVisibleHint skip the ad load before the first start.
     */
    private var firstShow = true
    /**
     * Read by the item decoration to add space under the last row.
     */
    private var editMode = false
    /**
     * Subscription of the native ad request. loadDrafts starts no new request while this
     * subscription is not disposed.
     */
    private var disposable: Disposable? = null
    /**
     * Bound to the view: it is disposed in onDestroyView and recreated in onActivityCreated.
     */
    private var tipsDisposable: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // A missing arguments bundle counts as not after login.
        afterLogin = arguments?.getBoolean("key_is_after_login", false) ?: false
        if(afterLogin) {
            // Posts the same event that requestPermission posts after the storage permission is
            // granted.
            EventBus.getDefault().post(UserGrantStoragePermissionEvent())
        }
        scanned = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.editor_draft_fragment, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the register call in onCreate, so events reach this fragment for its whole
        // life, even while its view is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tipsDisposable?.dispose()
        tipsDisposable = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        Log.d("DraftFragment", "[onHiddenChanged] $hidden")
        // Becoming visible while attached triggers loadDrafts, which fetches the ad for the list.
        // Being hidden pauses ads.
        if (!hidden && isAdded) {
            Log.d("DraftFragment", "[onHiddenChanged] load drafts")
            loadDrafts()
        }else{
            AdRouter2.getInstance().setAdPaused(true)
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocalVideoInfo(event: UserVideoDataEvent) {
        // The two flags decide in refreshNewDraftTip whether the local-video tip appears.
        haveUploadVideo = event.haveUploadVideo
        haveLocalVideo = event.haveLocalVideo
        refreshNewDraftTip()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, but the intent extra is consumed the first time, so the
        // interstitial ad is tried at most once per intent.
        showInterstitialAdIfNeeded()
    }

    /**
     * Because the subscription is sticky, a ToggleState posted before register is delivered on
     * register. scanDraftProjects also calls this method directly with a new ToggleState.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onScanDone(toggleState: ToggleState?) {
        if (context == null) {
            return
        }

        if (scanned) {
            return
        }

        // Removing the sticky event keeps it from being replayed to later registrations.
        EventBus.getDefault().removeStickyEvent(toggleState)

        // Without a view there is nowhere to show the result; a later scan handles it.
        if (loadingTipLayout == null) {
            return
        }

        // Set only after the view check, so a scan result that arrives before the view exists does
        // not block the later one.
        scanned = true

        SlideProjectManager.getInstance().updateProjects(VivaBaseApplication.getInstance())
        EditorProjectManager.getInstance().updateProjects(VivaBaseApplication.getInstance())
        // A null draft list counts as zero drafts.
        val scanDraftCount = QEProjectMgr.getInstance().getDraftList()?.size ?: 0
        Log.d("QEProjectMgr","startScanProject receive = " + scanDraftCount)
        XiaoYingBaseApp.getInstance().getAppMiscListener().recordScanResultEvt(VivaBaseApplication.getInstance(), scanDraftCount)
        // The count is formatted as text, so 3 drafts become "3" in the message.
        val message = getString(R.string.xiaoying_str_Draft_prj_scan_result_tipfmt, "" + scanDraftCount)
        val imgSearch = loadingTipLayout?.findViewById<ImageView>(R.id.image_draft_search_icon)
        imgSearch?.setImageResource(R.drawable.xy_studio_imgview_draft_search_done_icon)
        imgSearch?.clearAnimation()
        val tvMsg = loadingTipLayout?.findViewById<TextView>(R.id.text_draft_info)
        tvMsg?.text = message
        // scanDraftProjects sets enabled to forceLoading. The permission-granted path (true) keeps
        // the tip for 2000 ms, the onStart path (false) hides it at once, and a null state also
        // waits 2000 ms.
        val delayMs: Long = if(toggleState != null && !toggleState.enabled) {
            0
        } else {
            2000
        }

        loadingTipLayout?.postDelayed(object : Runnable {
            override fun run() {
                // Checking activity first keeps requireActivity from throwing once the fragment is
                // detached.
                if (activity != null && !requireActivity().isFinishing) {
                    // The drafts observer in onActivityCreated receives the result and fills the
                    // adapter.
                    viewModel.loadDrafts()
                    ViewAnimationHelper.setVisibleWithSlide(loadingTipLayout, false, true, 0)
                    loadingTipLayout?.visibility = View.GONE
                }
            }
        }, delayMs)
    }

    override fun onStart() {
        super.onStart()
        // Any emission goes to tipsObservable, which is already subscribed because
        // onActivityCreated runs before onStart.
        viewModel.checkShowTips()
        updateContentVisibility()
        // Cleared only after updateContentVisibility, so the first initWithSDCard still sees
        // firstShow true and shows the progress dialog.
        if (firstShow) {
            firstShow = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDraftRecyclerView = view.findViewById(R.id.studio_recyclerview)
        mDraftRecyclerView.itemAnimator = null
        mDraftRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
                // mAdapter is assigned just below. This lambda reads it only during layout, which
                // happens after the adapter is set. Only the last row gets 52 dp of bottom space,
                // and only in edit mode; with 5 items that is index 4.
                if(itemPosition == mAdapter.itemCount - 1 && editMode) {
                    outRect.bottom = dpToPxInt(52)
                }else {
                    outRect.bottom = 0
                }
            }
        })
        mAdapter = UserCenterDraftAdapter(requireActivity())
        // The adapter observes the fragment lifecycle, so it receives lifecycle callbacks without
        // manual forwarding.
        lifecycle.addObserver(mAdapter)
        mAdapter.setItemListener(draftListener)
        mDraftRecyclerView.adapter = mAdapter
        mLayoutEmpty = view.findViewById(R.id.layout_empty)
        mLayoutEmpty.findViewById<View>(R.id.studio_no_video_to_create_btn).setOnClickListener {
            CommonBehaviorParam.updateComCreatePos("4002")
            val modelItemInfo = ModeItemInfo()
            modelItemInfo.rawId = 0
            modelItemInfo.modeType = 1
            modelItemInfo.todoCode = 401
            val routerService = BizServiceManager.getService(UserCenterRouter::class.java)
            val freezeCode = routerService.freezeCode
            if (freezeCode == 203) {
                routerService.showFreezeReasonDialog(context, UserServiceProxy.getUserId(), freezeCode)
                return@setOnClickListener
            }

            val todoParamModel = TODOParamModel()
            todoParamModel.mTODOCode = modelItemInfo.todoCode
            todoParamModel.mJsonParam = modelItemInfo.todoParameter
            TodoH5UrlFromParamHandler.addFromParam(todoParamModel, "createFun_", modelItemInfo.itemName)
            val bundle = Bundle()
            bundle.putString("common_param_position", "200")
            BizAppTodoActionManager.getInstance().executeTodo(requireActivity(), todoParamModel, bundle)
        }
        // The stub is inflated lazily in refreshNewDraftTip.
        newUserStub = view.findViewById(R.id.draft_new_user)
        loadingTipLayout = view.findViewById(R.id.layout_draft_loading_tip)

        layoutNoStorage = view.findViewById(R.id.layoutNoStorage)

        tvGetPermission = view.findViewById(R.id.tvGetPermission)
        layoutContent = view.findViewById(R.id.layoutContent)
        ClickBinder.bindClick({
            requestPermission()
        }, tvGetPermission)
        localVideoTip = view.findViewById(R.id.tipLayout)
        localVideoTip.setOnClickListener {
            // Tapping the tip leaves edit mode, posts StudioUserVideoAction, and writes the
            // new-draft flag as false so the overlay stays hidden from then on.
            setEditMode(UserDraftApiEditModeEvent(false))
            EventBus.getDefault().post(StudioUserVideoAction())
            hideNewDraftTip() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectAll(event: UserDraftApiSelectAllEvent) {
        // A select-all request from the host either selects every row or clears the selection.
        if (event.selectAll) {
            mAdapter.selectAll()
        } else {
            mAdapter.clearSelection()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setEditMode(event: UserDraftApiEditModeEvent) {
        editMode = event.editMode
        mAdapter.setEditMode(editMode)
        // Selection is cleared on every mode change, so selections from a previous edit session
        // are not kept. The callback event reports the new mode back.
        mAdapter.clearSelection()
        EventBus.getDefault().post(UserDraftCallbackEditEnableEvent(editMode))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteClick(event: UserDraftApiDeleteClickEvent) {
        val list = mAdapter.getSelectedList()
        // Nothing happens when no row is selected. The null callbacks leave selectedPosition at
        // NO_POSITION, so the deletedDrafts observer removes the selected rows.
        if (list.isNotEmpty()) {
            showDraftListActions(requireActivity(), list, null, null, viewModel)
        }
    }

    private val draftListener = object : DraftItemListener {
        // The draftInfo argument is not used. Copying needs network, returns silently while the
        // demo is splitting or downloading, and otherwise loads the demo project.
        override fun onItemCopy(draftInfo: ProjectEntity?) {
            if (!NetworkUtils.isNetworkConnected(false)) {
                XYToastUtils.shortShow(context, R.string.xiaoying_str_com_msg_network_inactive)
                return
            }
            val demoUseCase = BizServiceManager.getService(DemoDraftUseCase::class.java)
            if (demoUseCase.isSplitingOrDownloading()) {
                return
            }
            demoUseCase.toLoadDemoPrj(context)
        }

        override fun onItemOpen(draftInfo: ProjectEntity) {
            // The progress dialog is dismissed by the editorIntent or settingLiveData observer
            // once the project is loaded.
            DialogUtils.showProgressDialog(requireActivity())
            viewModel.loadProject(draftInfo)
        }

        override fun onItemClick(view: View, draftInfo: ProjectEntity) {
            val activity: FragmentActivity = requireActivity()

            // onPrepared records the row index so a later deletion can remove that row;
            // onDismissed clears it.
            showOperateDialog(activity, draftInfo, {
                selectedPosition = mAdapter.indexOfId(draftInfo._id)
            }, {
                resetSelectedPosition()
            }, viewModel, "presonal")
        }

        override fun onItemRename(draftInfo: ProjectEntity) {
            val activity: FragmentActivity = requireActivity()
            // Renaming goes through the presenter's showUploadConfirm. Renamed items come back
            // through renameItem.
            showDraftActions(activity, draftInfo)
        }

        override fun onItemSelected(draftInfo: ProjectEntity, b: Boolean) {
        }

        override fun onSelectionChanged() {
        }

        // Forwards the adapter's select-all state to the host.
        override fun onSelectAllChanged(selectable: Boolean) {
            EventBus.getDefault().post(UserDraftCallbackAllCheckEvent(selectable))
        }
    }

    fun showDraftActions(activity: FragmentActivity, draftInfo: ProjectEntity) {
        presenter.showUploadConfirm(activity, draftInfo)
    }

    /**
     * Each read returns the presenter's rename subject, which onActivityCreated subscribes to.
     */
    val renameItem: Observable<ProjectEntity>
        get() = presenter.getRenameSubject()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Each drafts emission replaces the adapter data and switches the empty layout. It also
        // schedules loadDrafts one second later, because the ad request is skipped while the list
        // is empty. Finally it posts StudioActionEvent(1), dismisses the progress dialog and
        // rechecks the tips.
        viewModel.drafts.observe(viewLifecycleOwner, Observer {
            mAdapter.setDataList(it)
            updateDraftListVisibility(isDraftListEmpty())
            mHandler.postDelayed(object : Runnable {
                override fun run() {
                    loadDrafts()
                }
            }, 1000)
            EventBus.getDefault().post(StudioActionEvent(1))
            DialogUtils.cancelProgressDialog()
            viewModel.checkShowTips()
        })
        // If no scan has run yet, the loading tip appears after 900 ms, but only if the fragment
        // is still resumed by then.
        if (!ProjectScanner.isScanned()) {
            mHandler.postDelayed({
                if (isResumed)
                    showDraftLoadingTip()
            }, 900)
        }
        tipsDisposable?.dispose()
        // Any previous subscription is disposed first. Each true emission shows a warning dialog,
        // and both confirm and cancel then call loadDrafts.
        tipsDisposable = viewModel.tipsObservable.observeOn(AndroidSchedulers.mainThread()).doOnNext(Consumer<Boolean> { show ->
            if(show) {
                XYCommonDialog.CommonDialogBuilder(requireActivity() as Activity).setDarkTheme(true).setDialogType(0).setButtonType(2).setPositiveText(activity?.getString(R.string.xiaoying_str_com_msg_got_it)).setListener(object : ActionListener {
                    override fun onConfirm() {
                        loadDrafts()
                    }
                    override fun onCancel() {
                        loadDrafts()
                    }

                    override fun onToggled(checked: Boolean) {

                    }

                    override fun onCloseClick() {

                    }
                }).setContentText(activity?.getString(R.string.xiaoying_studio_video_draft_delete_warning)).build().showAsync<XYCommonDialog>()
            }
        }).subscribe()
        viewModel.editorIntent.observe(viewLifecycleOwner, Observer { info ->
            DialogUtils.cancelProgressDialog()
            // A null intent means the project failed to load, so a toast is shown instead of
            // opening the editor.
            if (info == null) {
                XYToastUtils.show(requireContext(), R.string.xiaoying_str_ve_project_load_fail, 0)
                Log.e("TestDataMigration : "," DraftUserFragment mDraftLoadLiveData observe TestLoadSlid" )
            } else {
                EditorXRouter.launchEditorActivity(activity, false, info)
            }
        })
        viewModel.settingLiveData.observe(viewLifecycleOwner, Observer { b ->
            DialogUtils.cancelProgressDialog()
            // True opens slide editing; false opens the slideshow preview.
            if (b) {
                SlideshowRouter.launchSlideEdit(requireActivity() as Activity, false)
            } else {
                SlideshowRouter.launchSlideshowPreview(requireActivity() as Activity, false, false)
            }
        })
        viewModel.cameraIntent.observe(viewLifecycleOwner, Observer { info ->
            CameraLauncher.launchCamera(requireActivity() as Activity, info,null, false)
        })
        // A null list means the delete failed. A deleted demo draft is recorded in MMKV.
        viewModel.deletedDrafts.observe(viewLifecycleOwner, Observer { drafts ->
            drafts?.forEach {
                if (it != null && DraftViewModel.isDemoDraft(it)) {
                    XYMMKVUtil.putBoolean("MMKV_KEY_DEMO_DRAFT_DELETE", true)
                }
            }
            DialogUtils.cancelProgressDialog()
            if (drafts != null) {
                XYToastUtils.show(requireContext(), R.string.xiaoying_str_delete_draft_success, 0)
                // Example: a single delete through the operate dialog sets selectedPosition to,
                // say, 3, so only row 3 is removed. A multi-select delete leaves NO_POSITION, so
                // the selected rows are removed instead.
                if (selectedPosition != RecyclerView.NO_POSITION) {
                    if (drafts.isNotEmpty()) {
                        mAdapter.removeItem(true, selectedPosition)
                        resetSelectedPosition()
                    }
                    mAdapter.clearSelection()
                }else{
                    mAdapter.removeSelected()
                }
                setEditMode(UserDraftApiEditModeEvent(false))
                // The empty layout appears only when no rows remain and no demo draft is present.
                if (mAdapter.itemCount == 0 && !DraftViewModel.hasDemoDraft(mAdapter.getDataList())) {
                    updateDraftListVisibility(show = true)
                    EventBus.getDefault().post(StudioActionEvent(1))
                }
            } else {
                XYToastUtils.show(requireContext(), R.string.xiaoying_str_studio_del_prj_msg_fail, 0)
            }
        })
        // rs.first marks success, and only a successful copy updates the view model. Mode 1
        // (success) or 2 (failure) goes to the presenter's loading progress.
        viewModel.copyResult.observe(viewLifecycleOwner, Observer { rs ->
            if (rs.first) {
                viewModel.onDraftCopied(rs.second)
            }
            setDraftListMode(if (rs.first) 1 else 2)
        })
        // Each renamed item refreshes its own row.
        renameItem.doOnNext(Consumer<ProjectEntity> { item ->
            mAdapter.refreshItem(item)
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe()

        // Changes in both the demo project's progress and its download state refresh the ad item
        // in the list.
        val demoPrj: DemoInfo = BizServiceManager.getService(DemoDraftUseCase::class.java).demoPrjInfo
        demoPrj.progress.observe(viewLifecycleOwner, Observer {
            mAdapter.refreshAdItem()
        })
        demoPrj.downloadState.observe(viewLifecycleOwner, Observer {
            mAdapter.refreshAdItem()
        })
    }

    private fun showDraftLoadingTip() {
        // Visibility is set before the slide animation runs. Each showing also logs a
        // Find_Draft_Show event with action "find".
        loadingTipLayout?.visibility = View.VISIBLE
        ViewAnimationHelper.setVisibleWithSlide(loadingTipLayout, true, true, 0)
        val map: MutableMap<String, String?> = HashMap()
        map["action"] = "find"
        UserBehaviorLog.onKVEvent("Find_Draft_Show", map)
    }

    private fun refreshNewDraftTip() {
        // Nothing changes unless a local or uploaded video exists.
        if (haveLocalVideo|| haveUploadVideo) {
            localVideoTip.visibility = View.VISIBLE
            // When the tip feature is off, the flag is written as false, so the overlay also stays
            // hidden after the feature is turned back on.
            if (FeatureFlags.isDraftTipDisabled()) {
                XYMMKVUtil.putBoolean("MMKV_KEY_DRAFT_NEW", false)
            } else if (XYMMKVUtil.getBoolean("MMKV_KEY_DRAFT_NEW", true) && !isDraftListEmpty()) {
                if (newUserStub != null) {
                    newUserView = newUserStub?.inflate()
                    newUserStub = null
                }
                newUserView?.visibility = View.VISIBLE
            } else {
                newUserView?.visibility = View.GONE
            }
        }
    }

    private fun hideNewDraftTip() {
        XYMMKVUtil.putBoolean("MMKV_KEY_DRAFT_NEW", false)
        newUserView?.visibility = View.GONE
    }

    private fun isDraftListEmpty(): Boolean {
        // The list counts as empty only when the adapter has no data and no demo draft.
        return mAdapter.getDataList().isEmpty() && !DraftViewModel.hasDemoDraft(mAdapter.getDataList())
    }

    private fun updateContentVisibility() {
        // With permission, the draft scan starts and the content shows. Without it, the no-storage
        // layout shows, the content goes INVISIBLE so it keeps its space, and the empty layout
        // goes GONE.
        if (PermissionHelper.hasStoragePermission(context)) {
            initWithSDCard(false)
            layoutNoStorage.visibility = View.GONE
            layoutContent.visibility = View.VISIBLE
        } else {
            layoutNoStorage.visibility = View.VISIBLE
            layoutContent.visibility = View.INVISIBLE
            mLayoutEmpty.visibility = View.GONE
        }
        loadingTipLayout?.visibility = View.GONE
    }

    // Loads the ad view shown in the draft list; VIP users get none.
    private fun loadDrafts() {
        // For VIP users the ad view is cleared and no request is made.
        if (LocalInventory.getInstance().isVip) {
            mAdapter.setAdView(null)
            return
        }
        if (disposable != null && !disposable!!.isDisposed) {
            return
        }

        val dataList = mAdapter.getDataList()
        // No ad is requested for an empty list. The drafts observer calls this method again one
        // second after new data arrives.
        if (dataList.isNullOrEmpty()) {
            return
        }

        AdRouter2.getInstance().loadNativeAd(this).subscribe(object : io.reactivex.Observer<View> {
            override fun onNext(view: View) {
                mAdapter.setAdView(view)
            }

            override fun onError(e: Throwable) {
                Log.w("DraftFragment", "onError: + " + e.message)
            }

            override fun onComplete() {
            }

            // Storing the disposable here is what the guard above checks on the next call.
            override fun onSubscribe(d: Disposable) {
                disposable = d
            }
        })
    }

    private fun showInterstitialAdIfNeeded() {
        // A missing activity or intent counts as false. The extra is removed right after it is
        // read.
        val showAd = activity?.intent?.getBooleanExtra("ARG_KEY_SHOW_DRAFT_AD", false) ?: false
        if (!showAd) {
            return
        }
        activity?.intent?.removeExtra("ARG_KEY_SHOW_DRAFT_AD")
        val adManager = InterstitialAdHelper.getInstance()
        if (adManager.isAvailable()) {
            InterstitialAdHelper.getInstance().onBackHomePressed()
        }
    }

    private fun resetSelectedPosition() {
        selectedPosition = RecyclerView.NO_POSITION
    }

    override fun showOperateDialog(activity: FragmentActivity, draftInfo: ProjectEntity?, onPrepared: (() -> Unit)?, onDismissed: (() -> Unit)?, mViewModel: DraftViewModel, from: String) {
        presenter.showOperateDialog(activity, draftInfo, onPrepared, onDismissed, mViewModel, from)
    }

    fun showDraftListActions(activity: FragmentActivity, draftInfoList: List<ProjectEntity>, onPrepared: (() -> Unit)?, onDismissed: (() -> Unit)?, mViewModel: DraftViewModel) {
        presenter.deleteDrafts(activity, draftInfoList, onPrepared, onDismissed, mViewModel)
    }

    fun setDraftListMode(actionEvent: Int) {
        presenter.setLoadingProgress(actionEvent)
    }

    private fun updateDraftListVisibility(show: Boolean) {
        // show means the empty layout: true hides the list (INVISIBLE) and shows the empty layout.
        mDraftRecyclerView.visibility = if (show) View.INVISIBLE else View.VISIBLE
        mLayoutEmpty.visibility = if (show) View.VISIBLE else View.INVISIBLE
        refreshNewDraftTip()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // After the first start, becoming visible loads the ad. Any other case pauses ads,
        // including becoming visible before the first onStart.
        if (isVisibleToUser && !firstShow) {
            loadDrafts()
        } else {
            AdRouter2.getInstance().setAdPaused(true)
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    private fun initWithSDCard(forceLoading: Boolean) {
        val appService: IAppService? = BizServiceManager.getService(IAppService::class.java)
        // Without an IAppService, nothing is scanned and no tip is shown.
        appService?: return
        showDraftLoadingTip()
        // The progress dialog is shown for forced loading after the permission is granted, or on
        // the first start.
        if(forceLoading || firstShow) {
            DialogUtils.showProgressDialog(activity)
        }
        // The migration check runs on the IO dispatcher. When a migration is needed, no scan
        // starts here.
        GlobalScope.launch(Dispatchers.IO) {
            if (!appService.needDataMigration()) {
                toScanDraft(forceLoading)
            }
        }
    }

    suspend fun toScanDraft(forceLoading: Boolean) {
        // Switches to the main dispatcher before initializing external storage.
        withContext(Dispatchers.Main) {
            val appService: IAppService? = BizServiceManager.getService(IAppService::class.java)
            // Both success and failure go on to the scan, so a failed storage init still reloads
            // drafts from the project database.
            appService?.initExternalWithoutProgress(object : ExternalStorageListener {
                override fun onSuccess() {
                    mHandler.post {
                        scanDraftProjects(forceLoading)
                    }
                }

                override fun onFailed() {
                    mHandler.post {
                        scanDraftProjects(forceLoading)
                    }
                }
            })
        }
    }

    private fun scanDraftProjects(forceLoading: Boolean) {
        // The progress dialog is dismissed only when the context is an Activity.
        if (context is Activity) {
            DialogUtils.cancelProgressDialog()
        }
        // The DAO is reloaded before onScanDone reads the draft list, so the count reflects this
        // scan.
        QEDBFactory.getInstance().getProjectDao().reload()
        onScanDone(ToggleState().also {
            // forceLoading becomes enabled, which selects the tip delay in onScanDone.
            it.enabled = forceLoading
            it.visible = true
        })
    }

    private fun requestPermission() {
        activity?.let {
            val permissionService = getPermissionService()
            permissionService.requestStoragePermission(it, object : StoragePermissionCallback {
                // Denial shows the same layout as the no-permission branch of
                // updateContentVisibility.
                override fun onRequestDenied() {
                    layoutNoStorage.visibility = View.VISIBLE
                    layoutContent.visibility = View.INVISIBLE
                    mLayoutEmpty.visibility = View.GONE

                    loadingTipLayout?.visibility = View.GONE
                }

                override fun onRequestGranted(isInternetOK: Boolean) {
                    // A forced init shows the progress dialog even after the first start; the
                    // event then tells other subscribers the permission was granted.
                    initWithSDCard(true)

                    layoutNoStorage.visibility = View.GONE
                    layoutContent.visibility = View.VISIBLE

                    loadingTipLayout?.visibility = View.GONE
                    EventBus.getDefault().post(UserGrantStoragePermissionEvent())
                }
            })
        }
    }

    companion object

}
