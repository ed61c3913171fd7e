/*
 * Defines the template data source: observables for template groups, banner page formats and a
 * loading flag; void triggers for refresh, retry and cache clearing; and two calls that follow the
 * Kotlin coroutine convention. Those calls take a trailing Continuation and return an Object that
 * is either the result or the suspended marker. As a Destroyable it can also be torn down.
 */
package com.taltalia.myeditor.app.home8.template.domain;

import com.taltalia.myeditor.common.ui.banner.LoopViewPager;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;

import io.reactivex.Observable;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * 模版仓储层接口
 */
public interface TemplateRepository extends com.jaldeno.support.architecture.mvvm1.Destroyable {
    
    // ==================== 响应式数据观察接口 ====================
    
    Observable<List<QETemplatePackage>> observeTemplateGroups();

    Observable<List<LoopViewPager.PagerFormatData>> observePageFormats();
    
    Observable<Boolean> observeLoading();

    // ==================== 数据刷新接口 ====================
    
    void refreshTemplateList();
    
    void retryLoad();
    
    void clearCache();

    /**
     * The Boolean answer arrives as the direct return value or later through the continuation.
     */
    Object checkTemplateInstalled(String templateIdentity, Continuation<? super Boolean> continuation);

    Object requestTemplateGroupList(boolean isRefresh, Continuation<? super List<? extends QETemplatePackage>> continuation);

    // ==================== 伴生对象和工具方法 ====================
    
    /**
     * 伴生对象
     */
    Companion companion = Companion.INSTANCE;
    
    /**
     * Has no members; its single private instance is exposed as the interface's companion
     * constant.
     */
    final class Companion {
        
        static final Companion INSTANCE = new Companion();
        
        private Companion() {
            // 私有构造函数，防止外部实例化
        }
    }

    final class DefaultImpls {

        // 默认参数入口：mask 第 1 位置位时 isRefresh 取默认值 false
        public static Object requestTemplateGroupList$default(TemplateRepository repository, boolean isRefresh, Continuation continuation, int mask, Object handler) {
            // A non-null handler is rejected outright.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: requestTemplateGroupList");
            }
            // With mask 1 and isRefresh true, false is passed on; with mask 0, true passes through
            // unchanged.
            return repository.requestTemplateGroupList((mask & 1) != 0 ? false : isRefresh, continuation);
        }
    }
}
