/*
 * Models a list reply of creator materials such as templates, music, videos and VVC templates.
 * Data holds a count and the rows of Fodder entries. Each Fodder is a flat record whose type
 * values the TYPE_ constants name, with STATUS_ constants naming review states. Many
 * numeric-looking values such as file size, scene counts, duration and time arrive as strings.
 */
package com.taltalia.mobile.platform.ucenter.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

public final class FodderList extends BaseResponse {

    public Data data;

    public static class Data {

        /**
         * Count as reported by the server, kept apart from rows, which may be null if the reply
         * omits it.
         */
        public int count;

        public List<Fodder> rows;

    }


    public static final class Fodder {
        // 模板类型
        public static final int TYPE_TEMPLATE = 0;
        // 音乐类型
        public static final int TYPE_MUSIC = 1;
        // 视频类型
        public static final int TYPE_VIDEO = 2;
        // vvc模板类型
        public static final int TYPE_VVC = 3;

        // 状态 - STATUS_XXX
        public static final int STATUS_DELETED = 0;
        public static final int STATUS_IN_REVIEW = 1;
        public static final int STATUS_APPROVED = 2;
        public static final int STATUS_VIOLATION = 3;
        public static final int STATUS_ONLINE = 4;


        // 创作者ID
        public long author_id;
        // 作者缩略图地址
        public String author_avatar;
        // 模板缩略图地址
        public String icon;
        // 模板缩略图扩展名
        public String icon_extends;
        // 详情地址
        public String detail_url;
        // 创作者名字
        public String author;
        // 视频缩略图地址
        public String video_url;
        // 是否可用
        public int invalid;
        // 文件大小
        public String file_size;
        // VVC模板id
        public String vvc_create_id;
        // 设备国家
        public String country;
        // 全局唯一ID
        public String uuid;
        // 模板包地址
        public String file_url;
        // 更新时间
        public String ctime;
        // 模板最多的子片段（图片或视频）个数
        public String max_scenes;
        /**
         * Kept as a string like the size and scene fields, so callers parse it before doing
         * arithmetic.
         */
        public String duration;
        // 模板最少子片段（图片或视频）个数
        public String min_scenes;
        // 云端模板ID
        public String ttid;
        // 模板描述
        public String description;
        public String tenantid;
        public String c_user_id;
        // 模板类型 - TYPE_XXX
        public int type;
        public int app_min_code;
        // VVC导出ID
        public String vvc_export_id;
    }
}
