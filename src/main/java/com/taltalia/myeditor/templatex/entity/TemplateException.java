/*
 * Checked exception that carries an int error code and a message in public fields.
 */
package com.taltalia.myeditor.templatex.entity;

public class TemplateException extends Exception {
    public int code;
    public String message;

    public TemplateException(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
