/*
 * Turns a failed request's Throwable into an XYErrorResponse. toErrorResponse picks the text to
 * read: the HTTP error body, or the exception message for other throwables. parse then reads a
 * code and a message from that text. An HTTP failure with no readable body still gets a response
 * built from its status code.
 */
package com.taltalia.myeditor.apicore;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Reads the server's error JSON ({"errorCode":..,"errorMsg":..} or {"code":..,"message":..}) out
 * of a failed request.
 */
public class ApiErrorUtils {
    private ApiErrorUtils() {
    }

    /**
     * Returns null when the throwable carries no error JSON with a code.
     */
    public static XYErrorResponse toErrorResponse(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        String text = null;
        // The error body is read once with string(), which consumes it; a read failure counts as
        // no body.
        if (throwable instanceof HttpException) {
            Response<?> response = ((HttpException) throwable).response();
            ResponseBody body = response == null ? null : response.errorBody();
            if (body != null) {
                try {
                    text = body.string();
                } catch (IOException e) {
                    text = null;
                }
            }
            // Example: a 500 with an empty body gives errorCode 500 and the exception message,
            // without calling parse.
            if (text == null || text.isEmpty()) {
                XYErrorResponse err = new XYErrorResponse();
                err.errorCode = ((HttpException) throwable).code();
                err.msg = throwable.getMessage();
                return err;
            }
        } else {
            // For other throwables the message is parsed as JSON, so a plain-text message such as
            // a timeout yields null.
            text = throwable.getMessage();
        }
        return parse(text);
    }

    static XYErrorResponse parse(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            if (!element.isJsonObject()) {
                return null;
            }
            JsonObject obj = element.getAsJsonObject();
            XYErrorResponse err = new XYErrorResponse();
            // errorCode wins when both code keys exist; a non-numeric value throws inside getAsInt
            // and the catch returns null.
            if (obj.has("errorCode")) {
                err.errorCode = obj.get("errorCode").getAsInt();
            } else if (obj.has("code")) {
                err.errorCode = obj.get("code").getAsInt();
            } else {
                return null;
            }
            // msg stays null when neither message key is present or both are JSON null.
            if (obj.has("errorMsg") && !obj.get("errorMsg").isJsonNull()) {
                err.msg = obj.get("errorMsg").getAsString();
            } else if (obj.has("message") && !obj.get("message").isJsonNull()) {
                err.msg = obj.get("message").getAsString();
            }
            return err;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
