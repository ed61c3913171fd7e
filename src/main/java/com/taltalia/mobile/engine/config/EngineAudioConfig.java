package com.taltalia.mobile.engine.config;

public class EngineAudioConfig {
}
