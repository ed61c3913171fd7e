/*
 * Adapts createSchoolApi to an RxJava Function, so a Single of Retrofit can be mapped to a
 * SchoolAPI proxy by one shared stateless instance.
 */
package com.taltalia.myeditor.app.school.api;

import retrofit2.Retrofit;

import io.reactivex.functions.Function;

class SchoolApiMapper implements Function {
    public static final SchoolApiMapper INSTANCE = new SchoolApiMapper();

    public SchoolApiMapper() {
    }

    @Override
    public Object apply(Object retrofit) throws Exception {
        return SchoolApiClient.createSchoolApi((Retrofit) retrofit);
    }
}
