package com.taltalia.mobile.engine.util.effect;

public class ClipEffectFactory {
}
