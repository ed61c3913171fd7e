/*
 * Collects ARouter paths for performance services; each is the shared group prefix plus a service
 * name, giving one fixed route per service.
 */
package com.taltalia.myeditor.router.performance;

/**
 * @Description : perf组件化 路由配置
 */
public class PerformanceRouter {
    /**
     * 路由组名
     */
    private static final String GROUP_NAME = "/base_performance/";


    /**
     * Resolves to "/base_performance/base_aop_perf_service"; ARouter takes the first segment as
     * the group.
     */
    public static final String BASE_AOP_PERF_SERVICE = GROUP_NAME + "base_aop_perf_service";

    public static final String BASE_RELEASE_PERF_SERVICE = GROUP_NAME + "base_release_perf_service";

    public static final String BASE_LEAKCANARY_SERVICE = GROUP_NAME + "base_leakcanary_service";

    public static final String BASE_MATRIX_SERVICE = GROUP_NAME + "base_matrix_service";

    public static final String BASE_TEST_FUNC_SERVICE = GROUP_NAME + "base_test_func_service";

}
