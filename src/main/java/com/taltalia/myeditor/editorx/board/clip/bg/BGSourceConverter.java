/*
 * Converts between BGSourceModel and LatestData by storing the whole model as Gson JSON in
 * LatestData.filePath, with title and templateCode copied from name and sourceId. fromLatestData
 * parses that JSON back, and toSourceModels does this for a list, dropping entries that yield
 * null.
 */
package com.taltalia.myeditor.editorx.board.clip.bg;

import android.text.TextUtils;

import com.taltalia.myeditor.templatex.entity.TemplateMode;
import com.taltalia.myeditor.templatex.latest.LatestData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import com.google.gson.Gson;

public class BGSourceConverter {

    public static BGSourceModel fromLatestData(LatestData data) {
        // A record with no templateCode is skipped; toLatestData always fills templateCode from
        // sourceId.
        if (data == null || TextUtils.isEmpty(data.templateCode)) {
            return null;
        }
        BGSourceModel model;
        String toJsonStr = data.filePath;
        Gson gson = new Gson();
        // A null filePath gives a null model, while malformed JSON makes Gson throw, and that
        // exception is not caught here.
        model = gson.fromJson(toJsonStr, BGSourceModel.class);
        return model;
    }

    public static LatestData toLatestData(BGSourceModel model) {
        // An unselected model (TYPE_NONE) is never turned into a record.
        if (model == null || model.getSourceType() == BGSourceModel.TYPE_NONE
        ) {
            return null;
        }
        LatestData lastestData = null;
        // Only TYPE_REMOTE becomes Cloud; every other type, including solid and gradient, is
        // stored as Local.
        if (model.getSourceType() == BGSourceModel.TYPE_REMOTE) {
            lastestData = new LatestData(TemplateMode.Cloud);
        } else {
            lastestData = new LatestData(TemplateMode.Local);
        }
        lastestData.title = model.getName();
        Gson gson = new Gson();
        lastestData.filePath = gson.toJson(model);
        lastestData.templateCode = model.getSourceId();
        return lastestData;

    }

    /**
     * latestList must not be null. The result is a new list in the same order as the input.
     */
    public static List<BGSourceModel> toSourceModels(LinkedList<LatestData> latestList) {
        ArrayList<BGSourceModel> result = new ArrayList<>();
        for (LatestData latestData : latestList) {
            BGSourceModel model = fromLatestData(latestData);
            if (null != model) {
                result.add(model);
            }
        }
        return result;
    }
}
