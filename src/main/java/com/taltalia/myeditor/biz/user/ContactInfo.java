/*
 * Holds the support contact fields, with built-in defaults that stay until parsed config
 * overwrites them.
 */
package com.taltalia.myeditor.biz.user;

public class ContactInfo {
    public String qqNumber = "100000000";
    public String serviceTime = "9:00-18:00";
    public String telephone = "400-555-0100";
}
