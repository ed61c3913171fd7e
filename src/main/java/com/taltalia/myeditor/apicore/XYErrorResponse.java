/*
 * Plain data holder for an error code and a message.
 */
package com.taltalia.myeditor.apicore;

public class XYErrorResponse {
    public int errorCode;
    public String msg;
}
