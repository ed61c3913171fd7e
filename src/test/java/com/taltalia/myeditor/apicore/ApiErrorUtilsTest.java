/*
 * Checks how ApiErrorUtils.toErrorResponse reads an error code and message: from the JSON body of
 * an HTTP error, from a throwable whose message is JSON built by ErrorJsonFactory, and null for a
 * plain message or a null throwable.
 */
package com.taltalia.myeditor.apicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import org.junit.Test;

/** How a failed API call is turned into the server's error code (used by app config and device login). */
public class ApiErrorUtilsTest {

    @Test
    public void httpErrorBodyGivesTheServerCode() {
        ResponseBody body = ResponseBody.create(MediaType.parse("application/json"),
                "{\"errorCode\":1001,\"errorMsg\":\"token expired\"}");
        HttpException error = new HttpException(Response.error(401, body));
        // The 401 status plays no part in the result; code and message come from the body's
        // errorCode and errorMsg fields.
        XYErrorResponse response = ApiErrorUtils.toErrorResponse(error);
        assertEquals(1001, response.errorCode);
        assertEquals("token expired", response.msg);
    }

    @Test
    public void localErrorJsonIsRead() {
        XYErrorResponse response = ApiErrorUtils.toErrorResponse(new Throwable(ErrorJsonFactory.buildErrorJson("no base url")));
        assertEquals(-2017, response.errorCode);
        assertEquals("no base url", response.msg);
    }

    @Test
    public void plainMessagesGiveNothing() {
        assertNull(ApiErrorUtils.toErrorResponse(new Throwable("socket closed")));
        assertNull(ApiErrorUtils.toErrorResponse(null));
    }
}
