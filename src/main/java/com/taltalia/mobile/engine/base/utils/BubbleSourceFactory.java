package com.taltalia.mobile.engine.base.utils;

public class BubbleSourceFactory {
}
