/*
 * Empty type used as the payload of a logout response; it carries no fields.
 */
package com.taltalia.myeditor.biz.user.api.model;

public class LogoutResponse {
}
