package com.taltalia.mobile.engine.clip.tools;

public class ClipRenderer {
}
