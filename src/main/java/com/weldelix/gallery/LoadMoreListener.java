/*
 * Adapts a Kotlin no-argument function to the adapter's load-more callback and calls it each time
 * more items are requested.
 */
package com.weldelix.gallery;

import com.weldelix.widgetlib.adapterhelper.BaseQuickAdapter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    private final Function0 loadMoreAction;

    public LoadMoreListener(Function0 loadMoreAction) {
        this.loadMoreAction = loadMoreAction;
    }

    @Override
    public final void onLoadMoreRequested() {
        Object invoke = this.loadMoreAction.invoke();
        // The function's return value must not be null; a null return throws a
        // NullPointerException.
        Intrinsics.checkNotNullExpressionValue(invoke, "invoke(...)");
    }
}
