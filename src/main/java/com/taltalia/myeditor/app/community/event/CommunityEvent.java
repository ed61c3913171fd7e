package com.taltalia.myeditor.app.community.event;

/**
 * Posted on the event bus when community-related user state changed (e.g. the age the user gave),
 * so screens that depend on it refresh.
 */
public class CommunityEvent {
}
