package com.taltalia.mobile.engine.helper;

public class StoryboardHelper {
}
