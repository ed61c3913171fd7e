/*
 * Supplies in-app purchase goods configuration per channel, fine channel, country, language and
 * model code. It keeps an in-memory map and a per-key file cache, and treats entries as fresh for
 * two hours. A multi-code request is split into one sub-request per model code. Each sub-request
 * claims its key in the in-flight list and is answered from memory or disk where it can; the rest
 * are merged into one network call whose result is filtered back per code, cached and persisted.
 * Progress and analytics go to the single listener set through setEventCallback, and all network
 * calls run in GlobalScope coroutines, so public calls return before results arrive.
 */
package com.taltalia.mobile.componnent.qviapservice.goods

import android.content.Context
import com.taltalia.mobile.component.filecache.FileCache
import com.taltalia.mobile.platform.iap.IapClient as IapApiProxy
import com.taltalia.mobile.platform.iap.model.VipGoodsConfig
import com.taltalia.mobile.platform.iap.model.VipGoodsConfigResp
import com.taltalia.mobile.platform.iap.model.VipGoodsReq
import com.taltalia.mobile.platform.iap.model.VipGoodsReqV2
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await
import com.google.gson.Gson
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object IapGoodsConfigProvider {

    /**
     * 内存/磁盘缓存的过期时长（2小时）
     */
    private var CACHE_EXPIRE_MILLIS = 2 * 60 * 60 * 1000L
    /**
     * Memory tier keyed by buildCacheKey. Entries are replaced whole on each cache load or
     * successful network fill and are never removed here, so a stale entry is still returned by
     * queryCachedConfig as EXPIRED_CACHE.
     */
    private val cacheMap = ConcurrentHashMap<String, IapGoodsConfigCache>()
    /**
     * Holds keys that got non-empty data from the merged network call in launchQuery.
     * queryCachedConfig checks it so that an automatic query is not fired again for a key that was
     * already fetched.
     */
    private val finishedKeys: MutableList<String> = Collections.synchronizedList(mutableListOf<String>())
    /**
     * A key is claimed under the list's own lock in launchQuery. It is released once the key is
     * answered from fresh cache, its network call fails, or its network result is handled; while
     * it is held, other launchQuery runs skip that key.
     */
    private val inFlightKeys: MutableList<String> = Collections.synchronizedList(mutableListOf<String>()) // 正在请求的 Key，防止重复触发
    /**
     * Only one listener is kept and a later setEventCallback replaces it; every report and
     * onRequest notice is skipped while it is null.
     */
    private var eventCallback: GoodsRequestListener? = null

    /**
     * Orders SKU strings by parseDurationDays, largest first. Comparing "vip_week" (10) with
     * "vip_year" (40) returns 40.compareTo(10) = 1, so the weekly SKU sorts after the yearly one;
     * SKUs of equal weight keep their input order because Collections.sort is stable.
     */
    private object SkuDurationComparator : Comparator<String> {
        override fun compare(o1: String, o2: String): Int {
            val d1 = parseDurationDays(o1)
            val d2 = parseDurationDays(o2)
            return d2.compareTo(d1) // 降序：d2 vs d1
        }
    }

    /**
     * 按 SKU 中的时长关键字返回排序权重
     * year > half year > month > week > 其他
     */
    private fun parseDurationDays(sku: String): Int {
        // The checks run in order, so "half" only matters inside the year branch: "vip_half_year"
        // gives 30 and "vip_year" 40, while "vip_half_month" still gives 20. Matching is
        // case-sensitive, so "Year" falls through to 0.
        return when {
            sku.contains("year") -> if (sku.contains("half")) 30 else 40
            sku.contains("month") -> 20
            sku.contains("week") -> 10
            else -> 0
        }
    }

    // 1. 生成唯一缓存 Key
    private fun buildCacheKey(req: VipGoodsReq): String {
        // Example: channel 1, fineChannel "gp", country "US", language "en" and modelCode 3 give
        // "1_gp_US_en_3"; a null field is rendered as the text "null". The same key names the
        // memory entry, the in-flight and finished entries and the file cache.
        return "${req.channel}_${req.fineChannel}_${req.country}_${req.language}_${req.modelCode}"
    }

    // 2. 通用参数构建
    private fun buildEventParams(req: VipGoodsReq, isAutoQuery: Boolean): HashMap<String, String> {
        // Null text fields become empty strings, so every event carries the same six keys.
        return hashMapOf(
            "country" to (req.country ?: ""),
            "language" to (req.language ?: ""),
            "channel" to req.channel.toString(),
            "fineChannel" to (req.fineChannel ?: ""),
            "modelCode" to req.modelCode.toString(),
            "isAutoQuery" to isAutoQuery.toString()
        )
    }

    // 3. 核心：拆分请求
    /**
     * 将v2请求转换为多个基于modelCode的 v1 请求
     */
    private fun splitByModelCode(req: VipGoodsReqV2): List<VipGoodsReq> {
        // For modelCode "2,5" this yields two requests with codes 2 and 5, each copying country,
        // language, channel and fineChannel. If any piece is not a plain integer, such as " 5" or
        // an empty string, toInt throws and the whole list is empty, which makes launchQuery stop
        // without reporting anything.
        return try {
            val list = req.modelCode.split(",").map { code: String ->
                VipGoodsReq(req.country, req.language, req.channel, code.toInt()).apply {
                    this.fineChannel = req.fineChannel
                }
            }
            list
        } catch (e: Exception) {
            emptyList()
        }
    }

    // 4. 上报：开始
    private fun reportQueryStart(req: VipGoodsReq, listener: GoodsRequestListener, isAutoQuery: Boolean) {
        listener.onEvent("Dev_Query_Gp_Goods", buildEventParams(req, isAutoQuery))
    }

    // 5. 上报：命中缓存
    private fun reportCacheHit(req: VipGoodsReq, listener: GoodsRequestListener, isAutoQuery: Boolean) {
        listener.onEvent("Dev_Query_Gp_Goods_HitCache", buildEventParams(req, isAutoQuery))
    }

    // 6. 上报：请求结果
    private fun reportQueryResult(
        req: VipGoodsReq,
        listener: GoodsRequestListener,
        data: List<VipGoodsConfig>?,
        isAutoQuery: Boolean,
        isSuccess: Boolean,
        error: ErrorInfo?
    ) {
        val params = buildEventParams(req, isAutoQuery).apply {
            // Holds the goodsId values joined by commas, such as "a,b", and is empty when there is
            // no data.
            this["skuIds"] = if (data.isNullOrEmpty()) "" else data.joinToString(",") { it.goodsId }
            this["success"] = isSuccess.toString()
            this["errCode"] = error?.errCode?.toString() ?: ""
            this["errMsg"] = error?.errMsg ?: ""
        }
        listener.onEvent("Dev_Query_Gp_Goods_Result", params)
    }

    private fun isExpired(saveTime: Long): Boolean {
        // The test is strictly greater than two hours: for an entry saved at T, a check at T +
        // 7,200,000 ms is still fresh and one at T + 7,200,001 ms is expired.
        val expiredTime = System.currentTimeMillis() - saveTime > CACHE_EXPIRE_MILLIS
        return expiredTime
    }

    /**
     *  获取命中缓存的库存配置数据
     *
     *  逻辑1 没有缓存：
     *     未在请求中且未请求成功过时，异步发起网络请求; 返回 none_cache
     *  逻辑2 有缓存，2小时内：返回 server_cache
     *  逻辑3 有缓存，2小时外：返回 expired_cache
     *
     */
    fun queryCachedConfig(ctx: Context, req: VipGoodsReq): GoodsResult {
        val key = buildCacheKey(req)
        val cache = cacheMap[key]

        // 请求没有缓存的逻辑
        if (cache == null && !inFlightKeys.contains(key) && !finishedKeys.contains(key)) {
            val newReq = VipGoodsReqV2(req.country, req.language, req.channel, intArrayOf(req.modelCode)).apply {
                this.fineChannel = req.fineChannel
            }
            launchQuery(ctx, newReq, skipCache = true, isAutoQuery = true)
        }
        // A stale memory entry is still returned with its data, flagged EXPIRED_CACHE.
        val source = when {
            cache == null -> GoodsSource.NONE_CACHE
            isExpired(cache.saveTimeMillis) -> GoodsSource.EXPIRED_CACHE
            else -> GoodsSource.SERVER_CACHE
        }
        return GoodsResult(source, cache?.data)
    }

    // 存储缓存工具
    private suspend fun saveToCache(ctx: Context, req: VipGoodsReq, cache: IapGoodsConfigCache): Boolean = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher and returns the file cache's boolean, which both callers here
        // ignore.
        getFileCache(ctx, req).saveCacheSync(cache)
    }

    private suspend fun fetchCachedConfig(ctx: Context, req: VipGoodsReq): IapGoodsConfigCache? = withContext(Dispatchers.IO) {
        getFileCache(ctx, req).cacheSync
    }

    /**
     *  skipCache 为 false 时先查内存/磁盘缓存：
     *     有缓存且未过期 回调 server_cache 并结束
     *     有缓存但已过期 回调 expired_cache
     *     没有缓存 回调 none_cache
     *  然后请求服务器最新的库存：
     *     请求成功 回调 server
     *     请求失败 回调 server_error
     */
    fun getGpGoodsCfgWithCallback(ctx: Context, req: VipGoodsReq, skipCache: Boolean, callback: GoodsCallback) {
        // The callback can fire twice: once for the cache state when skipCache is false, then once
        // for the network outcome, unless fresh cache ends the coroutine early. This path never
        // touches inFlightKeys or finishedKeys, so it may run alongside launchQuery for the same
        // key.
        GlobalScope.launch {
            val key = buildCacheKey(req)
            if (skipCache.not()) {
                // 查本地缓存
                val cache = try {
                    // A memory entry with empty data is ignored and the disk cache is read
                    // instead; a read error is printed and treated as no cache.
                    cacheMap[key]?.takeIf { it.data.isNullOrEmpty().not() } ?: fetchCachedConfig(ctx, req)
                } catch (e: Exception) {
                    e.printStackTrace(); null
                }
                if (cache == null || cache.data.isNullOrEmpty()) {
                    callback.onResult(GoodsSource.NONE_CACHE, null, null)
                } else if (isExpired(cache.saveTimeMillis).not()) {
                    callback.onResult(GoodsSource.SERVER_CACHE, cache.data, null)
                    return@launch
                } else {
                    callback.onResult(GoodsSource.EXPIRED_CACHE, cache.data, null)
                }
            }

            val resp = try {
                IapApiProxy.getVipGoodsConfig2(req).subscribeOn(Schedulers.io()).await()
            } catch (e: Exception) {
                // An exception from the call becomes a failed response with code 999 and the
                // exception message, so the branch below reports SERVER_ERROR instead of the
                // coroutine failing.
                VipGoodsConfigResp().apply {
                    this.success = false
                    this.code = 999
                    this.message = e.message
                }
            }

            if (resp?.success == true && resp.data.isNullOrEmpty().not()) {
                // 更新缓存
                val newCache = IapGoodsConfigCache(System.currentTimeMillis(), resp.data)
                cacheMap[key] = newCache
                callback.onResult(GoodsSource.SERVER, resp.data, null)
                // The memory entry and callback come first; the disk write happens afterwards on
                // the IO dispatcher.
                saveToCache(ctx, req, newCache)
            } else if (resp?.success == true && resp.data.isNullOrEmpty()) {
                // A successful but empty answer reports SERVER with null data and leaves existing
                // caches untouched.
                callback.onResult(GoodsSource.SERVER, null, null)
            } else {
                callback.onResult(GoodsSource.SERVER_ERROR, null, ErrorInfo(resp?.code, resp?.message))
            }
        }
    }

    /**
     * 按 modelCode 拆分请求库存配置
     *   有缓存就回调 SERVER_CACHE 或 EXPIRED_CACHE
     *   缓存未过期且 skipCache 为 false：上报命中缓存，不再请求网络
     *   其余的合并发起网络请求，逐个上报结果，最后回调 SERVER
     */
    fun queryGpGoodsConfig(
        ctx: Context,
        req: VipGoodsReqV2,
        skipCache: Boolean
    ) {
        launchQuery(ctx, req, skipCache, isAutoQuery = false)
    }

    /**
     * Shared by the public query and the automatic query from queryCachedConfig; isAutoQuery only
     * changes the flag in reported events.
     */
    private fun launchQuery(ctx: Context, req: VipGoodsReqV2, skipCache: Boolean, isAutoQuery: Boolean) {
        GlobalScope.launch {
            val subReqs = splitByModelCode(req)
            if (subReqs.isEmpty()) return@launch

            val useNetRequests = mutableListOf<VipGoodsReq>()

            // 1. 逐个处理子请求
            for (subReq in subReqs) {
                val key = buildCacheKey(subReq)

                // 防重校验
                val claimed = synchronized(inFlightKeys) { if (inFlightKeys.contains(key)) false else inFlightKeys.add(key) }
                if (!claimed) continue

                eventCallback?.let { reportQueryStart(subReq, it, isAutoQuery) }

                // 寻找缓存（内存优先，其次磁盘）
                val cache = try {
                    cacheMap[key]?.takeIf { it.data.isNullOrEmpty().not() } ?: fetchCachedConfig(ctx, subReq)
                } catch (e: Exception) {
                    null
                }

                if (cache != null && cache.data.isNullOrEmpty().not()) {
                    // A disk hit is promoted into memory so that later queryCachedConfig calls see
                    // it.
                    cacheMap[key] = cache
                    val isExpired = isExpired(cache.saveTimeMillis)

                    val cacheRes = VipGoodsReqV2(subReq.country, subReq.language, subReq.channel, intArrayOf(subReq.modelCode)).apply {
                        this.fineChannel = req.fineChannel
                    }
                    val cacheSource = if (isExpired) GoodsSource.EXPIRED_CACHE else GoodsSource.SERVER_CACHE
                    eventCallback?.onRequest(cacheSource, cacheRes)

                    // 逻辑决策：不用网络请求就结束 inFlightKeys，否则加入网络请求列表
                    val purelyUseCache = skipCache.not() && isExpired.not()
                    if (purelyUseCache) {
                        try {
                            inFlightKeys.remove(key)
                        } catch (e: Exception) {
                        }
                        eventCallback?.let { reportCacheHit(subReq, it, isAutoQuery) }
                    } else {
                        useNetRequests.add(subReq) // 这个也需要发网络请求更新
                    }
                } else {
                    useNetRequests.add(subReq)
                }
            }

            // 2. 执行真正的网络请求
            if (useNetRequests.isEmpty()) return@launch
            // Every code that needs the network is sent in one call; codes 2 and 5 become one
            // request carrying both codes and the original fineChannel.
            val realReq = VipGoodsReqV2(req.country, req.language, req.channel, useNetRequests.map { it.modelCode }.toIntArray()).apply {
                this.fineChannel = req.fineChannel
            }

            val resp = try {
                IapApiProxy.getVipGoodsConfigV2(realReq).subscribeOn(Schedulers.io()).await()
            } catch (e: Exception) {
                VipGoodsConfigResp().apply {
                    this.success = false
                    this.code = 999
                    this.message = e.message
                }
            }

            // 3. 网络结果分发与最终处理
            if (resp == null || resp.success.not()) {
                // 网络请求失败：针对这一批所有的子请求统一报错
                useNetRequests.forEach { inFlightKeys.remove(buildCacheKey(it)) }
                // Each code in the batch is reported as failed with the response's code and
                // message, 999 when the call threw. After either branch the listener still
                // receives onRequest with SERVER for the whole merged request.
                eventCallback?.let { cb ->
                    splitByModelCode(realReq).forEach { subItem ->
                        reportQueryResult(subItem, cb, null, isAutoQuery, false, ErrorInfo(resp?.code, resp?.message))
                    }
                }
            } else {
                // 网络请求成功：逐个细化到 modelCode 处理
                val respList = resp.data
                // realReq is split again to get one sub-request per code sent. Each one takes the
                // response entries whose modelCode string equals its code, so entries for codes
                // that were not requested are ignored.
                splitByModelCode(realReq).forEach { subItem ->
                    // 从统一的回包列表里过滤自己的码
                    val modelData = respList.orEmpty().filter { it.modelCode == subItem.modelCode.toString() }
                    val key = buildCacheKey(subItem)

                    // A code with no entries is released and reported as a success with no SKUs.
                    // It is not added to finishedKeys, so if it still has no memory entry,
                    // queryCachedConfig may trigger an automatic query for it again.
                    if (modelData.isEmpty()) {
                        inFlightKeys.remove(key)
                        eventCallback?.let { reportQueryResult(subItem, it, null, isAutoQuery, true, null) }
                    } else {
                        val newCache = IapGoodsConfigCache(System.currentTimeMillis(), modelData)
                        cacheMap[key] = newCache

                        // 落地持久化
                        saveToCache(ctx, subItem, newCache)
                        // The contains check keeps the key from being listed twice.
                        if (!finishedKeys.contains(key)) finishedKeys.add(key)
                        try {
                            inFlightKeys.remove(key)
                        } catch (e: Exception) {
                        }

                        eventCallback?.let { reportQueryResult(subItem, it, modelData, isAutoQuery, true, null) }
                    }
                }
            }
            // 最后回调整体网络
            eventCallback?.onRequest(GoodsSource.SERVER, realReq)
        }
    }

    /**
     * 商品页可见时上报
     */
    fun reportPageView(from: String, isAudience: Boolean, resultType: GoodsSource, viewSkuList: List<String>, mediaSource: String?, showResultType: String?, gpResult: String?) {
        // skuList is present only when the list is non-empty, as a JSON array sorted longest
        // duration first; null strings become empty.
        val params = hashMapOf<String, String>(
            "from" to from,
            "isAudience" to isAudience.toString(),
            "resultType" to resultType.name
        )
        if (viewSkuList.isNotEmpty()) {
            // 按时长递减排序 (year > half year > month > week)
            Collections.sort(viewSkuList, SkuDurationComparator)
            params["skuList"] = Gson().toJson(viewSkuList)
        }
        params["mediaSource"] = mediaSource ?: ""
        params["showResultType"] = showResultType ?: ""
        params["gpResult"] = gpResult ?: ""

        eventCallback?.onEvent("Dev_Goods_Page_View", params)

    }

    // 获取文件缓存
    fun getFileCache(ctx: Context, req: VipGoodsReq): FileCache<IapGoodsConfigCache> {
        val key = buildCacheKey(req)
        // Uses the application context and identifies the entry by the cache key under the inner
        // "/iap/goodsConfig" directory. Each key therefore maps to its own persisted entry, which
        // fetchCachedConfig reads and saveToCache writes.
        return FileCache.Builder(ctx.applicationContext, key, IapGoodsConfigCache::class.java)
            .cacheDir(FileCache.CacheLocation.Inner, "/iap/goodsConfig")
            .build()
    }

    fun setEventCallback(callback: GoodsRequestListener) {
        eventCallback = callback
    }
}
