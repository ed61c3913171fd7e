package com.taltalia.mobile.engine.core.util;

public class StoryboardUtils {
}
