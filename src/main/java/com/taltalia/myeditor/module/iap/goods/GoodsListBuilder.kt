/*
 * Turns server-sent VIP goods configs into the ordered list of display items for one sku type, and
 * falls back to a fixed set of goods ids when no usable items come out of them. buildGoodsList
 * sends each config through buildItem, which joins it with the product that IapService reports and
 * fills the text fields through VipGoodsTextFormatter and VipPriceFormatter. Owned goods are then
 * marked as disabled, and the list is sorted by order. Each call records an outcome code for its
 * sku type in ErrorCodeHolder: 0 for no configs or the lite build, 1 when no config yields an
 * item, and 2 when the built list is used.
 */
package com.taltalia.myeditor.module.iap.goods

import android.util.Log
import com.taltalia.mobile.platform.iap.model.VipGoodsConfig
import com.taltalia.myeditor.module.iap.AssetsService
import com.taltalia.myeditor.module.iap.IapServiceHolder
import com.taltalia.myeditor.module.iap.IapManager3
import com.taltalia.myeditor.module.iap.ModuleIapInputHelper
import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem
import com.taltalia.myeditor.module.iap.business.product.ProductItem
import com.taltalia.myeditor.module.iap.business.report.ErrorCodeHolder
import com.taltalia.myeditor.module.iap.interceptor.IapService
import com.taltalia.myeditor.router.app.AppServiceProxy
import com.galtafen.framework.VersionInfo
import java.util.Locale

object GoodsListBuilder {
    public fun buildGoodsList(allConfigs: List<VipGoodsConfig?>?, skuType: Int, isRealData: Boolean): List<Pair<GoodsItem, Boolean>> {
        val errorCode: Int
        val goodsList: List<Pair<GoodsItem, Boolean>>
        if (allConfigs != null) {
            if (!allConfigs.isEmpty()) {
                val versionInfo: VersionInfo = VersionInfo.getInstance()
                // The lite build never uses server configs, even when the list is not empty, and
                // records code 0.
                if (!versionInfo.isVivaLiteBuild()) {
                    val tmpList: ArrayList<Pair<GoodsItem, Boolean>> = ArrayList<Pair<GoodsItem, Boolean>>()
                    for (vipGoodsConfig: VipGoodsConfig? in allConfigs) {
                        val pair: Pair<GoodsItem, Boolean>? = buildItem(vipGoodsConfig, skuType, isRealData)
                        if (pair != null) {
                            val goodsItem: GoodsItem = pair.first
                            val needShow: Boolean = pair.second
                            // buildItem already sets enabled from ownership; this step also sets
                            // the permanent flag from the account-wide assets state.
                            if (isOwned(vipGoodsConfig)) {
                                goodsItem.enabled = 0
                                goodsItem.permanent = if (hasPermanentAssets()) 1 else 0
                            }
                            tmpList.add(Pair<GoodsItem, Boolean>(goodsItem, needShow))
                        }
                    }
                    // Code 1 means configs arrived but every one was null, unmatched or had no
                    // price, so the default list is used instead.
                    if (tmpList.isEmpty()) {
                        goodsList = defaultGoodsList(skuType, isRealData)
                        errorCode = 1
                    } else {
                        if (tmpList.size > 1) {
                            // The sort is stable, so items with equal order keep the order of the
                            // configs; see OrderComparator for null orders.
                            tmpList.sortWith(OrderComparator())
                        }
                        goodsList = tmpList
                        errorCode = 2
                    }
                } else {
                    goodsList = defaultGoodsList(skuType, isRealData)
                    errorCode = 0
                }
                ErrorCodeHolder.getErrorCodeMap().put(skuType, errorCode)
                return goodsList
            }
        }
        // A null or empty config list ends here with code 0, even though the default list may
        // itself be empty.
        goodsList = defaultGoodsList(skuType, isRealData)
        errorCode = 0
        ErrorCodeHolder.getErrorCodeMap().put(skuType, errorCode)
        return goodsList
    }

    /**
     * Builds at most two items, year key before month key, from premiumKeys; a key whose config or
     * price cannot be loaded is skipped, so the result may have zero, one or two items.
     */
    public fun defaultGoodsList(skuType: Int, isRealData: Boolean): List<Pair<GoodsItem, Boolean>> {
        val result: ArrayList<Pair<GoodsItem, Boolean>> = ArrayList<Pair<GoodsItem, Boolean>>(2)
        // Only sku types 1 and 2 save a user-from value, and the value equals the sku type.
        if (skuType == 1) {
            IapManager3.getInstance().saveUserFrom(1)
        }
        if (skuType == 2) {
            IapManager3.getInstance().saveUserFrom(2)
        }
        val keys: Pair<String?, String?> = premiumKeys(skuType)
        val monthKey: String? = keys.first
        val yearKey: String? = keys.second
        if (yearKey != null) {
            addGoodsByKey(result, yearKey, skuType, isRealData)
        }
        if (monthKey != null) {
            addGoodsByKey(result, monthKey, skuType, isRealData)
        }
        return result
    }

    /**
     * Returns null to drop a config; when an item is built, the Boolean in the pair is always
     * true.
     */
    private fun buildItem(config: VipGoodsConfig?, skuType: Int, isRealData: Boolean): Pair<GoodsItem, Boolean>? {
        Log.d("商品下发数量", IapService.getInstance().providerGoods.getGoods().size.toString())
        if (config == null) {
            return null
        } else {
            var vipConfig: VipGoodsConfig = config
            val goodsItem: ProductItem? = IapService.getInstance().providerGoods.getById(config.goodsId)
            // Without real data, only goods that the product provider already knows are shown.
            if (!isRealData && goodsItem == null) {
                return null
            } else {
                var googlePrice: ProductItem? = goodsItem
                // This branch runs only when isRealData is true and the provider has no product,
                // so the price comes from loadGoods instead.
                if (goodsItem == null) {
                    googlePrice = VipGoodsConfigBuilder.loadGoods(vipConfig.goodsId)
                } else if (!VipGoodsTextFormatter.INSTANCE.isFreeTrial(vipConfig)) {
                    // A known product that is not a free trial uses the config from
                    // VipGoodsConfigBuilder for the same id, and the item is dropped if none
                    // exists.
                    vipConfig = VipGoodsConfigBuilder.getVipGoodsConfig(vipConfig.goodsId) ?: return null
                }
                if (googlePrice != null) {
                    val goodsItemNew: GoodsItem = GoodsItem()
                    goodsItemNew.order = vipConfig.order
                    goodsItemNew.freeTrial = googlePrice.hasDiscountText()
                    goodsItemNew.goodsId = vipConfig.goodsId
                    goodsItemNew.enabled = if (!isOwned(vipConfig)) 1 else 0
                    goodsItemNew.textInfoList = vipConfig.textInfoList
                    // Remaining time is the end date minus the system date from the config, and is
                    // negative once the VIP status has ended.
                    goodsItemNew.remainingTime = vipConfig.vipStatusEndDate - vipConfig.systemDate
                    goodsItemNew.vipStatus = vipConfig.vipStatus
                    if (vipConfig.showPrice && vipConfig.discount - 0 > 0.0001 && vipConfig.discount - 1 < 0.0001) {
                        goodsItemNew.originalPrice = VipGoodsTextFormatter.INSTANCE.applyDiscount(vipConfig)
                    }
                    goodsItemNew.title = VipGoodsTextFormatter.INSTANCE.getTitle(vipConfig)
                    goodsItemNew.description = VipGoodsTextFormatter.INSTANCE.getDescription(vipConfig)
                    goodsItemNew.priceInfo = VipGoodsTextFormatter.INSTANCE.getPriceLine(vipConfig, googlePrice.getPrice())
                    goodsItemNew.price = googlePrice.getPrice()
                    goodsItemNew.styledDescription = VipGoodsTextFormatter.INSTANCE.buildSpannable(vipConfig)
                    goodsItemNew.label = VipGoodsTextFormatter.INSTANCE.getLabel(vipConfig)
                    goodsItemNew.tagInfo = VipGoodsTextFormatter.INSTANCE.parseExtend(vipConfig)
                    // These five fields are set last because VipPriceFormatter reads the item that
                    // was filled in above; skuType 2 switches two of them to their alternate form.
                    goodsItemNew.badgeText = VipPriceFormatter.getGoodsTitle(goodsItemNew)
                    goodsItemNew.buttonText = VipPriceFormatter.getPriceLabel(goodsItemNew, skuType == 2)
                    goodsItemNew.subtitle = VipPriceFormatter.getGoodsPrice(goodsItemNew, vipConfig)
                    goodsItemNew.footer = VipPriceFormatter.getActionText(goodsItemNew, skuType == 2)
                    goodsItemNew.actionText = VipPriceFormatter.getOfferLabel(goodsItemNew)
                    return Pair<GoodsItem, Boolean>(goodsItemNew, true)
                } else {
                    return null
                }
            }
        }
    }

    /**
     * Appends the item only when the config for goodsId builds; an id with no config passes null
     * and is skipped silently.
     */
    private fun addGoodsByKey(list: MutableList<Pair<GoodsItem, Boolean>>, goodsId: String, skuType: Int, isRealData: Boolean) {
        val pair: Pair<GoodsItem, Boolean>? = buildItem(VipGoodsConfigBuilder.getVipGoodsConfig(goodsId), skuType, isRealData)
        if (pair != null) {
            list.add(pair)
        }
    }

    private fun isOwned(vipConfig: VipGoodsConfig?): Boolean {
        // A null config counts as not owned.
        return vipConfig != null && IapServiceHolder.getAssetsService().isUnlockedByItem(vipConfig.goodsId)
    }

    private fun hasPermanentAssets(): Boolean {
        val iapAssetsService: AssetsService = IapServiceHolder.getAssetsService()
        return iapAssetsService.isPermanent()
    }

    // Returns the fallback goods ids; the second one is added to the list first.
    private fun premiumKeys(skuType: Int): Pair<String?, String?> {
        val versionInfo: VersionInfo = VersionInfo.getInstance()
        if (versionInfo.isHuaweiBuild()) {
            return Pair("video_premium_month", "video_premium_year")
        } else if (versionInfo.isVivaLiteBuild()) {
            return Pair("vip_lite_yearly_15.99", "vip_lite_monthly_2.99")
        } else if (versionInfo.isInternalBuild()) {
            return Pair("video_premium_month", "video_premium_year")
        } else {
            // The country code is uppercased, so "ph" matches "PH" below.
            val country: String = ModuleIapInputHelper.getInstance().countryCode.uppercase(Locale.getDefault())
            val isOrganic: Boolean = !AppServiceProxy.isNonOrganic()
            // Sku types 0, 3 and 4 get two fallback ids, 1 and 2 get only one, and any other type
            // gets none.
            val isForceMode: Boolean = skuType == 0 || skuType == 3 || skuType == 4
            val isUpgrade: Boolean = skuType == 1 || skuType == 2
            if (isOrganic) {
                if (isForceMode) {
                    // Example: organic user, skuType 0, country "ID" returns (year, month), so the
                    // month item is listed first; elsewhere the year item comes first.
                    if (country == "ID" || country == "PH") {
                        return Pair("video_premium_year", "video_premium_month")
                    }
                    return Pair("video_premium_month", "video_premium_year")
                }
                if (isUpgrade) {
                    if (country == "ID" || country == "PH") {
                        // A null first key makes defaultGoodsList add only one item.
                        return Pair(null, "video_premium_month")
                    }
                    return Pair(null, "video_premium_year")
                }
                return Pair(null, null)
            }
            if (isForceMode) {
                if (country == "PH") {
                    return Pair("video_premium_year", "video_premium_month")
                }
                // Countries outside this list get the month item first, the same as "PH" above;
                // for example "FR" gives (month, year), so the year item leads, while an unlisted
                // "CL" puts the month item first.
                if (!java.util.Arrays.asList("AU", "BR", "CA", "CR", "DE", "EG", "ES", "FR", "GB", "ID", "IT", "JP", "KR", "MM", "MX", "MY", "NO", "NZ", "PE", "PH", "PT", "QA", "RU", "SA", "SG", "TH", "TR", "TW", "US", "VN").contains(country)) {
                    return Pair("video_premium_year", "video_premium_month")
                }
                return Pair("video_premium_month", "video_premium_year")
            }
            if (isUpgrade) {
                // Non-organic upgrade flows always fall back to the year id alone, whatever the
                // country.
                return Pair(null, "video_premium_year")
            }
            return Pair(null, null)
        }
    }

    /**
     * Compares items by order through compareValues, so a null pair or a null order sorts before
     * any non-null order.
     */
    public class OrderComparator : Comparator<Pair<GoodsItem, Boolean>?> {
        override fun compare(o1: Pair<GoodsItem, Boolean>?, o2: Pair<GoodsItem, Boolean>?): Int {
            return compareValues(o1?.first?.order, o2?.first?.order)
        }
    }
}
