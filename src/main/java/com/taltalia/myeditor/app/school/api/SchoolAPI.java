package com.taltalia.myeditor.app.school.api;

import com.taltalia.myeditor.app.push.api.model.CommonResponseResult;

import peltevo.annotations.o;

import io.rxcore.x;

import nethttp.ab;

public interface SchoolAPI {
    /**
     * Receives the body that SchoolApiClient.requestLearnTutorial signs.
     */
    @o("api/rest/sc/medi/learnTutorialVideo")
    x<CommonResponseResult<String>> learnTutorialVideo(@peltevo.b.a_2 ab params);
}
