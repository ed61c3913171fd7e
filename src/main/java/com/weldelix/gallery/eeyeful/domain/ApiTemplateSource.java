/*
 * Fetches one page of templates from the template repository, choosing the request by tab: Video
 * and Photo ask for their own media kind, and Purchased asks for the user's purchased templates,
 * each with a page size of 20.
 */
package com.weldelix.gallery.eeyeful.domain;

import com.weldelix.eeyeful.template.MediaType2;
import com.weldelix.eeyeful.template.TemplateRepository;
import com.weldelix.eeyeful.template.model.EeyeFulTempInfo;
import com.weldelix.gallery.eeyeful.model.TabType;

import io.reactivex.Single;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class ApiTemplateSource implements TemplateSource {

    @Override
    public Single<List<EeyeFulTempInfo>> fetchTemplates(TabType type, boolean refresh, String keyword, int page, int pageSize) {
        // A null type fails here, before any request is built.
        Intrinsics.checkNotNullParameter(type, "type");
        Single<List<EeyeFulTempInfo>> templates;
        switch(type) {
            case Video:
                templates = TemplateRepository.INSTANCE.fetchAudioTemplates(MediaType2.Video, page, 20);
                break;
            case Photo:
                templates = TemplateRepository.INSTANCE.fetchAudioTemplates(MediaType2.Photo, page, 20);
                break;
            case Purchased:
                templates = TemplateRepository.INSTANCE.fetchRightTemplates(page, 20);
                break;
            default:
				// Reached only if TabType gains a value that the cases above do not cover.
				throw new NoWhenBranchMatchedException();
        }

        return templates;
    }
}
