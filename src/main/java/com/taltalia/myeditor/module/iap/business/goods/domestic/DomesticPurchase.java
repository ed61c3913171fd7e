/*
 * Gson-decoded record of a purchase: vipType gives the item id, endTime is kept as raw text, and
 * the integer effective flag is read through isValid.
 */
package com.taltalia.myeditor.module.iap.business.goods.domestic;

import com.google.gson.annotations.SerializedName;

public class DomesticPurchase {
    @SerializedName("vipType")
    private String goodsId;
    private String endTime;
    @SerializedName("effective")
    private int    validFlag;

    public DomesticPurchase() {
    }

    public String getGoodsId() {
        return this.goodsId;
    }

    public String getEndTime() {
        return this.endTime;
    }

    /**
     * Only a flag of exactly 1 counts as valid; 0, a missing member or any other number gives
     * false.
     */
    public boolean isValid() {
        return this.validFlag == 1;
    }

    @Override
    public String toString() {
        return "DomesticPurchase{" +
                "goodsId='" + goodsId + '\'' +
                ", endTime='" + endTime + '\'' +
                ", validFlag=" + validFlag +
                '}';
    }
}
