package com.taltalia.mobile.engine.model.effect.utils;

public class EffectRangeUtils {
}
