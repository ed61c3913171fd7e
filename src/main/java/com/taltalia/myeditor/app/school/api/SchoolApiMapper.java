package com.taltalia.myeditor.app.school.api;

import peltevo.m;

import io.rxcore.d.h;

/**
 * Holds no state, so one shared INSTANCE serves every call. It turns its input into a SchoolAPI.
 */
class SchoolApiMapper implements h {
    public static final SchoolApiMapper INSTANCE = new SchoolApiMapper();

    public SchoolApiMapper() {
    }

    @Override
    public Object apply(Object retrofit) throws Exception {
        return SchoolApiClient.createSchoolApi((m) retrofit);
    }
}
