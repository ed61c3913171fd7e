/*
 * Holds a sign-and-charge reply: raw JSON text plus a result URL.
 */
package com.taltalia.plugin.net.vivavideo.common.model;

public class ChargeWithSignResult {
    public String json;
    public String resultUrl;
}
