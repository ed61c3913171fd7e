/*
 * One brand region with a title, codes, a click event, ordering and validity times, holding a list
 * of BrandItem advertisements.
 */
package com.taltalia.mobile.platform.support.api.model.brand;

import java.io.Serializable;
import java.util.List;

public final class PrimaryCategory implements Serializable {

    public String configTitle;//区域标题
    public String configDetail;//区域描述
    public String modelCode;//	区域编码
    public int viewType;//	区域类型
    public int infoType;//	类型
    public int eventCode; // 事件点击操作
    public String eventContent;
    public String configUrl;
    public long configId; //区域标识
    public int vcmConfigId;//	vcm平台配置标识（ID）
    public int orderNo;// 区域排列顺序
    public long expireTime;//	有效期截止时间
    public long publishTime;//	发布时间
    /**
     * Serializing this class writes the list as well, so BrandItem must stay Serializable; neither
     * class declares a serialVersionUID, so changing fields alters the computed one.
     */
    public List<BrandItem> advertiseList;
}
