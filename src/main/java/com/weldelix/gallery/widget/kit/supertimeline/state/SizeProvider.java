package com.weldelix.gallery.widget.kit.supertimeline.state;

/**
 * Declares no methods; only the nested Size enum lives here.
 */
public interface SizeProvider {
    public enum Size {L122, L150, L198}
}
