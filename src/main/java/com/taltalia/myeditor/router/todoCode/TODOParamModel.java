package com.taltalia.myeditor.router.todoCode;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A todo action: the numeric todo code and its JSON parameter string. It travels in intents and
 * bundles (Parcelable, keys "intent_key_todoparam_model" / "TODOCODE_PARAM_MODEL") and inside
 * pass-through urls (as JSON).
 */
public class TODOParamModel implements Parcelable {

    public int mTODOCode;
    public String mJsonParam;

    public TODOParamModel() {
    }

    public TODOParamModel(int todoCode, String jsonParam) {
        this.mTODOCode = todoCode;
        this.mJsonParam = jsonParam;
    }

    protected TODOParamModel(Parcel in) {
        mTODOCode = in.readInt();
        mJsonParam = in.readString();
    }

    /**
     * The parameter string parsed as a JSON object; null when it is empty or not an object.
     */
    public JSONObject getJsonObj() {
        if (TextUtils.isEmpty(mJsonParam)) {
            return null;
        }
        try {
            return new JSONObject(mJsonParam);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Puts one key into the JSON parameter, creating the object when the parameter is empty. A
     * parameter that is not a JSON object is left as it is.
     */
    public void setTodoParam(String key, Object value) {
        JSONObject jsonObject;
        if (TextUtils.isEmpty(mJsonParam)) {
            jsonObject = new JSONObject();
        } else {
            jsonObject = getJsonObj();
            if (jsonObject == null) {
                return;
            }
        }
        try {
            jsonObject.put(key, value);
            mJsonParam = jsonObject.toString();
        } catch (JSONException ignore) {
        }
    }

    private String optString(String key) {
        JSONObject jsonObject = getJsonObj();
        return jsonObject == null ? "" : jsonObject.optString(key, "");
    }

    public String getId() {
        return optString("id");
    }

    public String getName() {
        return optString("name");
    }

    public String getHashTag() {
        return optString("hashtag");
    }

    public int getActivityFlag() {
        JSONObject jsonObject = getJsonObj();
        return jsonObject == null ? 0 : jsonObject.optInt("activityFlag", 0);
    }

    public boolean isEnterPreview() {
        JSONObject jsonObject = getJsonObj();
        return jsonObject != null && jsonObject.optBoolean("enterPreview", false);
    }

    public int getPageFromParam() {
        JSONObject jsonObject = getJsonObj();
        return jsonObject == null ? 0 : jsonObject.optInt("pageFrom", 0);
    }

    /**
     * Whether the page that ran this todo closes itself afterwards ("autoClose" in the JSON).
     */
    public boolean getAutoCloseParam() {
        JSONObject jsonObject = getJsonObj();
        return jsonObject != null && jsonObject.optBoolean("autoClose", false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTODOCode);
        dest.writeString(mJsonParam);
    }

    public static final Creator<TODOParamModel> CREATOR = new Creator<TODOParamModel>() {
        @Override
        public TODOParamModel createFromParcel(Parcel in) {
            return new TODOParamModel(in);
        }

        @Override
        public TODOParamModel[] newArray(int size) {
            return new TODOParamModel[size];
        }
    };

    @Override
    public String toString() {
        return "TODOParamModel{mTODOCode=" + mTODOCode + ", mJsonParam='" + mJsonParam + "'}";
    }
}
