/*
 * Receives the vcmid response requested by DeepLinkHandler and copies its data into
 * MediaSourceTracker through applyVcmDataOf. Subscription, completion and errors are ignored, so a
 * failed request leaves the tracker unchanged.
 */
package com.taltalia.myeditor.app.applink;

import com.taltalia.mobile.platform.report.api.model.ReportVCMResponse;

import io.reactivex.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class VcmResponseObserver implements Observer {
    VcmResponseObserver() {
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        Intrinsics.checkNotNullParameter(disposable, "d");
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
    }

    @Override
    public void onNext(Object o) {
        // The raw Observer type forces a cast; any other item type throws ClassCastException.
        handleResponse((ReportVCMResponse) o);
    }

    public void handleResponse(ReportVCMResponse response) {
        Intrinsics.checkNotNullParameter(response, "t");
        // A response without data changes nothing, and the boolean result is discarded.
        if (response.data != null) {
            DeepLinkHandler deepLinkHandler = DeepLinkHandler.instance;
            ReportVCMResponse.Data data = response.data;
            Intrinsics.checkNotNullExpressionValue(data, "t.data");
            DeepLinkHandler.applyVcmDataOf(deepLinkHandler, data);
        }
    }
}
