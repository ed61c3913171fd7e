package com.taltalia.myeditor.app.applink;

import com.taltalia.mobile.platform.report.api.model.ReportVCMResponse;

import io.reactivex.Observer;

import calberix.e.b.l;

public final class VcmResponseObserver implements Observer {
    VcmResponseObserver() {
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        l.r(disposable, "d");
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        l.r(e, "e");
    }

    @Override
    public void onNext(Object o) {
        handleResponse((ReportVCMResponse) o);
    }

    public void handleResponse(ReportVCMResponse response) {
        l.r(response, "t");
        if (response.data != null) {
            DeepLinkHandler deepLinkHandler = DeepLinkHandler.instance;
            ReportVCMResponse.Data data = response.data;
            l.p(data, "t.data");
            DeepLinkHandler.applyVcmDataOf(deepLinkHandler, data);
        }
    }
}
