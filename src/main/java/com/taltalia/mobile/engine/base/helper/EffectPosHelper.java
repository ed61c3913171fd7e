package com.taltalia.mobile.engine.base.helper;

public class EffectPosHelper {
}
