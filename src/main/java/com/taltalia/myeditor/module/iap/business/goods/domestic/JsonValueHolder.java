/*
 * Decodes one member of a JsonObject into a value of the type given by a TypeToken. The member is
 * picked by an integer key turned into text.
 */
package com.taltalia.myeditor.module.iap.business.goods.domestic;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

public class JsonValueHolder<T> {
    private T         data;
    private TypeToken typeToken;
    // Member name to read, the numeric key as text
    private String    jsonKey;

    public JsonValueHolder(int i) {
        jsonKey = String.valueOf(i);
    }

    public JsonValueHolder withTypeToken(TypeToken typeToken) {
        this.typeToken = typeToken;
        return this;
    }

    public T getData() {
        return data;
    }


    /**
     * Call withTypeToken first, because typeToken is null until then. A missing member makes
     * jsonObject.get return null, and Gson then yields null data.
     */
    public JsonValueHolder parseFrom(JsonObject jsonObject) {
        this.data = (T) new Gson().fromJson(jsonObject.get(jsonKey), typeToken.getType());
        return this;
    }
}
