/*
 * Declares remote calls that read and write the younger-mode setting, each sending a request body
 * and returning the JSON reply as an RxJava Single.
 */
package com.taltalia.myeditor.app.youngermode.api;

import peltevo.annotations.MethodTitle;

import peltevo.annotations.ParamMarker;

import io.reactivex.Single;

import okhttp3.RequestBody;

import com.google.gson.JsonObject;

public interface YoungerAPI {
    @MethodTitle("getTeenagerModel")
    Single<JsonObject> getYoungerMode(@ParamMarker RequestBody pne);

    @MethodTitle("setTeenagerModel")
    Single<JsonObject> setYoungerMode(@ParamMarker RequestBody pne);

}
