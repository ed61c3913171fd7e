/*
 * Parses a list of page elements, each linking a page key and name to a module key, name, style
 * content and style type.
 */
package com.taltalia.mobile.platform.support.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

public class PageElementResp extends BaseResponse {

    public List<PageElementInfo> data;


    public static class PageElementInfo {

        public long id;// 元素id
        public String pageKey;// 页面标识
        public String pageName;// 页面名称
        public String elementKey;// 模块标识
        public String elementName;// 模块名称
        public String styleContent;// 模块内容
        public int styleType;//模块类型



    }
}
