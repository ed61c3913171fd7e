package com.weldelix.gallery.widget.kit.supertimeline.state;

/**
 * Marker interface: declares no members, so implementing it adds nothing.
 */
public interface Draggable {
}
