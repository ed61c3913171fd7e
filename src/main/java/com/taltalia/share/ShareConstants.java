/*
 * Holds one public static, non-final string field for use across the share package.
 */
package com.taltalia.share;

public class ShareConstants {
    public static String biliRelationFrom = "bilibili_relation_from";
}
