/*
 * Chooses photo or video templates for audio template requests.
 */
package com.weldelix.eeyeful.template;

public enum MediaType2 {
    Photo,
    Video;
}
