/*
 * Opens the export screen through an ARouter Postcard built for the route path in the nested
 * params class. The intent model travels as a Gson JSON string under the intent_model key, while
 * an optional Parcelable is attached under extra_data only when it is non-null. The params class
 * keeps both keys and the path together, so sender and receiver share one set of names.
 */
package com.taltalia.myeditor.router.editor.export;

import android.app.Activity;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.Postcard;
import com.taltalia.myeditor.router.BaseRouter;
import com.taltalia.myeditor.router.editor.export.model.ExportActIntentModel;

import com.google.gson.Gson;

public class VivaExportRouter extends BaseRouter {
    static final String ROUTER_GROUP = "/XYVideoEditor/";

    public static void gotoExportActivity(Activity activity, ExportActIntentModel model, Parcelable templateData) {
        Postcard mRouterBuilder = getRouterBuilder(activity.getApplication(), ExportActivityParams.URL);
        // toJson takes a string snapshot here, so edits to the model after this call do not reach
        // the opened screen.
        mRouterBuilder.withString(ExportActivityParams.INTENT_MODEL, new Gson().toJson(model));
        if (null != templateData) {
            mRouterBuilder.withParcelable(ExportActivityParams.EXTRA_DATA, templateData);
        }
        mRouterBuilder.navigation(activity);
    }

    public class ExportActivityParams {

        public static final String INTENT_MODEL = "intent_model";
        public static final String EXTRA_DATA = "extra_data";

        /**
         * Concatenates to "/XYVideoEditor/ExportActivity/entry".
         */
        public static final String URL = ROUTER_GROUP + "ExportActivity/entry";
    }
}
