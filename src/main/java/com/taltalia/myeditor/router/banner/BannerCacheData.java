/*
 * Holds cached banner entries in a synchronized list, so single list calls are serialized across
 * threads.
 */
package com.taltalia.myeditor.router.banner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BannerCacheData {
    /**
     * 缓存的广告信息列表
     */
    public List<BannerInfo> mBannerCacheModelList = Collections.synchronizedList(new ArrayList<>());
}
