/*
 * Generic response envelope that wraps a payload of type T with a status flag, code and message.
 */
package com.taltalia.myeditor.biz.user.api.model;

public class CommonResponseResult<T> {
    public String code;
    public T data;
    public String message;
    public boolean status;
}
