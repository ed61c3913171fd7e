package com.taltalia.myeditor.origin.route.api;

import peltevo.annotations.f;
import peltevo.annotations.o;
import peltevo.annotations.u;

import io.rxcore.x;

import java.util.Map;

import nethttp.ab;

import com.google.gson.JsonObject;

/**
 * Both calls share the relative path "a"; only the type the response is parsed into differs.
 */
interface AppAPI {
   @o("a")
   x<RouteResponse> getRoute(@peltevo.b.a_2 ab body);

   @o("a")
   x<JsonObject> getAppZone(@peltevo.b.a_2 ab body);

   @f
   x<JsonObject> getAppConfig(@peltevo.b.x String url, @u(
      dec = true
   ) Map<String, String> params);
}
