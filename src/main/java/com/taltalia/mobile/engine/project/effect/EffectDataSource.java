package com.taltalia.mobile.engine.project.effect;

public class EffectDataSource {
}
