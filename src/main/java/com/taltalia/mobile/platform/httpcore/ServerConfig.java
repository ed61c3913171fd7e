package com.taltalia.mobile.platform.httpcore;

/**
 * The server a request goes to. Built from a domain (the zone map's host), or from a test server
 * type of the developer settings: 1 QA abroad, 2 QA, 3 pre-production, 4 QA Singapore.
 */
public class ServerConfig {
    public static final int TYPE_QA_ABROAD = 1;
    public static final int TYPE_QA = 2;
    public static final int TYPE_PRE_PRODUCTION = 3;
    public static final int TYPE_QA_XJP = 4;

    private final String domain;
    private final int type;

    public ServerConfig(String domain) {
        this.domain = domain;
        this.type = 0;
    }

    public ServerConfig(int type) {
        this.type = type;
        switch (type) {
            case TYPE_QA_ABROAD:
                domain = "https://qa-abroad.api.example";
                break;
            case TYPE_QA:
                domain = "https://qa.api.example";
                break;
            case TYPE_PRE_PRODUCTION:
                domain = "https://pre.api.example";
                break;
            case TYPE_QA_XJP:
                domain = "https://qa-xjp.api.example";
                break;
            default:
                domain = "https://api.example";
                break;
        }
    }

    public String getDomain() {
        return domain;
    }

    public int getType() {
        return type;
    }
}
