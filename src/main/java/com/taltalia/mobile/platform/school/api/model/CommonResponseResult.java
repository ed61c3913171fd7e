package com.taltalia.mobile.platform.school.api.model;

/**
 * The server's answer envelope: whether the call succeeded and its data.
 */
public class CommonResponseResult<T> {
    public boolean success;
    public int code;
    public String message;
    public T data;
}
