/*
 * Holds string constants shared between modules: keys for intent extras passed when screens are
 * started or hot-started, and codes sent with behavior-log reports about the entry point and
 * position. Nothing is computed here. Code that writes an extra and code that reads it must use
 * the same string, so changing any value breaks that match.
 */
package com.taltalia.myeditor.router.common;

public class CommonParams {
    /* 【 以下属于热启动部分 】 */
    // 模块额外信息KEY【用于启动过程中模块间COPY数据】
    public final static String INTENT_KEY_MODULE_TYPE = "MODULE_TYPE";

    // 热启动入口行为日志上报，公用参数
    public final static String COMMON_BEHAVIOR_ENTRY_CUT_EDITOR = "1001";// 剪辑入口播放视频
    /**
     * Entry codes have four digits, and the leading digit groups them by area, as the trailing
     * notes show: 1 for cutting, 2 for the template center, 3 for the video service and 4 for the
     * studio page.
     */
    public final static String COMMON_BEHAVIOR_ENTRY_CUT_MV = "1002";// 剪辑MV
    public final static String COMMON_BEHAVIOR_ENTRY_CUT_SUB = "1003";// 剪辑调整片段
    public final static String COMMON_BEHAVIOR_ENTRY_CUT_TAB = "1004";// 剪辑TAB
    public final static String COMMON_BEHAVIOR_ENTRY_TEMPLATE_CENTER = "2001";// 官方模板
    public final static String COMMON_BEHAVIOR_ENTRY_VIDEO_BANNER = "3001";// 视频2.0服务banner
    public final static String COMMON_BEHAVIOR_ENTRY_VIDEO_TEMPLATE = "3002";// 视频2.0服务-模板滑动区域
    public final static String COMMON_BEHAVIOR_ENTRY_VIDEO_COURSE = "3003";// 视频2.0服务-课程滑动区域
    public final static String COMMON_BEHAVIOR_ENTRY_STUDIO_WORKS = "4001";// 制作页面作品
    public final static String COMMON_BEHAVIOR_ENTRY_STUDIO_DRAFT = "4002";// 制作页面草稿

    // 定义热启动行为日志上报后缀
    public final static String COMMON_BEHAVIOR_POSITION_COMMUNITY = "100";// 视频社区
    /**
     * Position values have three digits and the entry codes above have four, so no value appears
     * in both sets.
     */
    public final static String COMMON_BEHAVIOR_POSITION_CREATION = "200";// 视频创作Tab
    public final static String COMMON_BEHAVIOR_POSITION_MATERIAL = "201";// 素材推荐-制作界面
    public final static String COMMON_BEHAVIOR_POSITION_WEB = "300";// H5
    public final static String COMMON_BEHAVIOR_POSITION_OTHER = "400";// 其他

    // 定义公用热启动参数-入口类型param.from
    public final static String COMMON_PARAM_FROM = "common_param_from";
    // 定义公用热启动参数-判断是哪个入口，用于数据上报
    public final static String COMMON_PARAM_POSITION = "common_param_position";
    // 【一站式模板-结合上面的使用】判断H5模板的入口，用于数据上报
    public final static String KEY_CHECK_TEMPLATE_DOWNLOAD = "key_check_template_download";

    public final static String INTENT_MAGIC_CODE = "IntentMagicCode";

    public final static String COMMON_PARAM_LAUCHER_ACTIVITY_NAME = "com_param_laucher_name";

    /**
     * 创作中心发布的Intent参数
     */
    // flag:新工程
    public final static String INTENT_NEW_PRJ_FLAG = "new_prj";
    /**
     * 创作中心待办码
     */
    public final static String ACTIVITY_TODOCODE = "activity_todo_code";

    /**
     * This key is "activityID", while INTENT_KEY_ACTIVITY_ID uses its own name as its value, so
     * the two read and write different extras.
     */
    public final static String ACTIVITY_ID = "activityID";
    public final static String INTENT_KEY_TODOPARAM_MODEL = "intent_key_todoparam_model";
    /**
     * Several keys from here on use their constant name as their string value.
     */
    public final static String INTENT_KEY_TODO_CODE = "INTENT_KEY_TODO_CODE";
    public final static String INTENT_KEY_IS_TEMPLATE_SOURCE = "INTENT_KEY_IS_TEMPLATE_SOURCE";
    // 源模板ID
    public final static String INTENT_KEY_TTID = "INTENT_KEY_TTID";
    public final static String INTENT_KEY_ACTIVITY_ID = "INTENT_KEY_ACTIVITY_ID";
    public static final String INTENT_KEY_KIT_TTID = "INTENT_KEY_KIT_TTID";
}
