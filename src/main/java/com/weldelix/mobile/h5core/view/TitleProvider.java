/*
 * Declares a single method that returns a title string.
 */
package com.weldelix.mobile.h5core.view;

interface TitleProvider {
    String getTitle();
}
