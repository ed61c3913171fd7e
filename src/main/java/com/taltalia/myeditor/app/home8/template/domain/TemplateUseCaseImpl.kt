/*
 * Holds banner items and template packages in two BehaviorSubjects that screens observe, plus a
 * third subject that is true while both lists are empty. refreshTemplateList fills the banner list
 * in a coroutine, and retryLoad fills the template list. Each pushes its result into its subject,
 * and the combineLatest set up in init recomputes the empty flag after every push. Banner data
 * comes either as one fixed item in younger mode or through an action callback that is registered
 * before the banner request is launched. A timestamp in preferences, written by clearCache, acts
 * as a cooldown for checkTemplateInstalled.
 */
package com.taltalia.myeditor.app.home8.template.domain

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.jaldeno.support.architecture.mvvm1.DisposableScope
import com.jaldeno.support.ktx.createExceptionHandler
import com.jaldeno.support.ktx.getApp
import com.jaldeno.support.ktx.getPrefs
import com.taltalia.myeditor.action.ActionCallback
import com.taltalia.myeditor.action.ActionLauncher
import com.taltalia.myeditor.action.ActionManager
import com.taltalia.myeditor.app.MediaSourceTracker
import com.taltalia.myeditor.common.LogUtilsV2
import com.taltalia.myeditor.common.model.AppStateModel
import com.taltalia.myeditor.common.ui.banner.LoopViewPager
import com.taltalia.myeditor.router.app.AppServiceProxy
import com.taltalia.myeditor.router.app.IAppService
import com.taltalia.myeditor.router.banner.IBannerService
import com.taltalia.myeditor.template.effect.TemplateManager as InstalledTemplates
import com.taltalia.myeditor.templatex.TemplateManager
import com.taltalia.myeditor.templatex.TemplateType
import com.taltalia.myeditor.templatex.datacenter.ResultCallback
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage
import com.galtafen.framework.ServerUrls
import com.galtafen.framework.VersionInfo
import com.galtafen.framework.support.template.isExported
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * disposables and scope come from DisposableScope; the combineLatest subscription is added to
 * disposables, and every load is launched on scope.
 */
internal class TemplateUseCaseImpl : DisposableScope(), TemplateRepository {

    /**
     * Starts with an empty list so combineLatest can emit before any load finishes.
     */
    val bannerSubject = BehaviorSubject.createDefault<List<LoopViewPager.PagerFormatData>>(emptyList())
    val templateGroupSubject = BehaviorSubject.createDefault<List<QETemplatePackage>>(emptyList())
    /**
     * The default false is replaced at once: when init subscribes, both sources already hold empty
     * lists, so the first combined value is true.
     */
    val emptySubject = BehaviorSubject.createDefault(false)

    init {
        val combined = Observable.combineLatest(
            bannerSubject, templateGroupSubject, EmptyCheckCombiner
        )
        // Example: 3 banners loaded while templates are still empty gives false && true, so the
        // flag becomes false.
        combined.subscribeBy(onNext = { emptySubject.onNext(it) }).addTo(disposables)
    }

    override fun observePageFormats(): Observable<List<LoopViewPager.PagerFormatData>> = bannerSubject

    override fun observeTemplateGroups(): Observable<List<QETemplatePackage>> = templateGroupSubject

    /**
     * Exposes the emptiness flag, which is true only while both lists are empty.
     */
    override fun observeLoading(): Observable<Boolean> = emptySubject

    override fun refreshTemplateList() {

        System.out.println("requestBannerDataSync: 加载了")
        // A missing IAppService counts as not younger mode. invokeOnCompletion passes null on
        // normal completion, so ErrorLogger prints only when the job fails or is cancelled.
        scope.launch(createExceptionHandler(), block = {

            val iAppService = ARouter.getInstance().navigation(IAppService::class.java)
            val isYoungMode = iAppService?.isYoungerMode() ?: false
            val list = requestBannerData(isYoungMode)
            bannerSubject.onNext(list)

            System.out.println("requestBannerDataSync: " + list.size)

        }).invokeOnCompletion(ErrorLogger)


    }

    /**
     * requestTemplateGroupList does not read the flag. If the load throws, onNext is never reached
     * and the subject keeps its previous list.
     */
    override fun retryLoad() {
        scope.launch(createExceptionHandler(), block = {
            val list = requestTemplateGroupList(false)
            templateGroupSubject.onNext(list)
        })
    }

    /**
     * Stores the current time in milliseconds as text under the same file and key that
     * checkTemplateInstalled reads back.
     */
    override fun clearCache() {
        getPrefs().putString("coolingTime", "coolingTime", System.currentTimeMillis().toString())
    }

    /**
     * Returns true only when the id is not exported, no cooldown is active, and the id is not an
     * installed template. Each check returns false early, in that order.
     */
    override suspend fun checkTemplateInstalled(templateId: String): Boolean {
        if (isExported(templateId)) return false

        // 短时间内不能重复弹出的时长（48小时）
        val lastUpdateTime = getPrefs().getString2("coolingTime", "coolingTime", "", null)?.toLongOrNull()
        // 2 * 24 * 3600 * 1000 is 172,800,000 ms. A stamp written 1,000 ms ago gives 1,000 <
        // 172,800,000, so the method returns false. A missing or non-numeric stamp parses to null
        // and skips the cooldown.
        if (lastUpdateTime != null && (System.currentTimeMillis() - lastUpdateTime) < 2 * 24 * 3600 * 1000){
            return false
        }

        // A non-numeric id such as "abc" parses to null, and null == true is false, so the method
        // goes on to return true.
        if (templateId.toLongOrNull()?.let { InstalledTemplates.getInstance().isInstalled(it) } == true) return false

        return true
    }

    /**
     * Turns the callback-based loader into a suspend call on the IO dispatcher; the coroutine
     * resumes from whichever callback fires.
     */
    override suspend fun requestTemplateGroupList(bHot: Boolean): List<QETemplatePackage> {
        // 模板此方法不需要超时判断
        return withContext(Dispatchers.IO) {
            suspendCoroutine<List<QETemplatePackage>> { continuation ->
                TemplateManager.loadPackages(TemplateType.TEMPLATE_MIX, object :
                    ResultCallback<List<QETemplatePackage>> {
                    override fun onSuccess(`object`: ResultCallback.LoadOrigin?, target: List<QETemplatePackage>) {
                        continuation.resume(target)
                    }

                    override fun onError(state: Int, msg: String?) {
                        // The error state and message are dropped. Callers see only a bare
                        // Exception, which is thrown out of the launching coroutine.
                        continuation.resumeWithException(Exception())
                    }
                })
            }
        }
    }

    /**
     * Converts the banner service's items into pager items, copying id, image URL, action code,
     * title, action content and description. A missing service or an empty result gives an empty
     * list.
     */
    private fun getBannerList(): List<LoopViewPager.PagerFormatData> {
        val arr = ARouter.getInstance().navigation(IBannerService::class.java)?.getBannerInfo(getApp(), 101)
        if (arr == null || arr.isEmpty()) {
            return emptyList()
        }
        val dataList = ArrayList<LoopViewPager.PagerFormatData>()
        var pagerFormatData: LoopViewPager.PagerFormatData
        for (bannerData in arr) {
            pagerFormatData = LoopViewPager.PagerFormatData()
            pagerFormatData.id = "" + bannerData.id.toString()
            pagerFormatData.imgUrl = bannerData.strContentUrl
            pagerFormatData.todoCode = bannerData.todoType
            pagerFormatData.name = bannerData.strContentTitle
            pagerFormatData.todoContent = bannerData.strTodoContent
            pagerFormatData.description = bannerData.strDesc
            dataList.add(pagerFormatData)
        }
        return dataList
    }


    /**
     * Waits 500 ms before either branch, so every banner result arrives at least that late.
     */
    suspend fun requestBannerData(isYoungMode: Boolean): List<LoopViewPager.PagerFormatData> {

        delay(500)
        // Younger mode makes no request and returns a single fixed item; its image and action
        // content depend on whether the build is internal.
        if (isYoungMode){
            val dataList = mutableListOf<LoopViewPager.PagerFormatData>()

            val pagerFormatData = LoopViewPager.PagerFormatData()
            pagerFormatData.id = "younger id"
            pagerFormatData.imgUrl =  if (VersionInfo.getInstance().isInternalBuild) "http://rc.cdn.example/vcm/20190520/17474040/2019052017474040.jpg"
            else ServerUrls.getVcmImage20190520Url()
            pagerFormatData.todoCode = 902
            pagerFormatData.name = ""
            pagerFormatData.todoContent =  if (VersionInfo.getInstance().isInternalBuild) "{\"url\": \"http://rc.cdn.example/web/app/faq/index.html?__webview_options__=st=NO*sbi=NO&time=20190213\", \"existParam\": \"\", \"getAppMode\": \"\", \"getTheatreConfig\": \"\", \"useHybrid\": \"1\"}"
            else  "{\"url\": \"${ServerUrls.getFaqTime20190213Url()}\", \"existParam\": \"\", \"getAppMode\": \"\", \"getTheatreConfig\": \"\", \"useHybrid\": \"1\"}"
            pagerFormatData.description = ""

            dataList.add(pagerFormatData)

            return dataList

        }else{
            // Suspends until the action listener reports a result. The listener is registered
            // before requestBannerPage is called, so it is in place when the result comes back.
            return suspendCoroutine { continuation ->
                ActionManager.getInstance().registerListener("activity.banner.page", object : ActionCallback.ActionListener {
                    override fun onResult(context: Context?, packageName: String?, nResult: Int, data: Bundle?) {
                        // Unregisters on the first result, which frees the key for the next
                        // request.
                        ActionManager.getInstance().unregisterListener("activity.banner.page")
                        // 131072 表示加载成功
                        val bResultSuc = nResult == 131072
                        LogUtilsV2.d("TemplateController : " + "bResultSuc = " + bResultSuc + " , nResult = " + nResult)
                        if (bResultSuc) {
                            // On success, the banner list is read from the banner service through
                            // getBannerList.
                            continuation.resume(getBannerList())
                        } else {
                            continuation.resumeWithException(Exception("code = $nResult"))
                        }
                    }
                })
                val appStateModel: AppStateModel = AppStateModel.getInstance()
                val curCountryCode: String = appStateModel.countryCode
                // Passes "3" for non-organic media sources and "2" otherwise, together with the
                // current country code and media source.
                ActionLauncher.requestBannerPage(getApp(), 0, curCountryCode, "105,104,11,10401,107,10402,18001,18002,18003,18004,18005,18006,6001,111,122,101,980", if (MediaSourceTracker.isNonOrganic()) "3" else "2", AppServiceProxy.getCurMediaSource())
            }
        }

    }


}
