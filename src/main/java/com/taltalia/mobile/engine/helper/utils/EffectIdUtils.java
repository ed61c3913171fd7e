package com.taltalia.mobile.engine.helper.utils;

public class EffectIdUtils {
}
