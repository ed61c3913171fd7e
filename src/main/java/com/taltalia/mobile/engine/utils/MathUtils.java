package com.taltalia.mobile.engine.utils;

public class MathUtils {
}
