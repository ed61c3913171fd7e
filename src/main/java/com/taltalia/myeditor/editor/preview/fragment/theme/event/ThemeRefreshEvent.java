package com.taltalia.myeditor.editor.preview.fragment.theme.event;

/**
 * The applied theme changed (its music with it): the music page refreshes its title and audio. No fields.
 */
public class ThemeRefreshEvent {
}
