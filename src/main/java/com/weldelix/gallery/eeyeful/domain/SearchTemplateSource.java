/*
 * Searches templates by keyword as a lazy three-step Single: build the request body, send it (with
 * user data for purchased searches), then map the response to template infos. Nothing is built or
 * sent until the returned Single is subscribed, and each call makes its own body builder and
 * fetcher.
 */
package com.weldelix.gallery.eeyeful.domain;

import com.weldelix.eeyeful.template.model.EeyeFulTempInfo;
import com.weldelix.gallery.eeyeful.model.TabType;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

public final class SearchTemplateSource implements TemplateSource {

    @Override
    public Single<List<EeyeFulTempInfo>> fetchTemplates(TabType tabType, boolean refresh, String keyword, int page, int pageSize) {
        Intrinsics.checkNotNullParameter(tabType, "tabType");
        Single templates = Single
                .fromCallable((Callable)(new SearchParamsCallable(keyword, page, pageSize, tabType)))
                .flatMap((Function)(new SearchResponseFetcher<>(tabType)))
                .map((Function)SearchResponseMapper.INSTANCE);

        Intrinsics.checkNotNullExpressionValue(templates, "Single\n        .fromCall\u2026 )\n          }\n\n        }");
        return templates;
    }
}
