package com.taltalia.myeditor.router.banner;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import io.reactivex.Observable;

import java.util.List;

/**
 * bannerService 用来实现广告信息的获取和存储
 */
public interface IBannerService extends IProvider {
    /**
     * 获取广告信息的接口
     * @param context   上下文
     * @param locationId   广告位ID
     */
    Observable<List<BannerInfo>> queryBannerInfo(Context context, int locationId);

    /**
     * 保存广告
     * @param context    上下文
     * @param bannerInfos    广告信息列表
     */
    void saveBanner(Context context, List<BannerInfo> bannerInfos);

    /**
     * 获取广告信息的接口
     * @param context   上下文
     * @param locationId   广告位ID
     */
    List<BannerInfo> getBannerInfo(Context context, int locationId);
}
