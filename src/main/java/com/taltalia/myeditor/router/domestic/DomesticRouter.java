/*
 * Route path constants; the API path is built under the group path string.
 */
package com.taltalia.myeditor.router.domestic;

public class DomesticRouter {
    public static final String GROUP_NAME = "/viva_biz_domestic/";
    public static final String BIZ_DOMESTIC_API = "/viva_biz_domestic/biz_domestic_api";
}
