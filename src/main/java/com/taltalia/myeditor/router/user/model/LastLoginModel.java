package com.taltalia.myeditor.router.user.model;

/**
 * The account used last, offered again on the sign-in screen.
 */
public class LastLoginModel {
    public String name;
    public String avatarUrl;
    public int snsType;
    public boolean isChina;
    /** When the sign-in happened (ms since epoch). */
    public long time;
}
