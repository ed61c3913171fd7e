/*
 * Carries a user id into a flatMap step that, given a SchoolAPI proxy, issues the tutorial-video
 * request for that id.
 */
package com.taltalia.myeditor.app.school.api;

import io.reactivex.functions.Function;

class SchoolTutorialMapper implements Function {
    private final Number userId;

    public SchoolTutorialMapper(Number userId) {
        this.userId = userId;
    }

    @Override
    public Object apply(Object schoolAPI) throws Exception {
        return SchoolApiClient.requestLearnTutorial(userId, (SchoolAPI) schoolAPI);
    }
}
