package com.taltalia.mobile.engine.tool.core;

public class BitmapUtils {
}
