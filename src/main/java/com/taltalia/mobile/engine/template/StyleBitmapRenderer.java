package com.taltalia.mobile.engine.template;

public class StyleBitmapRenderer {
}
