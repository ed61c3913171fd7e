/*
 * Builds a holder of custom product texts from JSON; both background keys are always read, and the
 * other three only when their flags ask for them.
 */
package com.taltalia.myeditor.module.iap.business.product;

import org.json.JSONObject;

@Deprecated
public class CustomTextConfig {
    public String titleCustom;
    public String descCustom;
    public String labelCustom;
    public String productBgCustom;
    public String purchaseBgCustom;

    public static  CustomTextConfig fromJson(JSONObject json, boolean loadTitle,boolean loadDesc,boolean loadLabel){
         CustomTextConfig customConfig = new CustomTextConfig();
         customConfig.productBgCustom =json.optString("product_bg_custom");
         customConfig.purchaseBgCustom =json.optString("purchase_bg_custom");
        // With a flag false the field stays null; with it true a missing key gives an empty string
        // from optString, so callers can tell a skipped field from an absent key.
        if(loadTitle){
             customConfig.titleCustom =json.optString("title_custom");
        }
        if(loadDesc){
            customConfig.descCustom =json.optString("desc_custom");
        }
        if(loadLabel){
             customConfig.labelCustom =json.optString("label_custom");
        }
        return customConfig;
    }
}
