package com.taltalia.myeditor.router.school;

/**
 * Posted on the event bus when a template kit could not be loaded into the gallery.
 */
public class KitLoadErrorEvent {
}
