/*
 * Declares two text notifications, each receiving one string argument.
 */
package com.taltalia.myeditor.sdk.e.callback;

public interface TextCallback {
    void notifyFirstText(String codePointsHex);

    void notifySecondText(String codePointsHex);
}
