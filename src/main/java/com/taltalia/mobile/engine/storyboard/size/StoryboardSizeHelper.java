package com.taltalia.mobile.engine.storyboard.size;

public class StoryboardSizeHelper {
}
