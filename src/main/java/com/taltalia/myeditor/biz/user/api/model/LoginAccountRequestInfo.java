/*
 * Request body for a login call: account identifiers and credentials, country and language, plus
 * an integer operation type.
 */
package com.taltalia.myeditor.biz.user.api.model;

public class LoginAccountRequestInfo {
    public String accountId;
    public String accountName;
    public String accountProfile;
    public String accountPwd;
    public String accountType;
    public String countryCode;
    public String flashJson;
    public String language;
    public int operateType;
}
