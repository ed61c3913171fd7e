/*
 * Loads the server's pay type for each editor function and installs it in VipFuncCache.
 * fetchVipFuncStatus builds a request from the country code and install channel, runs the query on
 * the io scheduler, and turns each response entry into a VipFuncStatus keyed by the product-type
 * id that typeIdOf derives from the server key. On success it logs the 720p entry and then
 * replaces the whole cache. Calls may be repeated: each success overwrites the cache and a failure
 * changes nothing.
 */
package com.taltalia.myeditor.module.iap.business.auth;

import com.taltalia.mobile.platform.iap.IapClient;
import com.taltalia.mobile.platform.iap.model.VipFuncStatusReq;
import com.taltalia.mobile.platform.iap.model.VipFuncStatusResp;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.router.app.AppServiceProxy;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

public final class VipFuncFetcher {
    /**
     * Maps a server function key to the id of the matching IapProductType, e.g. "4" gives
     * IapProductType.HD_720p.getId(). Keys "20" to "22" and any other unlisted key return the
     * empty string, and a null key throws NullPointerException from the string switch.
     */
    @SuppressWarnings({"all"})
    private static String typeIdOf(String id) {
        IapProductType type;
        switch (id) {
            case "1":
                type = IapProductType.WATER_MARK;
                break;
            case "2":
                type = IapProductType.AD;
                break;
            case "3":
                type = IapProductType.DURATION_LIMIT;
                break;
            case "4":
                type = IapProductType.HD_720p;
                break;
            case "5":
                type = IapProductType.HD_1080p;
                break;
            case "6":
                type = IapProductType.HD_4k;
                break;
            case "7":
                type = IapProductType.USER_WATER_MARK;
                break;
            case "8":
                type = IapProductType.VIDEO_PARAM_ADJUST;
                break;
            case "9":
                type = IapProductType.ANIM_TITLE;
                break;
            case "10":
                type = IapProductType.CUSTOMIZED_BACKGROUND;
                break;
            case "11":
                type = IapProductType.MAGIC_SOUND;
                break;
            case "12":
                type = IapProductType.TEMPLATE_THEME;
                break;
            case "13":
                type = IapProductType.TEMPLATE_FILTER;
                break;
            case "14":
                type = IapProductType.TEMPLATE_STICKER;
                break;
            case "15":
                type = IapProductType.TEMPLATE_SUBTITLE;
                break;
            case "16":
                type = IapProductType.MOSAIC;
                break;
            case "17":
                type = IapProductType.KEY_FRAME;
                break;
            case "18":
                type = IapProductType.AUDIO_EXTRA;
                break;
            case "19":
                type = IapProductType.VIDEO_TO_AUDIO;
                break;
            case "23":
                type = IapProductType.SPEECH_TO_TEXT;
                break;
            case "24":
                type = IapProductType.TEXT_ANIM;
                break;
            default:
                return "";
        }
        return type.getId();
    }

    private static VipFuncStatus parseStatus(VipFuncStatusResp.Data data) {
        // The server's payType becomes the status type that VipFuncCache compares with 1, 2 and 3,
        // and the goods id comes from typeIdOf.
        return new VipFuncStatus(typeIdOf(data.key), data.payType);
    }

    public static void fetchVipFuncStatus() {
        final String countryCode = IapManager2.getInstance().getCountryCode();
        // Channel sent with the request: 3 for non-organic installs, otherwise 2.
        int channel = AppServiceProxy.isNonOrganic() ? 3 : 2;
        final VipFuncStatusReq request = new VipFuncStatusReq(countryCode, null, channel);
        // subscribeOn moves the whole chain, including the query made inside flatMap, onto the io
        // scheduler, so the caller's thread isn't blocked.
        Single.just(true)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Boolean, SingleSource<VipFuncStatusResp>>() {
                    @Override
                    public SingleSource<VipFuncStatusResp> apply(Boolean aBoolean) throws Exception {
                        return IapClient.queryVipFuncStatus2(request);
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<VipFuncStatusResp, Map<String, VipFuncStatus>>() {
                    @Override
                    public Map<String, VipFuncStatus> apply(VipFuncStatusResp vipFuncStatusResp) throws Exception {
                        // Entries are keyed by product-type id, not by server key. Every unlisted
                        // server key maps to the empty id, so only the last such entry survives,
                        // and a later entry for the same id replaces an earlier one.
                        Map<String, VipFuncStatus> map = new HashMap<>(vipFuncStatusResp.data.size());
                        for (VipFuncStatusResp.Data data : vipFuncStatusResp.data) {
                            VipFuncStatus status = parseStatus(data);
                            map.put(status.goodsId, status);
                        }
                        return map;
                    }
                })
                .subscribe(new DisposableSingleObserver<Map<String, VipFuncStatus>>() {
                    @Override
                    public void onSuccess(Map<String, VipFuncStatus> statusMap) {
                        HashMap<String, String> params = new HashMap<>();
                        // The analytics event is sent on every success; without a 720p entry its
                        // params are simply empty.
                        VipFuncStatus status = statusMap.get(IapProductType.HD_720p.getId());
                        if (status != null) {
                            params.put("goodsId", status.goodsId);
                            params.put("type", String.valueOf(status.type));
                        }
                        UserBehaviorLog.onKVEvent("Publish_720p_Unlock_Data", params);
                        // updateCache clears before copying, so a function left out of this
                        // response loses its record and then reads as type one in VipFuncCache.
                        VipFuncCache.updateCache(statusMap);
                    }

                    // A failed query or mapping leaves the current cache as it was.
                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

}
