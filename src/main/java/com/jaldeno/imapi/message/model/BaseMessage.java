/*
 * Holds one text value, content, built through BaseMessageBuilder, read from a JSON object by
 * parse, or written out as JSON text by toString. parse and toString both use the "content" key.
 */
package com.jaldeno.imapi.message.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 Base Model to Expand
 */
public class BaseMessage {

    public String content;

    /**
     * This no-argument constructor stays private. Only parse uses it, and parse then sets content
     * directly instead of going through a builder.
     */
    private BaseMessage(){

    }

    public BaseMessage(BaseMessageBuilder builder){
        this.content = builder.content;
    }

    /**
     * When the "content" key is missing, optString falls back to an empty string, so parse never
     * leaves content null.
     */
    public static BaseMessage parse(JSONObject jsonObject){
        BaseMessage mBaseMessage = new BaseMessage();
        mBaseMessage.content = jsonObject.optString("content");
        return mBaseMessage;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        // put declares JSONException. If it is thrown, the stack trace is printed and the object
        // is still returned, possibly as "{}".
        try {
            jsonObject.put("content",content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public static class BaseMessageBuilder {

        private String content;

        public BaseMessageBuilder content(String content){
            this.content = content;
            return this;
        }

        public BaseMessage build(){
            return new BaseMessage(this);
        }

    }

}
