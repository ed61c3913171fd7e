package com.taltalia.mobile.engine.bitmap;

public class NavigatorAdapter {
}
