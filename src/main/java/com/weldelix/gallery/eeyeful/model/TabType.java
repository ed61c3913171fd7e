/*
 * The three gallery tabs: video, photo and purchased templates.
 */
package com.weldelix.gallery.eeyeful.model;

public enum TabType {
    Video,
    Photo,
    Purchased
}
