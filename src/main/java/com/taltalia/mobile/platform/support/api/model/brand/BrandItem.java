/*
 * One advertised item inside a PrimaryCategory, with display timing, a detail URL, click event
 * data, publish and expiry times and an order number.
 */
package com.taltalia.mobile.platform.support.api.model.brand;

import java.io.Serializable;

public final class BrandItem implements Serializable {

    public String name;
    public String description;
    public int duration;
    public int stayTime;
    public String detailUrl;
    public long startTime;
    public String modelCode;
    public String eventCode; // 事件点击操作
    public String eventContent;
    public long publishTime;// 发布时间
    public long expireTime;
    public int orderNo;
}
